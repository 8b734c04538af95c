/*
 * Writes error and info entries to the Android log under tags built by prefixing the caller's tag
 * with a decoded string.
 */
package com.vivo.secboxsdk.util;

import app.text.codec.TextDecoding;

import android.util.Log;

public final class LogHelper {

    private static String buildTag(String tag) {
        // String.valueOf turns a null tag into "null".
        return TextDecoding.decode(new byte[]{},228) + String.valueOf(tag);
    }

    public static int logError(String tag, String msg){
        return Log.e(buildTag(tag),msg);
    }

    public static int logInfo(String tag, String msg){
        return Log.i(buildTag(tag),msg);
    }

    public static int logError(final String tag, final String msg, final Throwable tr){
        return Log.e(buildTag(tag),msg,tr);
    }
}
