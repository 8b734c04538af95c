/*
 * Static wrappers over android.util.Log for five levels, each with and without a Throwable. Every
 * wrapper passes the tag through prefixTag and returns Log's int result.
 */
package util.log;

import android.util.Log;

public class Logger {
    /**
     * Concatenating with an empty string returns the tag unchanged, except that a null tag becomes
     * the text "null".
     */
    public static String prefixTag(String tag) {
        return "" + tag;
    }

    public static int debug(String tag, String msg) {
        return Log.d(prefixTag(tag), msg);
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        return Log.d(prefixTag(tag), msg, tr);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        return Log.i(prefixTag(tag), msg, tr);
    }

    public static int verbose(String tag, String msg) {
        return Log.v(prefixTag(tag), msg);
    }

    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        return Log.v(prefixTag(tag), msg, tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        // The int returned is whatever Log reports for the write, passed through unchanged as in
        // the other wrappers.
        return Log.w(prefixTag(tag), msg, tr);
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }
}
