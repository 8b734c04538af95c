/*
 * Exposes static calls that forward analytics to the EventHub singleton: custom events (plain,
 * labelled, with a map, with a value or from flat JSON), payments, purchases, item use, bonuses,
 * level start, finish and fail, page start and end, player level and profile sign-in and sign-out.
 * Event calls pass the application context from AppContextHelper, and the rest hand their
 * arguments straight through. JSON strings become a string map in parseJsonToMap before sending.
 */
package com.talmetec;

import app.di.AppContextHelper;

import android.text.TextUtils;

import com.game.stats.hub.EventHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsBridge {

    public static void addBonus(double amount, int source) {
        EventHub.getInstance().bonus(amount, source);
    }

    public static void logEventJson(String eventId, String json) {
        // A null or empty JSON string drops the event entirely, whereas EventTracker.logEventJson
        // still sends it with an empty map.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        HashMap<String, String> map = parseJsonToMap(json);
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId, map);
    }

    public static void logEventValue(String eventId, HashMap<String, String> params, int value) {
        EventHub.getInstance().eventValue(AppContextHelper.getInstance().getContext(), eventId, params, value);
    }

    public static void signOutProfile() {
        EventHub.getInstance().profileSignOff();
    }

    public static void logPayment(double amount, double virtualAmount, int source) {
        EventHub.getInstance().pay(amount, virtualAmount, source);
    }

    public static void startPage(String pageName) {
        EventHub.getInstance().onPageStart(pageName);
    }

    public static void logBuy(String item, int count, double price) {
        EventHub.getInstance().buy(item, count, price);
    }

    public static void logFinishLevel(String level, String detail) {
        EventHub.getInstance().finishLevel(level, detail);
    }

    public static void signInProfile(String userId, String provider) {
        // Passes provider first and userId second, the reverse of this method's own parameter
        // order.
        EventHub.getInstance().profileSignIn(provider, userId);
    }

    public static void signInProfileId(String userId) {
        // Single-argument overload that signs in with no provider.
        EventHub.getInstance().profileSignIn(userId);
    }

    public static void logItemUse(String item, int count, double price) {
        EventHub.getInstance().use(item, count, price);
    }

    public static void logEventMap(String eventId, HashMap<String, String> params) {
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId, params);
    }

    public static void setPlayerLevel(int level) {
        EventHub.getInstance().setPlayerLevel(level);
    }

    public static void logBonusItem(String item, int count, double price, int source) {
        EventHub.getInstance().bonus(item, count, price, source);
    }

    public static void endPage(String pageName) {
        EventHub.getInstance().onPageEnd(pageName);
    }

    /**
     * Copies each top-level key with getString, which turns non-string values into text, so
     * {"n":5} gives "n" -> "5"; malformed JSON throws in the constructor, is caught, and an empty
     * map is returned.
     */
    private static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.names();
                // names() is null for an empty object
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        map.put(jsonArray.getString(i), jsonObject.getString(jsonArray.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void logPaymentWithCurrency(double amount, String item, int count, double price, int source) {
        EventHub.getInstance().pay(amount, item, count, price, source);
    }

    public static void logFirstLaunchEvent(HashMap<String, String> events) {
        // Only the keys are sent and the values are ignored; the list follows HashMap iteration
        // order, which is unspecified, and a null map throws NullPointerException here.
        Set<String> set = events.keySet();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(set);
        EventHub.getInstance().setFirstLaunchEvent(AppContextHelper.getInstance().getContext(), arrayList);
    }

    public static void logEventWithLabel(String eventId, String label) {
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId, label);
    }

    public static void logFailLevel(String level, String detail) {
        EventHub.getInstance().failLevel(level, detail);
    }

    public static void startLevel(String level) {
        EventHub.getInstance().startLevel(level);
    }

    public static void logEvent(String eventId) {
        // Sends the event id alone, with no label or parameters.
        EventHub.getInstance().event(AppContextHelper.getInstance().getContext(), eventId);
    }
}
