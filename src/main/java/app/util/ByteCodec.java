package app.util;

import android.util.Base64;

// Base64 of the bytes of runtime text (device ids, packed config assets).
public final class ByteCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] transform(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
