package app.image.stats;

import app.util.Logger;

/** The image and ad plug-in's stat events; the stat server is the other network's, so they are logged. */
public class Analytics {
    public static void logEvent(int eventId, Object ad, Integer value1, Integer value2, EventBundle params) {
        Logger.debug("stat " + eventId + " " + value1 + " " + value2 + (params == null ? "" : " " + params));
    }

    public static void submit(EventRecord record) {
        Logger.debug("stat " + record.eventId + " time " + record.time);
    }
}
