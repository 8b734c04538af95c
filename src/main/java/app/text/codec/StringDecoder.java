package app.text.codec;

import java.nio.charset.StandardCharsets;

/** The hidden strings' codec; every other codec name hands on to it. The decrypting step is not written. */
public class StringDecoder {

    public static String decode(byte[] data, int key) {
        return TextDecoding.decode(data, key);
    }

    public static String decodeString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String decodeText(byte[] data, int key) {
        return decode(data, key);
    }

    /** Returns the bytes as they are, as text. */
    public static String decrypt(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
