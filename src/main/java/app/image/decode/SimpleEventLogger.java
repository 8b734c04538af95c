/*
 * Thin wrappers over Analytics.logEvent that pass null in its second slot. The other slots are
 * filled from the caller's arguments or with null.
 */
package app.image.decode;

import app.image.stats.Analytics;
import app.image.stats.EventBundle;

public class SimpleEventLogger {
    public static void logEventWithTarget(int eventId, int value1, int value2, EventBundle params) {
        Analytics.logEvent(eventId, null, value1, value2, params);
    }

    public static void logEventId(int eventId) {
        // Sends 0, not null, in the param slot by delegating to logEventWithParam.
        logEventWithParam(eventId, 0);
    }

    public static void logEventWithValue(int eventId, int value) {
        Analytics.logEvent(eventId, null, value, null, null);
    }

    public static void logEventWithTwoValues(int eventId, int value1, int value2) {
        Analytics.logEvent(eventId, null, value1, value2, null);
    }

    public static void logEventWithParam(int eventId, int param) {
        Analytics.logEvent(eventId, null, null, param, null);
    }
}
