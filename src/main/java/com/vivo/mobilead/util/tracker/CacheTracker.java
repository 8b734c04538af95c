package com.vivo.mobilead.util.tracker;

import android.content.Context;

import com.vivo.mobilead.manager.AdCacheManager;
import com.vivo.mobilead.manager.AdManager2;

import org.json.JSONObject;

import java.util.Map;

/** Writes the opened ads (AdCacheManager) to the SDK's preferences. */
public class CacheTracker {

    private static final CacheTracker INSTANCE = new CacheTracker();
    static final String PREFS = "mobilead_opened";

    public static CacheTracker getInstance() {
        return INSTANCE;
    }

    public void flush() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return;
        }
        Map<String, String> opened = AdCacheManager.getInstance().getOpened();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ads", new JSONObject(opened).toString()).apply();
    }
}
