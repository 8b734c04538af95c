/*
 * Keeps one process-wide snapshot of app and device details, built on first request from the
 * Context given then. Most getters return values stored at construction and never refreshed.
 * getDeviceId and getNetworkType ask AdTracker again on each call, and getImei2Flag asks
 * DeviceInfoProvider.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {
    private String oaid;
    private static DeviceInfo instance;
    private String osVersionInfo;
    private int sdkVersionCode;
    private int screenDensityCode;
    private int screenOrientation;
    private Context context;
    private long startTimeMillis;
    private String localeTag;
    private String sdkVersionName;
    private String packageName;
    private long lastUpdateTime;

    /**
     * Steps run in order, and an exception stops the rest. Fields set before the failure keep
     * their values, and later ones stay 0 or null.
     */
    private DeviceInfo(Context context) {
        this.context = context;
        try {
            this.packageName = context.getPackageName();
            this.sdkVersionCode = AdTracker.DeviceInfoHelper.getVersionCode();
            this.sdkVersionName = AdTracker.DeviceInfoHelper.getVersionName();
            // Both this field and the next hold the version code of a package named by a decoded
            // string.
            this.screenDensityCode = AdJumpUtils.getPackageVersionCode(this.context, TextDecoding.decode(new byte[]{}, 241));
            this.screenOrientation = AdJumpUtils.getPackageVersionCode(this.context, StringDecoder.decode(new byte[]{}, 143));
            // Built as device model, a decoded separator, then device brand.
            this.osVersionInfo = String.valueOf(AdTracker.getDeviceModel()) + StringDecoder.decode(new byte[]{}, 8) + String.valueOf(AdTracker.getDeviceBrand());
            this.startTimeMillis = System.currentTimeMillis();
            Locale locale = this.context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Just the language when the country is empty; otherwise language, a decoded
            // separator, then country.
            this.localeTag = !TextUtils.isEmpty(country) ? language + TextDecoding.decode(new byte[]{}, 223) + country : language;
            // The result is discarded; getNetworkType and getDeviceId query again when asked.
            AdTracker.getNetworkType(context);
            this.oaid = AdTracker.getOaid();
            AdTracker.getDeviceId(context);
            this.lastUpdateTime = AdTracker.getLastUpdateTime();
        } catch (Exception e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 151), TextDecoding.decode(new byte[]{}, 159), e);
        }
    }

    /**
     * Synchronized so only one instance is ever built. The Context passed on later calls is
     * ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public int getSdkVersionCode() {
        return this.sdkVersionCode;
    }

    public String getSdkVersionName() {
        return this.sdkVersionName;
    }

    public int getScreenDensityCode() {
        return this.screenDensityCode;
    }

    public String getDeviceId() {
        return AdTracker.getDeviceId(this.context);
    }

    public long getStartTime() {
        return this.startTimeMillis;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    public String getLocaleTag() {
        return this.localeTag;
    }


    public int getNetworkType() {
        return AdTracker.getNetworkType(this.context);
    }

    public String getOsVersionInfo() {
        return this.osVersionInfo;
    }


    public String getOaid() {
        return this.oaid;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /** 1 when the second IMEI can be read, else 0. */
    public int getImei2Flag() {
        return android.text.TextUtils.isEmpty(DeviceInfoProvider.getInstance().getImei2()) ? 0 : 1;
    }
}
