/*
 * Forwards analytics calls to the EventHub singleton through static methods: custom events with a
 * label or a string map, and two kinds of payment. Event calls add the application context from
 * AppContextHelper, and logEventJson first flattens a JSON object into a string map with
 * parseJsonToMap.
 */
package com.brinolia;

import app.di.AppContextHelper;
import com.game.stats.hub.EventHub;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventTracker {
    private EventTracker() {
    }

    public static void logEventMap(String eventId, HashMap<String, String> params) {
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId, params);
    }

    public static void logEvent(String eventId, String label) {
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId, label);
    }

    public static void logPaymentWithCurrency(double amount, String item, int count, double price, int source) {
        EventHub.getInstance().pay(amount, item, count, price, source);
    }

    public static void logSimplePayment(double amount, double virtualAmount, int source) {
        EventHub.getInstance().pay(amount, virtualAmount, source);
    }

    public static void logEventJson(String eventId, String json) {
        // Parsing never throws out of here, so null, empty or malformed JSON still sends the
        // event, just with an empty map.
        HashMap<String, String> map = parseJsonToMap(json);
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId, map);
    }

    public static native void enyv();

    private static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // For "{}" names() returns null, so the loop's length() call throws, and the catch
                // below turns that into an empty map.
                JSONArray jsonArray = jsonObject.names();
                for (int i = 0; i < jsonArray.length(); i++) {
                    map.put(jsonArray.getString(i), jsonObject.getString(jsonArray.getString(i)));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }
}
