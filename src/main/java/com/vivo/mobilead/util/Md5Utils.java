/*
 * Locates one file by trying a fixed relative name under each path in the class loader's string
 * form, then reports its digest as uppercase hex or its size in bytes. parseClassPathEntries cuts
 * the loader's toString at a marker and splits the rest into entries. findTargetFile returns the
 * first entry holding the file. getTargetMd5 and getTargetSize each search again on every call and
 * return "" or -1 when nothing is found or something throws.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    private Md5Utils() {

    }


    /**
     * Entries are trimmed and empty ones skipped, and the first existing match in listed order
     * wins. Because exists() also accepts a directory, computeMd5 would then return "".
     */
    private static File findTargetFile() {
        try {
            String[] cps = parseClassPathEntries();
            if (cps != null) {
                for (String cp : cps) {
                    if (!TextUtils.isEmpty(cp)) {
                        File source = new File(cp.trim(), TextDecoding.decode(new byte[]{}, 85));
                        if (source.exists()) {
                            return source;
                        }
                    }
                }

            }
        } catch (Throwable e) {

        }
        return null;
    }

    // Extracts the path entries from the class loader's description.
    private static String[] parseClassPathEntries() {

        // The bootstrap loader is represented as null, which yields no entries.
        ClassLoader loader = Md5Utils.class.getClassLoader();
        if (loader == null) {
            return null;
        }
        String loaderDesc = loader.toString();
        // Without the marker the loader text gives no entries. With it, the text from the marker
        // on has one literal substring removed, then one regex match removed, and is split by a
        // regex.
        int index = loaderDesc.indexOf(StringDecoder.decode(new byte[]{}, 68));
        if (index != -1) {
            loaderDesc = loaderDesc.substring(index);
            loaderDesc = loaderDesc.replace(TextDecoding.decode(new byte[]{}, 50), "");
            loaderDesc = loaderDesc.replaceAll(StringDecoder.decode(new byte[]{}, 237), "");
            return loaderDesc.split(TextDecoding.decode(new byte[]{}, 82));
        }
        return null;
    }

    /**
     * Returns empty when no file is found or anything throws; computeMd5 also returns empty on its
     * own failures.
     */
    public static String getTargetMd5() {
        try {
            File source = findTargetFile();
            if (source != null) {
                return computeMd5(source);
            }
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * -1 means not found or failed, while 0 can be a real empty file.
     */
    public static long getTargetSize() {
        try {
            File source = findTargetFile();
            if (source != null) {
                return source.length();
            }
        } catch (Throwable e) {

        }
        return -1L;
    }


    /**
     * Reads in 20480-byte chunks so the file is never held whole, and closes the stream in finally
     * even when digesting fails.
     */
    private static String computeMd5(File source) {
        if (source == null || !source.isFile()) {
            return "";
        }

        MessageDigest localMessageDigest = null;
        byte[] arrayOfByte = null;
        FileInputStream fis = null;
        try {
            localMessageDigest = MessageDigest.getInstance(TextDecoding.decode(new byte[]{}, 197));
            fis = new FileInputStream(source);
            arrayOfByte = new byte[1024 * 20];
            int len = 0;
            // read may fill only part of the buffer, so only the first len bytes go into the
            // digest.
            while ((len = fis.read(arrayOfByte)) != -1) {
                localMessageDigest.update(arrayOfByte, 0, len);
            }
            return toHexString(localMessageDigest.digest());
        } catch (Exception ex) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e2) {

                }
            }
        }

        return "";
    }

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes 255 and then "ff". A one-digit
     * value such as 10 ("a") gets a decoded padding prefix first. The whole string is then
     * uppercased.
     */
    private static String toHexString(byte[] arrayOfByte) {
        if (arrayOfByte != null && arrayOfByte.length > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < arrayOfByte.length; i++) {
                String hex = Integer.toHexString(arrayOfByte[i] & 0xFF);
                if (hex.length() == 1) {
                    stringBuffer.append(TextDecoding.decode(new byte[]{}, 6));
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString().toUpperCase();
        }
        return "";
    }
}
