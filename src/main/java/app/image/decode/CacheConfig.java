/*
 * Holds a decoded tag constant and a fixed default TTL of 15.
 */
package app.image.decode;

import app.text.codec.TextDecoding;

public class CacheConfig {
    public static final String TAG = TextDecoding.decode(new byte[]{},111);

    public static long getDefaultTtl() {
        return 15;
    }
}
