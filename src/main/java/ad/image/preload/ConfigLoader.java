package ad.image.preload;

import app.util.PrefsStore;

import android.text.TextUtils;

import java.util.HashMap;

/** Reads flat JSON (the ad requests the native core and the game send) and the ads' configuration. */
public class ConfigLoader {
    /** The values of a flat JSON object as text; empty when the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        return TextUtils.isEmpty(json) ? new HashMap<String, String>() : PrefsStore.<String>jsonToMap(json);
    }

    /** Takes the ads' configuration as it stands now into the cache. */
    public static void initConfig() {
        StringCache.cache.putAll(parseJsonMap(com.config.RemoteConfig.loadDefaultConfig()));
    }

    /** Reads the configuration again once the remote configuration has come. */
    public static void fetchRemoteConfig() {
        com.config.RemoteConfig.setCallback(new com.config.RemoteConfig.ReadyCallback() {
            @Override
            public void onReady() {
                initConfig();
            }
        });
    }
}
