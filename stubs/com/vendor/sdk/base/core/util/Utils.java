package com.vendor.sdk.base.core.util;

import java.util.Locale;

/** Stands in for the phone maker's system helper: the user's region, taken from the device's locale (e.g. "CN"). */
public class Utils {
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }
}
