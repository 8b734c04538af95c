package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

// Stand-in for Umeng APM's UMCrashUtils (Umeng APM AAR).
public class UMCrashUtils {
    // The text cut to at most maxBytes UTF-8 bytes, on a character boundary.
    public static String splitByByte(String text, int maxBytes) {
        StringBuilder sb = new StringBuilder();
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int n = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + n > maxBytes) {
                break;
            }
            sb.appendCodePoint(cp);
            bytes += n;
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
