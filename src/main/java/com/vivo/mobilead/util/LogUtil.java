/*
 * Gates every log call on one static flag and prefixes each tag with logPrefix before forwarding
 * to util.log.Logger. The short and alternate names only call the main methods.
 */
package com.vivo.mobilead.util;

import android.util.Log;

import app.text.codec.TextDecoding;
import util.log.Logger;

public final class LogUtil {

    /**
     * Starts false; while false, each method returns before forwarding anything.
     */
    private static boolean enabled;
    /**
     * Empty by default, so tags pass through unchanged.
     */
    private static String logPrefix = "";

    public static void debug(String tag, String msg) {
        if (!enabled) return;
        Logger.debug(logPrefix + tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled) return;
        Logger.warn(logPrefix + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) return;
        Logger.info(logPrefix + tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) return;
        Logger.verbose(logPrefix + tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) return;
        Logger.error(logPrefix + tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.debugWithThrowable(logPrefix + tag, msg, tr);
    }

    /**
     * Sends through Logger.errorWithThrowable together with the throwable.
     */
    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.errorWithThrowable(logPrefix + tag, msg, tr);
    }

    /**
     * Sends through Logger.warnWithThrowable together with the throwable.
     */
    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.warnWithThrowable(logPrefix + tag, msg, tr);
    }

    /**
     * Logs the full stack trace text at warn level under a fixed decoded tag; logException and
     * printStackTrace route here.
     */
    public static void logStackTrace(Throwable tr) {
        if (!enabled) return;
        Logger.warn(logPrefix + TextDecoding.decode(new byte[]{}, 188), Log.getStackTraceString(tr));
    }

    public static void logStackTraceWithTag(String tag, Throwable tr) {
        if (!enabled) return;
        Logger.warn(logPrefix + tag, Log.getStackTraceString(tr));
    }

    /**
     * d, i, w and e are short names forwarding to debug, info, warn and error.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * Joins msg, a newline and the throwable's stack trace text into one error message; e(tag,
     * msg, tr) and logError(tag, msg, tr) come here.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.error(logPrefix + tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(Throwable tr) {
        logStackTrace(tr);
    }

    public static void printStackTrace(Throwable tr) {
        logStackTrace(tr);
    }

    /**
     * Forwards to warnWithThrowable, so it logs through the same Logger call as that method.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        warnWithThrowable(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
