/*
 * Parses a small event entry from JSON: a priority, a level and a title, with priority and level
 * defaulting to 0 when their keys are missing. parseList turns a JSON array into a list of these
 * entries. The alias getters return the same three fields under other names.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventConfig implements Serializable {
    private String title;
    private int priority;
    private int level;

    public AdEventConfig(JSONObject obj) {
        this.priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 68), obj, 0);
        this.level = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 134), obj, 0);
        this.title = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x9d), obj);
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public static List<AdEventConfig> parseList(JSONArray data) {
        // Returns null, not an empty list, for a null or empty array. Any element that throws
        // while being parsed is skipped, so the result can be shorter than the array, or even
        // empty.
        List<AdEventConfig> list = null;
        if (data != null && data.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                try {
                    list.add(new AdEventConfig(data.getJSONObject(i)));
                } catch (Throwable err) {
                }
            }
        }
        return list;
    }

    /** The kind of event (its level). */
    public int getType() {
        return level;
    }

    /** The event's place (its priority). */
    public int getIndex() {
        return priority;
    }

    /** The event's text (its title). */
    public String getText() {
        return title;
    }
}
