/*
 * Wraps an event id, a close listener and a time value into an EventRecord and submits it to
 * Analytics. The default variant fixes the id at 2300002.
 */
package app.image.decode;

import app.image.stats.AdCloseListener;
import app.image.stats.Analytics;
import app.image.stats.EventRecord;

public class EventReporter {
    public static void reportEvent(int eventId, AdCloseListener listener, long param) {
        EventRecord record = new EventRecord(eventId);
        record.setListener(listener);
        record.setTime(param);
        Analytics.submit(record);
    }

    public static void reportDefaultEvent(AdCloseListener listener, long param) {
        reportEvent(2300002, listener, param);
    }
}
