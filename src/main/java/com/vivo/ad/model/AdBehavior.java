/*
 * Reads a text and a count from a JSON object and exposes each under several names. getText,
 * getIntentUri and getUrl all return the text. getCount, getActionType, getBehaviorType and
 * getType all return the count.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdBehavior implements Serializable{
    private String text;
    private int count;

    /**
     * Both keys are produced by StringDecoder at run time. Neither field changes after
     * construction.
     */
    public AdBehavior(JSONObject jsonObject) {
        text=JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 107),jsonObject);
        count=JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 138),jsonObject);
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }




    /** The kind of action (1: open a link). */
    public int getActionType() {
        return count;
    }

    public int getBehaviorType() {
        return count;
    }

    public int getType() {
        return count;
    }

    /** The intent or link the action opens. */
    public String getIntentUri() {
        return text;
    }

    public String getUrl() {
        return text;
    }
}
