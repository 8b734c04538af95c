/*
 * Reads an int or a string from a JSONObject, returning the caller's fallback when the key is
 * absent or its value can't be read as that type; the second case also prints the stack trace.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static int optInt(JSONObject jsonObject, String name, int fallback) {
        if (!jsonObject.has(name)) {
            return fallback;
        }
        try {
            return jsonObject.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String optString(JSONObject jsonObject, String name, String fallback) {
        if (!jsonObject.has(name)) {
            return fallback;
        }
        try {
            return jsonObject.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
