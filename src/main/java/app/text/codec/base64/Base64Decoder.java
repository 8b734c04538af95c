package app.text.codec.base64;

import android.util.Base64;

public class Base64Decoder {

    /** Hands on to android.util.Base64; bytes that aren't Base64 come out empty, as a hidden string does here. */
    public static byte[] decode(byte[] data, int flags) {
        try {
            return Base64.decode(data, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
