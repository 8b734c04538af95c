/*
 * Passes tag and message to Logger's debug or error output only while the shared enabled flag is
 * true; otherwise each call does nothing.
 */
package com.vivo.mobilead.config.cache;

import util.log.Logger;

public class LogUtil {

    private static volatile boolean enabled;


    public static void logInfo(String tag, String content) {
        if (enabled) {
            Logger.debug(tag, content);
        }

    }

    public static void logError(String tag, String content) {
        if (enabled) {
            Logger.error(tag, content);
        }
    }
}
