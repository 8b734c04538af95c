package com.sztz.sdk.core.bridge.util;

// Stand-in for the host's parameter setters (com.sztz, not published): the debug config sets the host's
// parameters, which com.sztz.agh.xxy.wqe.xxx.Utils holds.
public class Utils {
    private static void set(String name, String value) {
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty(name, value);
    }

    public static void setMode(int mode) {
        set("mode", String.valueOf(mode));
    }

    public static void setSessionToken(String value) {
        set("sessionToken", value);
    }

    public static void setChannelName(String value) {
        set("channel", value);
    }

    public static void setRegionCode(String value) {
        set("regionCode", value);
    }

    public static void setBucketName(String value) {
        set("bucketName", value);
    }

    public static void setApiKey(String value) {
        set("apiKey", value);
    }

    public static void setCampaignId(String value) {
        set("campaignId", value);
    }

    public static void setOptionValue(String value) {
        set("optionValue", value);
    }

    public static void setDeviceId(String value) {
        set("deviceId", value);
    }

    public static void setUserAgent(String value) {
        set("userAgent", value);
    }

    public static void setServerUrl(String value) {
        set("serverUrl", value);
    }
}
