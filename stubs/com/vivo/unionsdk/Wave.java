// Stand-in for the SDK's native signing library (a .so behind the Java class com.vivo.unionsdk.Wave, not in the
// sources): the Java side keeps its two calls; the hash is computed here in Java (64-bit FNV-1a of the UTF-8 text).
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;

public class Wave {
    private static boolean loaded;

    /** Where the library would be loaded. */
    public static synchronized void init() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static long waveStringNet(String text) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hash ^= (b & 0xff);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
