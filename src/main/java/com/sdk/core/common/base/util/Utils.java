package com.sdk.core.common.base.util;

/** The clock the ad event reporter counts its windows by. */
public class Utils {
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
