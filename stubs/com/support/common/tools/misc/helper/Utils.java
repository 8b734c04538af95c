package com.support.common.tools.misc.helper;

import java.util.Calendar;

// Stand-in for the host library's date helper (not published): today's tag (yyyyMMdd) and its parts.
public class Utils {
    public static String getTag() {
        return String.format(java.util.Locale.US, "%04d%02d%02d", getYear(), getMonth(), getDay());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
