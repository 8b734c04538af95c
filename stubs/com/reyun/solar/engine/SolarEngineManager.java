package com.reyun.solar.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.UUID;

// Stand-in for SolarEngine's SolarEngineManager (vendor AAR, servers not reachable). Events are logged under
// "SolarEngine"; initialize fails (code 1) without an app id; attribution, which only the server knows, fails.
public class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();
    private String distinctId = "";

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appId) {
        Log.i(TAG, "preInit " + appId);
    }

    public void setChannel(String channel) {
        Log.i(TAG, "setChannel " + channel);
    }

    public void initialize(Context context, String appId, SolarEngineConfig config, OnInitializationCallback callback) {
        int code = TextUtils.isEmpty(appId) ? 1 : 0;
        if (code == 0) {
            distinctId = UUID.randomUUID().toString();
        }
        Log.i(TAG, "initialize " + appId + " -> " + code);
        if (callback != null) {
            callback.onInitializationCompleted(code);
        }
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionFail(code == 0 ? 2 : 1);
        }
    }

    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void track(SECustomEventModel event) {
        Log.i(TAG, "track " + event.eventName);
    }

    public void trackAppRegister(SERegisterEventModel event) {
        Log.i(TAG, "trackAppRegister " + event.registerType);
    }

    public void trackPurchase(SEPurchaseEventModel event) {
        Log.i(TAG, "trackPurchase " + event.payAmount + " " + event.currencyType);
    }
}
