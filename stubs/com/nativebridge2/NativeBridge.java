package com.nativebridge2;

// Stand-in for the native promotion bridge (JNI library, not in the tree): without the library there is no
// promotion to show and nothing to hand the content to.
public class NativeBridge {
    public static void showPromo() {
    }

    public static void YyAeEEz(String content) {
    }

    public static void FpzMH(String content) {
    }
}
