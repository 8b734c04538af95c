// Stand-in for SecBox's native library (a .so behind com.vivo.secboxsdk.jni.SecBoxNative, not in the sources): the
// same three calls done in Java - AES/CBC/PKCS5 with the caller's key and IV, and RSA (PKCS#1) under the library's
// public key (the real key is compiled into the .so; this stand-in makes its own pair once per process).
// Like the library, a call that can't be done returns null.
package com.vivo.secboxsdk.jni;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecBoxNative {
    private static KeyPair keyPair;

    private static synchronized KeyPair keyPair() throws GeneralSecurityException {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    private static byte[] aes(int mode, byte[] input, byte[] key, byte[] iv) {
        if (input == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] aesEncrypt(byte[] input, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, input, key, iv);
    }

    public static byte[] aesDecrypt(byte[] input, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, input, key, iv);
    }

    public static byte[] rsaEncrypt(byte[] input) {
        if (input == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair().getPublic());
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
