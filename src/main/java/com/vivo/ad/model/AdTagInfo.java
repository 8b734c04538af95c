/*
 * Reads a tag from JSON as a text string and a score stored as an Integer, with 0 given as the
 * score's default.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTagInfo implements Serializable {

    private String text;
    private Integer score;
    /**
     * enabled is not set by the constructor, so it starts false until other code assigns it.
     */
    public boolean enabled;

    public AdTagInfo(JSONObject json) {
        this.score = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 130), json, 0);
        this.text = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 244), json);
    }

    public String getText() {
        return text;
    }

    public Integer getScore() {
        return score;
    }
}
