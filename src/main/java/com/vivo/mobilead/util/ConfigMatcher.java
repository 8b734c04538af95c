package com.vivo.mobilead.util;

/** Whether a click type is switched on in a config's bit mask. */
public class ConfigMatcher {

    public static boolean matches(int mask, int clickType) {
        return clickType >= 0 && clickType < 32 && AdJumpUtils.isBitSet(mask, clickType);
    }
}
