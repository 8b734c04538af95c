/*
 * Writes Android log messages only while the static enabled flag is true, and prefixes each
 * caller's tag with a decoded string so all entries share one prefix.
 */
package com.vivo.ad.identifier;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Log;

public class DebugLog {
    /**
     * Starts false, so nothing is logged until a caller sets it.
     */
    public static boolean enabled = false;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(StringDecoder.decode(new byte[] {
                    -97,-114
            }, 203) + tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (enabled) {
            Log.e(TextDecoding.decode(new byte[] {
                    107,-71
            }, 219) + tag, msg, e);
        }
    }

}
