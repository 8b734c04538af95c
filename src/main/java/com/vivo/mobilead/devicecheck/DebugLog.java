/*
 * Writes a debug message through Logger only while the static enabled flag is true, and replaces a
 * null message with a decoded placeholder string first.
 */
package com.vivo.mobilead.devicecheck;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import util.log.Logger;

public final class DebugLog {
    private static boolean enabled;

    public static void log(Object message) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            message = TextDecoding.decode(new byte[]{}, 126);
        }
        String msg = message.toString();
        Logger.debug(StringDecoder.decode(new byte[]{},8), msg);
    }
}
