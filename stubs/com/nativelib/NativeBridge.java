package com.nativelib;

/**
 * Stands in for the native library's ad-data bridge (JNI, not shipped in the tree). Without the library there is
 * no ad plan: it has no native ad data and no ad for any page, and hands tags back as they are.
 */
public class NativeBridge {
    public static String requestNativeData(String name, int x, int y, int width, int height, int flags) {
        return "";
    }

    public static String convert(String tag) {
        return tag;
    }

    public static boolean hasAd(String page) {
        return false;
    }
}
