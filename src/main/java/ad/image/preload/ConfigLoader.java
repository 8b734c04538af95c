package ad.image.preload;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Reads flat JSON (the ad requests the native core and the game send) and the ads' configuration. */
public class ConfigLoader {
    /** The values of a flat JSON object as text; empty when the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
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
