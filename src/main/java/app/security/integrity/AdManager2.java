/*
 * Sends integrity messages to Logger under two decoded tags: logInfo through debugWithStack,
 * logError through debug.
 */
package app.security.integrity;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

public class AdManager2 {
    public static void logInfo(String message) {
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 30), message);
    }

    public static void logError(String message) {
        Logger.debug(TextDecoding.decode(new byte[]{}, 65), message);
    }
}
