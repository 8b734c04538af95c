package com.vivo.mobilead.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request's url or parameters (AES, Base64 text) before they are sent to the ad server.
 * The key is one of the SDK's hidden values, which are not in the tree: getKeyBytes gives none, so
 * encryption fails and the request takes its error path (HttpRequest: encryption failed).
 */
public class SecureCipher {

    private static final SecureCipher INSTANCE = new SecureCipher();

    public static SecureCipher getInstance() {
        return INSTANCE;
    }

    public byte[] getKeyBytes() {
        return new byte[0];
    }

    public String encrypt(String text, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Each value encrypted under its own name. */
    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> encrypted = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    encrypted.put(entry.getKey(), encrypt(entry.getValue(), key));
                }
            }
        }
        return encrypted;
    }
}
