/*
 * Extends AdBehavior, whose constructor parses the same JSON first, and adds one count, count2,
 * which uses 0 as the default passed to JsonParserUtil.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class NativeAdModel extends AdBehavior {

    private int count2;

    public NativeAdModel(JSONObject json) {
        super(json);
        this.count2 = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 115), json, 0);
    }

    public int getCount2() {
        return count2;
    }
}
