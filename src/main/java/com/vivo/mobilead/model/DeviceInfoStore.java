package com.vivo.mobilead.model;

/** The device values read in the background (DeviceInfoProvider2), kept for the requests. */
public class DeviceInfoStore {

    private volatile String androidId;
    private volatile String deviceFlag;
    private volatile String imei;
    private volatile String location;
    private volatile String macAddress;
    private volatile String operatorName;
    private volatile String serial;
    private volatile int serverTag = -1;
    private volatile String simOperator;
    private volatile String userAgent;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getServerTag() {
        return serverTag;
    }

    public void setServerTag(int serverTag) {
        this.serverTag = serverTag;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
