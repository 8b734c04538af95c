/*
 * Reads a type and a label from a JSON object. getSourceType returns the same value as getType,
 * and getSourceName the same as getLabel.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoConfig implements Serializable {
    private int type;
    private String label;


    public VideoConfig(JSONObject jsonObject) {
        // type falls back to -1 when its key is missing, so -1 marks an absent type. label gets
        // JsonParserUtil's own default.
        type=JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91),jsonObject,-1);
        label=JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 68),jsonObject);
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getSourceName() {
        return label;
    }

    public int getSourceType() {
        return type;
    }
}
