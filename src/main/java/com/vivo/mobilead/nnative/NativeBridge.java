package com.vivo.mobilead.nnative;

/**
 * Stand-in for the SDK's native click-evidence library, which the reward video starts after its first exposure.
 * This build reads the click widgets' markers in Java (NativeManager), so there is no library to load.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static void init() {
    }
}
