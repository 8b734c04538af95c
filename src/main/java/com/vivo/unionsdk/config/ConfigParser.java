/*
 * Turns the configuration reply into a ResponseData whose data is a Map of string keys to string
 * values. parseData takes a nested object from the reply and reads one of its fields as a string
 * that holds further JSON text. It parses that text and copies every key into the map; a missing
 * field throws JSONException. The constructor keeps nothing from the context.
 */
package com.vivo.unionsdk.config;

import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends ResponseParser {
    public ConfigParser(Context mContext) {
    }

    @Override // com.vivo.unionsdk.net.ResponseParser
    public ResponseData parseData(JSONObject jsonObject) throws JSONException {
        String jString = jsonObject.getJSONObject(TextDecoding.decode(new byte[]{}, 74)).getString(TextDecoding.decode(new byte[]{}, 146));
        JSONObject jSubObj = new JSONObject(jString);
        Map<String, String> configMap = new HashMap<>();
        Iterator<String> it = jSubObj.keys();
        while (it.hasNext()) {
            String key = it.next();
            configMap.put(key, jSubObj.getString(key));
        }
        ResponseData data = new ResponseData();
        data.setData(configMap);
        return data;
    }
}
