/*
 * Holds one button entry read from a JSON object: two strings and two ints, each looked up through
 * JsonParserUtil under a key produced by StringDecoder or TextDecoding. The values are fixed once
 * by the constructor and are then only read back through getters.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdButtonInfo2 implements Serializable {

    private String name;
    private int level;
    private String url;
    private int priority;

    public AdButtonInfo2(JSONObject json) {
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 4), json);
        // level and priority pass -1 as the default to JsonParserUtil, so an absent number can be
        // told apart from a real 0.
        this.level = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 156), json, -1);
        this.url = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 219), json);
        this.priority = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 71), json, -1);
    }

    public int getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }
}
