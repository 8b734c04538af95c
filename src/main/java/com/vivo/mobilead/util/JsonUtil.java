/*
 * Converts between org.json types and plain Java values. putSafely writes a string into a
 * JSONObject while ignoring errors. parseJsonToMap turns JSON text into nested HashMaps down to a
 * depth limit, and listToJsonString serialises AdItem2 objects into a JSON array string. Failures
 * come back as an empty string or, from parseJsonToMap, a null map, not as exceptions.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * A null object is a no-op, and any exception from put is swallowed.
     */
    public static void putSafely(JSONObject js, String key, String val) {
        if (js == null) {
            return;
        }

        try {
            js.put(key, val);
        } catch (Exception e) {
        }

    }

    /**
     * Arrays become maps keyed "0", "1", and so on, and scalars become strings. Each nested
     * container costs one level of deep. With deep 1, {"a":{"b":1}} gives a mapped to an empty
     * map, because the nested call gets deep 0.
     */
    public static Map<String, Object> parseJsonToMap(String json, int deep) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (deep <= 0 || TextUtils.isEmpty(json)) {
            return map;
        }

        try {
            json = json.trim();
            // Input that is whitespace only becomes empty after trim, so charAt throws; the catch
            // below then returns null, not an empty map.
            int first = json.charAt(0);

            if (first == '[') {//json array
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    Object object = array.get(i);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        map.put(String.valueOf(i), parseJsonToMap(object.toString().trim(), deep - 1));
                    } else {
                        // Array scalars go through getString untrimmed, while object scalars are
                        // trimmed after toString.
                        map.put(String.valueOf(i), array.getString(i));
                    }
                }
            } else if (first == '{') {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) { //json element
                    key = iterator.next();
                    Object object = jsonObject.get(key);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        map.put(key, parseJsonToMap(object.toString().trim(), deep - 1));
                    } else {
                        map.put(key, object.toString().trim());
                    }
                }
            } else {
                // Text that starts with neither '[' nor '{' is logged and yields the empty map.
                LogUtil.warn(TextDecoding.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 209));
            }
        } catch (Exception e) {
            LogUtil.warn(TextDecoding.decode(new byte[]{}, 104), TextDecoding.decode(new byte[]{}, 140), e);
            // A failure drops any partial entries, so callers must handle null as well as an empty
            // map.
            map = null;
        }
        return map;
    }


    /**
     * A null list or any exception, such as a null element, gives an empty string.
     */
    public static String listToJsonString(List<AdItem2> list) {
        if (list != null) {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    AdItem2 adItem = list.get(i);
                    JSONObject jsonObject = adItem.toJson();
                    array.put(i, jsonObject);
                }
                return array.toString();

            } catch (Exception e) {

            }
        }
        return "";
    }


}
