/*
 * Hashes strings with MessageDigest and renders the digest as hex text. digestHex formats each
 * byte with Integer.toHexString. hashString uses toHex, which calls byteToHex to look up two
 * entries of the sixteen-entry hexDigits table per byte. Both methods catch failures: digestHex
 * then returns an empty string, and hashString returns the copy of the input or null.
 */
package app.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.security.MessageDigest;

public final class HashUtils {

    /**
     * 16进制下数字到字符的映射数组
     */
    public final static String[] hexDigits = {TextDecoding.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{-113}, 190), TextDecoding.decode(new byte[]{}, 99),
            TextDecoding.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{-30}, 214), StringDecoder.decode(new byte[]{73}, 124),
            StringDecoder.decode(new byte[]{108}, 90), TextDecoding.decode(new byte[]{}, 93), TextDecoding.decode(new byte[]{}, 121),
            TextDecoding.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{-30}, 131), TextDecoding.decode(new byte[]{}, 28),
            StringDecoder.decode(new byte[]{41}, 74), StringDecoder.decode(new byte[]{47}, 75), StringDecoder.decode(new byte[]{-71}, 220),
            TextDecoding.decode(new byte[]{}, 17),};


    /**
     * hash加密
     *
     * @param value
     * @return
     */
    public static String digestHex(String value) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-121,-61,-10,}, 202));
            byte[] digest = messageDigest.digest(value.getBytes());
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // The & binds tighter than the |. For b = -1, 0xFF & b is 0xFF, and OR-ing it with
                // 0xFFFFFF00 gives "ffffffff", whose substring(6) is "ff". For b = 5 the result is
                // "ffffff05", giving "05". So each byte yields exactly two digits.
                hexString.append(Integer.toHexString(0xFF & b | 0xFFFFFF00).substring(6));
            }
            result = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * hash
     *
     * @param password
     * @return
     */
    public static String hashString(String password) {
        MessageDigest digest;
        String hashString = null;
        try {
            // A null password throws here, and the empty catch then makes the method return null.
            hashString = new String(password);
            digest = MessageDigest.getInstance(TextDecoding.decode(new byte[]{}, 131));
            byte[] hash = digest.digest(hashString.getBytes());
            hashString = toHex(hash);
        } catch (Exception e) {
        }
        return hashString;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buff.append(byteToHex(bytes[i]));
        }
        return buff.toString();
    }

    /**
     * 进制转换
     *
     * @param b
     * @return
     */
    public static String byteToHex(byte b) {
        int n = b;
        // Maps a signed byte into 0 to 255. For example, b = -3 becomes 253, giving d1 = 15 and d2
        // = 13.
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
}
