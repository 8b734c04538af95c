/*
 * Bridges the generic analytics interface of `AnalyticsBase` onto the `StatsManager` singleton.
 * Level calls become typed events with a numeric code. The three `event` overloads funnel into one
 * map-based overload, which widens the map and hands it to the static `trackEvents`. Lifecycle and
 * application hooks forward to matching `StatsManager` calls. The many empty overrides accept
 * their call and record nothing.
 */
package com.midavio;

import app.util.Logger;
import app.stats.bridge.AnalyticsBase;
import analytics.StatsManager;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsBase {


    @Override
    public void startLevel(String level) {
        // Type code 0 marks a level start, sent with an empty score because none exists yet.
        StatsManager.getInstance().trackTypedEvent(0, level, "");
    }

    @Override
    public void finishLevel(String level, String score) {
        // Type code 1 marks a completed level, with the caller's score passed as given.
        StatsManager.getInstance().trackTypedEvent(1, level, score);
    }

    @Override
    public void failLevel(String level, String score) {
        // Type code -1 marks a failed level; together with 0 and 1 these are the only codes this
        // class sends.
        StatsManager.getInstance().trackTypedEvent(-1, level, score);
    }

    @Override
    public void event(Context context, String eventId) {
        // Passing an empty value makes the next overload build an empty map, so the event goes out
        // with no parameters.
        this.event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String eventValue) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // For example, `eventId` "shop" with value "5" yields the map {"shop":"5"};
            // `TextUtils.isEmpty` treats both null and "" as empty, and either one leaves the map
            // empty.
            if (!TextUtils.isEmpty(eventValue))
                map.put(eventId, eventValue);

            event(context, eventId, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context context, String eventId, final HashMap<String, String> map) {
        try {
            // Copies the map because `trackEvents` takes `Map<String,Object>`; a null map makes
            // `putAll` throw, and the catch below logs it instead of propagating.
            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.putAll(map);
            trackEvents(eventId, objectMap);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 198) + e);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int count) {
    }

    @Override
    public void buy(String item, int amount, double price) {
    }

    @Override
    public void use(String item, int amount, double price) {
    }

    @Override
    public void bonus(String item, int amount, double price, int reason) {
    }

    @Override
    public void bonus(double coin, int reason) {
    }

    @Override
    public void pay(double cash, String source, int coin, double bonus, int type) {
    }

    @Override
    public void pay(double cash, double coin, int type) {
    }

    @Override
    public void setAccountId(String userId) {
        // The account id is stored as the user token for later events.
        StatsManager.getInstance().saveUserToken(userId);

    }

    @Override
    public void trackCommonParameter(Map<String, Object> param) {
        StatsManager.getInstance().saveCommonParams(param);
    }

    @Override
    public void trackCustomParameter(String type) {
        StatsManager.getInstance().sendSessionTag(type);
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void realTimeUpload(String type, HashMap<String, Object> map) {
        // Real-time uploads go to `cacheEvent`, whereas crash uploads below go to
        // `trackImmediate`.
        StatsManager.getInstance().cacheEvent(type, map);
    }

    @Override
    public void crashUpload(String type, HashMap<String, Object> map) {
        StatsManager.getInstance().trackImmediate(type, map);
    }

    @Override
    public void setDebugMode(boolean enabled) {

    }

    @Override
    public void profileSignIn(String accountID) {

    }

    @Override
    public void profileSignIn(String accountType, String accountID) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void applicationAttachBaseContext(Application app) {
        // Initialises `StatsManager` with the application; `applicationOnCreate` and `init` call
        // further methods on the same singleton, in whatever order the host invokes them.
        StatsManager.getInstance().initialize(app);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity context) {
        // Activity resume maps to `StatsManager`'s start hook and pause to its pause hook.
        StatsManager.getInstance().onActivityStart(context);
    }

    @Override
    public void onPause(Activity context) {
        StatsManager.getInstance().onActivityPause(context);
    }


    @Override
    public void onDestroy(Activity context) {
        // Destroying an activity flushes pending events rather than ending a session.
        StatsManager.getInstance().flushEvents();
    }

    @Override
    public boolean init(Context context) {
        StatsManager.getInstance().start(context);
        // Always reports success; any failure in `start` propagates as an exception instead.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        StatsManager.getInstance().onForeground();
    }

    @Override
    public void applicationOnCreate(Application app) {
        StatsManager.getInstance().recordFirstLaunch();
    }

    /**
     * Static, so other code can log through the same path without an adapter instance.
     */
    public synchronized static void trackEvents(String eventName, Map<String, Object> map) {
        StatsManager.getInstance().trackEvent(eventName, map);
    }
}
