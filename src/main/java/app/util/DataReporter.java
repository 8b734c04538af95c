/*
 * Forwards the event name and data map unchanged to AdReporter.reportX2Data.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

public class DataReporter {

    public static void report(Context context, String eventName, HashMap<String, String> data) {
        AdReporter.reportX2Data(context, eventName, data);
    }
}
