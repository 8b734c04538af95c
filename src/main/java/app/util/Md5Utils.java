package app.util;

import java.security.MessageDigest;

/** The image cache's file name for a URL: the hex MD5 of it (its hash code where MD5 is missing). */
public class Md5Utils {
    public static String md5HashKeyForDisk(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
