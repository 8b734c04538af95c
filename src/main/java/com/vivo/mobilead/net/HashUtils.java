/*
 * Computes a message digest of a string's platform-default-charset bytes with a `MessageDigest`
 * whose algorithm name is decoded at run time, and renders it as lowercase hexadecimal. Each
 * digest byte becomes two characters, so the result is twice the digest length.
 */
package com.vivo.mobilead.net;

import app.text.codec.TextDecoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static final String hexDigest(String input) throws NoSuchAlgorithmException {
        final char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        String resultString = null;
        MessageDigest digestor;

        byte[] inputBytes = input.getBytes();

        try {
            digestor = MessageDigest.getInstance(TextDecoding.decode(new byte[]{49, 90, 71, 107, 10}, 152));
            digestor.update(inputBytes);

            byte[] resultBytes = digestor.digest();

            char[] resultChars = new char[resultBytes.length * 2];

            int i = 0;
            for (byte b : resultBytes) {
                // The `0xF` mask is needed because `b` is sign-extended when widened to int; for
                // `b = (byte) 0xAB` (-85), `(b >>> 4) & 0xF` is 10 and `b & 0xF` is 11, giving
                // "AB".
                resultChars[i++] = hexDigits[(b >>> 4) & 0xF];
                resultChars[i++] = hexDigits[b & 0xF];
            }
            resultString = new String(resultChars);

        } catch (Exception e) {
            throw e;
        }

        // The table emits uppercase digits, so this yields lowercase, for example "AB" becomes
        // "ab".
        return resultString.toLowerCase();
    }
}
