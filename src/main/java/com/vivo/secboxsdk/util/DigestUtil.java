/*
 * Computes uppercase hexadecimal digests of a file or a byte array, checks byte arrays and strings
 * for emptiness, and splits the class loader's text description into path entries. Both digest
 * methods get a MessageDigest for a decoded algorithm name, feed it the input and format the
 * result with the shared toHex. Their failures are logged through LogHelper and become an empty
 * string.
 */
package com.vivo.secboxsdk.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    // Extracts path entries from the class loader's description
    public static String[] getClassPathEntries() {
        ClassLoader cl = DigestUtil.class.getClassLoader();
        if (cl == null) {
            return null;
        }
        String str = cl.toString();
        // Everything from the decoded marker onward is kept; one decoded literal is removed, a
        // decoded regular expression is stripped, and the rest is split on another decoded regular
        // expression.
        int i = str.indexOf(TextDecoding.decode(new byte[]{}, 105));
        if (i != -1) {
            return str.substring(i)
                    .replace(TextDecoding.decode(new byte[]{}, 70), "")
                    .replaceAll(TextDecoding.decode(new byte[]{}, 94), "")
                    .split(TextDecoding.decode(new byte[]{}, 122));
        } else {
            // A description without the marker gives null, as does a missing class loader, never
            // an empty array.
            return null;
        }
    }

    public static boolean isEmptyBytes(byte[] bytes){
        return (bytes == null || bytes.length == 0);
    }

    public static boolean isEmptyString(String str){
        return (str == null || str.length() == 0);
    }

    private static String toHex(byte[] digest){
        StringBuffer buffer = new StringBuffer();
        String tmp = null;
        // Masking with 0xFF maps each signed byte to 0..255, so -1 becomes 255 and prints as "ff".
        for(int i=0;i<digest.length;i++){
            tmp = Integer.toHexString(digest[i] & 0xFF);
            // One-digit values such as 10 ("a") get a decoded prefix first so every byte has the
            // same width.
            if(tmp.length() == 1){
                buffer.append(TextDecoding.decode(new byte[]{},160));
            }
            buffer.append(tmp);
        }
        return buffer.toString().toUpperCase();
    }

    public static String fileMd5( File file) {
        FileInputStream in = null;
        MessageDigest digest;
        byte buffer[] = new byte[1024*20];
        // A directory or missing path returns an empty string; a null file throws
        // NullPointerException.
        if(file.isFile()){
            int len;
            try{
                try{
                    digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},164));
                    in = new FileInputStream(file);
                    while((len = in.read(buffer)) != -1){
                        digest.update(buffer, 0, len);
                    }

                } catch (Exception e){
                    // Any Exception while getting the digest, opening or reading is logged, the
                    // stream is closed if it was opened, and the empty string is returned.
                    LogHelper.logError(TextDecoding.decode(new byte[]{},189), StringDecoder.decode(new byte[]{},32) + e.getMessage(),e);
                    if(in != null){
                        try{
                            in.close();
                        }catch (IOException e1){
                            LogHelper.logError(TextDecoding.decode(new byte[]{},214), StringDecoder.decode(new byte[]{},132) + e1.getMessage(),e1);
                        }
                    }
                    return "";
                }
            } catch (Throwable t){
                // Errors and other non-Exception throwables still close the stream and are then
                // rethrown unchanged.
                if(in != null){
                    try{
                        in.close();
                    }catch (IOException e){
                        LogHelper.logError(StringDecoder.decode(new byte[]{},159), TextDecoding.decode(new byte[]{},78) + e.getMessage(),e);
                    }
                }
                throw t;
            }
            try{
                in.close();
            }catch (IOException e){
                LogHelper.logError(StringDecoder.decode(new byte[]{},213), TextDecoding.decode(new byte[]{},84) + e.getMessage(),e);
            }
            return toHex(digest.digest());
        }
        return "";
    }

    public static String bytesMd5(byte[] bytes) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},98));
            md.update(bytes);
            result = toHex(md.digest());
        } catch (NoSuchAlgorithmException ex) {
            LogHelper.logError(StringDecoder.decode(new byte[]{},81),TextDecoding.decode(new byte[]{},117)+ex.getMessage(),ex);
        }catch (Exception e) {
            LogHelper.logError(StringDecoder.decode(new byte[]{},213), TextDecoding.decode(new byte[]{},63) + e.getMessage(),e);
        }
        return result;
    }

}
