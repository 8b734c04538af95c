package com.vivo.unionsdk;

/** Tells the SDK's own activities (classes in the SDK's package) from the game's. */
public class ActivityClassFilter {
    private static final String SDK_PACKAGE = ActivityClassFilter.class.getPackage().getName();

    public static boolean matches(String className) {
        return className != null && className.startsWith(SDK_PACKAGE);
    }

    public static boolean isAllowed(String className) {
        return matches(className);
    }
}
