package app.image.decode;

import app.ad.sdk.core.runtime.report.Analytics;

public class EventReporter2 {

    public static void report(int eventType) {
        reportWithCode(eventType, 0);
    }

    public static void reportWithCode(int eventType, int errorCode) {
        Analytics.trackEvent(eventType, null, null, errorCode, null);
    }

}
