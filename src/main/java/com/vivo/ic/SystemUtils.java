package com.vivo.ic;

import android.content.Context;
import android.os.Build;

/** The channel library's device checks: whether the phone is the channel maker's, its model. */
public class SystemUtils {

    /** The phone maker that this channel library belongs to: the second part of its package name. */
    private static final String MAKER = SystemUtils.class.getName().split("\\.")[1];

    public static boolean isVivoPhone() {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER) || MAKER.equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The device IMEI is not readable by apps on current Android versions. */
    public static String getImei(Context context) {
        return "";
    }
}
