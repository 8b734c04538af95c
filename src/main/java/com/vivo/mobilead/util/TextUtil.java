package com.vivo.mobilead.util;

/** Text helpers. */
public class TextUtil {

    /** At most max characters of text (null stays null). */
    public static String truncate(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }
}
