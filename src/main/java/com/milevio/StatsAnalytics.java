/*
 * Forwards custom events to the StatsManager singleton: the scene-only form calls the description
 * form with an empty description, which puts a non-empty description in a map keyed by the scene
 * and calls the map form, which passes name and map to trackCustomEvent. The other callbacks do
 * nothing, and init returns true.
 */
package com.milevio;

import analytics.events.EventListener;
import analytics.StatsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class StatsAnalytics extends EventListener {
    @Override
    public void event(Context context, String scene) {
        // An empty description yields an empty map, so the event is still tracked, just without
        // parameters.
        event(context, scene, "");
    }

    @Override
    public void event(Context context, String scene, String description) {
        // Throwable also covers failures inside trackCustomEvent, which are printed rather than
        // thrown; calling the map form directly has no such catch.
        try {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(description)) {
                map.put(scene, description);
            }
            event(context, scene, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> extraMap) {
        StatsManager.getInstance().trackCustomEvent(event, extraMap);
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void pay(double cash, double coin, int platform) {
    }

    @Override
    public void pay(double cash, String item, int quantity, double amount, int platform) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
