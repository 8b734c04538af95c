/*
 * Formats a number of seconds into hour, minute and second fields with separators, adding a prefix
 * to single-digit values. The hour field appears only when there is at least one hour; minutes and
 * seconds always appear, with fixed text when zero.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public final class TimeFormatUtil {
    public static String formatDuration(long seconds) {
        // Zero and negative input give an empty string.
        if (seconds <= 0L) {
            return "";
        }
        try {
            StringBuilder result = new StringBuilder();
            // Example: 3725 gives hours 1, leaving 125, then minutes 2, leaving 5 seconds.
            int hours = (int) seconds / 3600;
            if (hours >= 1) {
                if (hours < 10) {
                    result.append(StringDecoder.decode(new byte[]{}, 156));
                }
                result.append(hours);
                result.append(TextDecoding.decode(new byte[]{}, 102));
            }
            seconds -= hours * 3600;
            int minutes = (int) seconds / 60;
            if (minutes >= 1) {
                if (minutes < 10) {
                    result.append(StringDecoder.decode(new byte[]{}, 52));
                }
                result.append(minutes);
                result.append(StringDecoder.decode(new byte[]{}, 177));
            } else {
                // With zero minutes fixed text is appended instead, so the minute field is never
                // skipped.
                result.append(TextDecoding.decode(new byte[]{}, 162));
            }
            seconds -= minutes * 60;
            int sec = (int) seconds;
            if (sec >= 1) {
                if (sec < 10) {
                    result.append(TextDecoding.decode(new byte[]{}, 78));
                }
                result.append(sec);
            } else {
                result.append(TextDecoding.decode(new byte[]{}, 166));
            }
            return result.toString();
        } catch (Exception e) {
        }
        return "";
    }
}
