/*
 * Wraps one app-private SharedPreferences file held in a static field, so init must run before any
 * other method or they throw NullPointerException; later init calls keep the first file. Most keys
 * are prefix plus key, while the string-set and map methods take the key as given. Nested maps are
 * stored as JSON text by putMap and parsed back by getNestedMap through jsonToMap.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.codec.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 145), Context.MODE_PRIVATE);
        }
    }

    public static void putInt2(String prefix, String key, int val) {
        // commit() writes synchronously on the calling thread and its boolean result is dropped;
        // the string-set and map writers use apply() instead, which returns before the write
        // reaches disk.
        prefs.edit().putInt(buildKey(prefix, key), val).commit();
    }

    public static void putLong2(String prefix, String key, long val) {
        prefs.edit().putLong(buildKey(prefix, key), val).commit();
    }

    public static void putString2(String prefix, String key, String val) {
        prefs.edit().putString(buildKey(prefix, key), val).commit();
    }

    public static void putBoolean2(String prefix, String key, boolean val) {
        prefs.edit().putBoolean(buildKey(prefix, key), val).commit();
    }

    public static void putBoolean(String prefix, String key, boolean val) {
        putBoolean2(prefix, key, val);
    }

    public static long getLong(String prefix, String key, long val) {
        return prefs.getLong(buildKey(prefix, key), val);
    }

    public static int getInt(String prefix, String key, int val) {
        return prefs.getInt(buildKey(prefix, key), val);
    }

    public static String getString(String prefix, String key, String val) {
        return prefs.getString(buildKey(prefix, key), val);
    }

    public static boolean getBoolean(String prefix, String key, boolean val) {
        return prefs.getBoolean(buildKey(prefix, key), val);
    }

    public static Set<String> getStringSet(String key, Set<String> val) {
        return prefs.getStringSet(key, val);
    }

    public static void putStringSet2(String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }

    public static boolean contains(String prefix, String key) {
        return prefs.contains(buildKey(prefix, key));
    }

    /**
     * Plain concatenation: prefix "user_" and key "id" give "user_id", and pairs such as "ab" with
     * "c" and "a" with "bc" share one key.
     */
    public static String buildKey(String prefix, String key) {
        return prefix + key;
    }

    // The values are the JSON's strings; callers take them as String or as Object.
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> jsonToMap(String json) {
        // Each value passes through getString, so nested objects and arrays arrive as their JSON
        // text; a parse error prints its trace and returns whatever was collected before it,
        // possibly an empty map.
        HashMap<String, V> map = new HashMap<>();
        try {
            JSONObject jObject = new JSONObject(json);
            Iterator<String> keys = jObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jObject.getString(key);
                map.put(key, (V) value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String nestedMapString = prefs.getString(key, "");
        // A missing or empty entry returns null rather than an empty map; an inner value that
        // fails to parse becomes an empty inner map.
        if (nestedMapString.length() > 0) {
            HashMap<String, HashMap<String, String>> outputMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(nestedMapString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String innerMapString = keys.next();
                    outputMap.put(innerMapString, jsonToMap(jsonObject.getString(innerMapString)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return outputMap;
        }
        return null;
    }

    public static <K, V> void putMap(String key, Map<K, V> data) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If building the JSON throws, the exception is printed and apply() still runs with
            // nothing put, so the stored value stays as it was.
            editor.putString(key, new JSONObject(data).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }
}
