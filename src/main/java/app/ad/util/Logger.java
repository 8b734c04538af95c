/*
 * Writes warnings and errors through android.util.Log. fail logs the same way as error, and the
 * throwable overloads attach a stack trace only when the throwable is non-null.
 */
package app.ad.util;

import android.util.Log;

public class Logger {

    public static void debug(String msg) {
    }

    public static void info(String msg) {
    }

    public static void warn(String msg, Throwable t) {
        if (t == null) {
            Log.w("", msg);
        } else {
            Log.w("", msg, t);
        }
    }

    public static void error(String msg) {
        Log.e("", msg);
    }

    public static void error(String msg, Throwable t) {
        if (t == null) {
            Log.e("", msg);
        } else {
            Log.e("", msg, t);
        }
    }

    public static void fail(String msg) {
        Log.e("", msg);
    }
}
