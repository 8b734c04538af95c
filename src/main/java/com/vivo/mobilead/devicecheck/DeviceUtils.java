/*
 * Reads Android system properties by reflection and compares Build fields against decoded
 * reference strings to classify the device. getSystemProperty looks up a class and a method that
 * takes two Strings, both by decoded names, then calls the method. Any failure is logged through
 * DebugLog, and a missing result comes back as an empty string. Each isVendor check compares
 * Build.MANUFACTURER or Build.BRAND case-insensitively. Some checks also look at DISPLAY or at
 * whether a property exists. Every check is worked out again on each call, and none stores its
 * result.
 */
package com.vivo.mobilead.devicecheck;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Build;
import android.text.TextUtils;

public final class DeviceUtils {
    public static String getSystemProperty(String propertyName, String defValue) {
        String value = null;
        Throwable err = null;
        try {

            // The receiver argument c is ignored by Method.invoke when the looked-up method is
            // static.
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{},92));
            String methodName = TextDecoding.decode(new byte[]{}, 47);
            value = (String) c.getMethod(methodName, String.class, String.class)
                    .invoke(c, propertyName, defValue);
        } catch (Throwable e) {
            err = e;
        }

        if (err != null) {
            String msg = TextDecoding.decode(new byte[]{},229) + err;
            DebugLog.log(msg);
        }

        // A failed lookup and a null result both return an empty string, not defValue, so callers
        // test the result with TextUtils.isEmpty.
        if (value == null) {
            return "";
        }
        return value;
    }

    public static boolean isVendorA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},135)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},28));
    }

    public static boolean isVendorB() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},226)) ||
                Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},18));
    }

    public static boolean isVendorC() {
        return Build.MANUFACTURER.equalsIgnoreCase(TextDecoding.decode(new byte[]{},84)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},235)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},26));
    }

    public static boolean isVendorD() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},221)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},33)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},169));
    }

    public static boolean isVendorE() {
        return Build.MANUFACTURER.equalsIgnoreCase(TextDecoding.decode(new byte[]{},65)) ||
                Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},242)) ||
                Build.DISPLAY.toUpperCase().contains(TextDecoding.decode(new byte[]{},99));
    }

    public static boolean isVendorF() {
        return Build.MANUFACTURER.equalsIgnoreCase(TextDecoding.decode(new byte[]{},152)) ||
                Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},156));
    }

    public static boolean isVendorG() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},116)) ||
                Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},222));
    }

    public static boolean isVendorH() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},131)) ||
                Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},160));
    }

    public static boolean isVendorI() {
        return Build.MANUFACTURER.equalsIgnoreCase(TextDecoding.decode(new byte[]{},128))
                || Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},177))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},203))
                || !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode(new byte[]{},25), ""));
    }

    public static boolean isVendorJ() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},27))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},165));
    }

    public static boolean isVendorK() {
        String hwFlag = Build.MANUFACTURER;
        // A null or empty MANUFACTURER returns false here, before toLowerCase could throw on null.
        if (TextUtils.isEmpty(hwFlag)) {
            return false;
        }

        // Lower-casing makes both the substring test and the prefix test case-insensitive;
        // toLowerCase uses the default locale.
        return hwFlag.toLowerCase().contains(StringDecoder.decode(new byte[]{},179))
                || hwFlag.toLowerCase().startsWith(TextDecoding.decode(new byte[]{},123));

    }

    public static boolean isVendorL() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{},181))
                || Build.BRAND.equalsIgnoreCase(TextDecoding.decode(new byte[]{},158))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{},91));
    }

    public static boolean hasVendorProperty() {
        // Only whether the property exists matters: any non-empty value returns true, and both a
        // missing property and a failed lookup return false.
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode(new byte[]{},130), ""));
    }

    public static boolean hasSystemProperty() {
        return !TextUtils.isEmpty(getSystemProperty(TextDecoding.decode(new byte[]{},55), ""));
    }
}
