package com.sztz.base.core.common.util;

// Stand-in for the host library's time helper (com.sztz, not published).
public class Utils {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
