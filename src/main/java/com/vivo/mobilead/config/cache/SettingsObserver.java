package com.vivo.mobilead.config.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.database.ContentObserver;

public class SettingsObserver extends ContentObserver {
    private SettingsCache cache;
    private int outer;
    private String str;

    public SettingsObserver(SettingsCache settingsCache, int integer, String string) {
        super(null);
        cache = settingsCache;
        outer = integer;
        str = string;
    }

    @Override
    public void onChange(boolean selfChange) {
        SettingsCache settingsCache = cache;
        if (settingsCache != null) {
            settingsCache.sendRequest(outer, str);
        } else {
            LogUtil.logError(TextDecoding.decode(new byte[]{}, 146),
                    StringDecoder.decode(new byte[]{}, 246));
        }
    }
}
