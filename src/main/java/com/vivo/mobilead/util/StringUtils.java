package com.vivo.mobilead.util;

/** Text helpers of ad views. */
public class StringUtils {

    /** The parts one after the other (null parts left out). */
    public static String buildText(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
