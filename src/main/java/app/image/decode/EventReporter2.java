/*
 * Forwards event reports to Analytics.logEvent. report sends error code 0, and the other three
 * arguments are always null.
 */
package app.image.decode;

import app.image.stats.Analytics;

public class EventReporter2 {

    public static void report(int eventType) {
        reportWithCode(eventType, 0);
    }

    public static void reportWithCode(int eventType, int errorCode) {
        Analytics.logEvent(eventType, null, null, errorCode, null);
    }

}
