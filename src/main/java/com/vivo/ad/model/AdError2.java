/*
 * Wraps an error reply from JSON as a numeric code and a message, both set once in the constructor
 * and read back through getters.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdError2 {

    public AdError2(JSONObject json) {
        // No default is passed for the code here, so what an absent code becomes is left to
        // JsonParserUtil.
        this.code = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 222), json);
        this.message = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 148), json);
    }

    private int code;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
