/*
 * Encrypts and decrypts with a javax.crypto Cipher whose algorithm and transformation names come
 * from decoded strings. Both directions turn the string key into the same 16 bytes through padKey
 * and use them as the key and as the IV. The Base64 helpers (NO_WRAP) wrap the byte methods. Any
 * failure gives null bytes or an empty string instead of an exception.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
    /**
     * Shared by padKey and encrypt, so key bytes and plaintext bytes use one charset;
     * decryptFromBase64 builds its result with the platform default charset instead.
     */
    public static Charset charset = Charset.forName(app.text.codec.TextDecoding.decode(new byte[] {}, 87));

    static {
        app.text.codec.TextDecoding.decode(new byte[] {}, 240);
        app.text.codec.StringDecoder.decode(new byte[]{}, 0);
    }

    public static String encryptToBase64(final String plainText, final String key) {
        final byte[] encrypt = encrypt(plainText, key);
        // A null from encrypt, meaning any failure, comes back as an empty string.
        return (encrypt != null) ? new String(Base64.encode(encrypt, Base64.NO_WRAP)) : "";
    }
    
    public static byte[] decrypt(final byte[] input, final String key) {
        try {
            final byte[] padKey = padKey(key);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(padKey, app.text.codec.StringDecoder.decode(new byte[] {}, 206));
            final Cipher instance = Cipher.getInstance(app.text.codec.StringDecoder.decode(new byte[] {}, 208));
            // Key and IV are the same padded bytes, so decryption only works with the exact key
            // string used to encrypt.
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(padKey));
            return instance.doFinal(input);
        }
        catch (Throwable t) {
            // Every Throwable, including a NullPointerException from a null key, ends here as
            // null.
            t.printStackTrace();
            return null;
        }
    }
    
    public static byte[] encrypt(final String plainText, final String key) {
        try {
            final byte[] padKey = padKey(key);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(padKey, app.text.codec.TextDecoding.decode(new byte[] {}, 154));
            final Cipher instance = Cipher.getInstance(app.text.codec.TextDecoding.decode(new byte[] {}, 238));
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(padKey));
            return instance.doFinal(plainText.getBytes(AesCrypto.charset));
        }
        catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    public static String decryptFromBase64(final String base64Text, final String key) {
        // Null or empty input returns "" before any Base64 or cipher work.
        if (TextUtils.isEmpty((CharSequence)base64Text)) {
            return "";
        }
        try {
            final byte[] decode = Base64.decode(base64Text.getBytes(), Base64.NO_WRAP);
            if (decode != null) {
                final byte[] decrypt = decrypt(decode, key);
                if (decrypt != null) {
                    // Decoded with the platform default charset rather than AesCrypto.charset.
                    return new String(decrypt);
                }
            }
        }
        catch (Exception ex) {}
        return "";
    }
    
    // Truncates or pads the key with '0' to exactly 16 bytes
    public static byte[] padKey(final String key) {
        // Example: key "abc" gives a, b, c followed by thirteen bytes of 48, the ASCII '0'. A key
        // longer than 16 bytes keeps only its first 16.
        final byte[] bytes = key.getBytes(AesCrypto.charset);
        final byte[] array = new byte[16];
        for (int i = 0; i < 16; ++i) {
            if (bytes.length > i) {
                array[i] = bytes[i];
            }
            else {
                array[i] = 48;
            }
        }
        return array;
    }
}
