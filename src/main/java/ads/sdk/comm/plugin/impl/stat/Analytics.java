package ads.sdk.comm.plugin.impl.stat;

import app.util.Logger;

/** The plug-in's stat events; its stat server is the other network's, so they are logged. */
public class Analytics {
    public static void report(int eventId, AdRequest request) {
        reportValues(eventId, request, 0, 0, null);
    }

    public static void reportCode(int eventId, AdRequest request, int code) {
        reportValues(eventId, request, code, 0, null);
    }

    public static void reportValues(int eventId, AdRequest request, int value1, int value2, Object extra) {
        Logger.debug("stat " + eventId + " " + value1 + " " + value2);
    }
}
