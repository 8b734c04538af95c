package com.vivo.mobilead.model;

/**
 * What the host lets the SDK read from the device. The host may hand in its own subclass
 * (AntiFraudManager / DeviceInfoProvider.setCustomController); by default nothing is allowed and
 * the host's own values (imei, location, oaid) are none.
 */
public abstract class VCustomController {

    public boolean isCanUseLocation() {
        return false;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanPersonalRecommend() {
        return false;
    }

    public boolean isCanUseApplist() {
        return false;
    }

    public boolean isCanUseMac() {
        return false;
    }

    public boolean isCanUseImsi() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseIp() {
        return false;
    }

    public String getOaid() {
        return null;
    }
}
