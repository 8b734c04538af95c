package com.sztz.agh.xxy.wqe.xxx;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Stand-in for the host's parameter facade (com.sztz, not published). The host fills its parameters; here they
// are a map that setProperty and the debug config's setters (com.sztz.sdk.core.bridge.util.Utils) fill, empty
// (or 0) until then. The device ids come from the platform's Build values.
public class Utils {
    private static final Map<String, String> params = new HashMap<>();

    public static synchronized String param(String name) {
        String v = params.get(name);
        return v != null ? v : "";
    }

    public static int intParam(String name) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static synchronized void setProperty(String name, String value) {
        params.put(name, value);
    }

    public static String getBaseParam() {
        return param("baseParam");
    }

    public static String getCommonParam() {
        return param("commonParam");
    }

    public static String getDefaultParam() {
        return param("defaultParam");
    }

    public static String getOptionalParam() {
        return param("optionalParam");
    }

    public static String getExtraParam() {
        return param("extraParam");
    }

    public static String getChannel() {
        return param("channel");
    }

    public static String getDeviceId() {
        return param("deviceId");
    }

    public static String getAppPackage() {
        return param("appPackage");
    }

    public static String getAppVersion() {
        return param("appVersion");
    }

    public static String getInstallId() {
        return param("installId");
    }

    public static int getDebugFlag() {
        return intParam("mode");
    }

    public static int getShowMode() {
        return intParam("showMode");
    }

    public static int getPageFilterFlag() {
        return intParam("pageFilter");
    }

    public static String getBuildFlag() {
        return param("buildFlag");
    }

    public static String getDebugText() {
        return param("debugText");
    }

    public static String getFooterText() {
        return param("footerText");
    }

    public static String getAssetSeed() {
        return param("assetSeed");
    }

    // The app key the host set for a name, else the given default.
    public static String getDefaultAppKey(String name, String defaultValue) {
        String v = param(name);
        return v.isEmpty() ? defaultValue : v;
    }

    public static String getMapValue(Map<?, ?> map, String key) {
        Object v = map != null ? map.get(key) : null;
        return v != null ? String.valueOf(v) : "";
    }

    public static String formatTime(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
        } catch (IllegalArgumentException e) {
            return String.valueOf(time);
        }
    }

    // Device ids
    public static String getPrimaryDeviceId() {
        return Build.SERIAL;
    }

    public static String getSecondaryDeviceId() {
        return Build.ID;
    }

    public static String getFallbackDeviceId() {
        return Build.FINGERPRINT;
    }

    public static String getLegacyDeviceInfo() {
        return Build.BOARD + Build.BRAND + Build.DEVICE;
    }

    public static String getDeviceInfo(String prefix) {
        return prefix + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
    }

    public static String getDeviceSuffix() {
        return Build.DISPLAY;
    }

    public static String getDeviceType() {
        return Build.TYPE;
    }

    public static String getSystemId() {
        return Build.HOST;
    }

    public static String getSystemIdSuffix() {
        return Build.TAGS;
    }

    public static String getHardwareId() {
        return Build.HARDWARE;
    }

    // Host parameters the host library exposes under obfuscated names.
    public static String eywmEhtYyeqeFBZjpnk() {
        return param("eywmEhtYyeqeFBZjpnk");
    }

    public static String HVkbObLkgDVHUADySyv() {
        return param("HVkbObLkgDVHUADySyv");
    }

    public static String kuwVTRz() {
        return param("kuwVTRz");
    }

    public static String oFwBUOzB() {
        return param("oFwBUOzB");
    }

    public static String eFJiwE() {
        return param("eFJiwE");
    }

    public static int wfzDm() {
        return intParam("wfzDm");
    }

    public static int fxWpsLENloudgUHnWI() {
        return intParam("fxWpsLENloudgUHnWI");
    }

    public static String zlpBooecDwIhdvNjH(String name, String defaultValue) {
        return getDefaultAppKey(name, defaultValue);
    }
}
