package com.vivo.unionsdk.utils;

import java.util.Locale;

/** Whether the SDK runs outside the home market (then the home market's id rules don't apply). */
public class MiitHelper {
    public static boolean isOutward() {
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }
}
