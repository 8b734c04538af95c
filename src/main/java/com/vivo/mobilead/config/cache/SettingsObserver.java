/*
 * Reacts to each content change by asking the shared cache to re-run the query for its stored type
 * and key. It does not wait, so the cached value is refreshed later on the cache's worker thread.
 */
package com.vivo.mobilead.config.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.database.ContentObserver;

public class SettingsObserver extends ContentObserver {
    private SettingsCache cache;
    private int type;
    private String key;

    public SettingsObserver(SettingsCache settingsCache, int type, String key) {
        // With no handler, onChange runs on whichever thread delivers the notification. That is
        // acceptable because sendRequest only posts a message.
        super(null);
        cache = settingsCache;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        SettingsCache settingsCache = cache;
        if (settingsCache != null) {
            settingsCache.sendRequest(type, key);
        } else {
            LogUtil.logError(TextDecoding.decode(new byte[]{}, 146),
                    StringDecoder.decode(new byte[]{}, 246));
        }
    }
}
