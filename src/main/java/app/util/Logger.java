/*
 * Forwards every message to the LogManager singleton with a numeric level, tag, text and optional
 * throwable. Levels passed: verbose 2; debug, d, log and info 3; i 4; warn and w 5; error and e 6.
 * The forms without a tag use the TAG constant, and logAll hands a tag list to LogManager.addTags.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;

import app.log.core.LogManager;
import app.text.codec.StringDecoder;

import java.util.List;

public final class Logger {
    private static final String TAG = "Logger";

    public static void verbose(String tag, String log) {
        LogManager.getInstance().log(2, tag, log, null);
    }

    public static void info(String tag, String log) {
        LogManager.getInstance().log(3, tag, log, null);
    }

    /**
     * The new Throwable records the stack at this call, so the trace shows who called
     * debugWithStack; tag must be non-null because equals is called on it.
     */
    public static void debugWithStack(@NonNull String tag, String log) {
        // For one specific tag, the current call stack is logged first
        if (tag.equals(StringDecoder.decode(new byte[]{}, 118))) {
            LogManager.getInstance().log(3, tag, Log.getStackTraceString(new Throwable()), null);
        }
        LogManager.getInstance().log(3, tag, log, null);
    }

    public static void debug(String tag, String log) {
        LogManager.getInstance().log(3, tag, log, null);
    }

    public static void error(String tag, String log, Throwable e) {
        LogManager.getInstance().log(6, tag, log, e);
    }

    public static void warn(String tag, String log) {
        LogManager.getInstance().log(5, tag, log, null);
    }

    public static void w(String tag, String log) {
        warn(tag, log);
    }

    public static void i(String tag, String log) {
        LogManager.getInstance().log(4, tag, log, null);
    }

    public static void d(String tag, String log) {
        LogManager.getInstance().log(3, tag, log, null);
    }

    public static void log(String tag, String log) {
        LogManager.getInstance().log(3, tag, log, null);
    }

    // Message-only forms (the image decoder's and the ad plug-in's calls) log under this class's tag.
    public static void e(String log) {
        LogManager.getInstance().log(6, TAG, log, null);
    }

    public static void info(String log) {
        info(TAG, log);
    }

    public static void warn(String log) {
        warn(TAG, log);
    }

    public static void debug(String log) {
        debug(TAG, log);
    }

    /**
     * String.format runs before logging, so a format that doesn't match its args throws
     * IllegalFormatException and nothing is logged.
     */
    public static void debug(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void error(String log, Throwable e) {
        error(TAG, log, e);
    }

    public static void logAll(List<String> arrayList) {
        LogManager.getInstance().addTags(arrayList);
    }
}
