/*
 * Holds a name and value pair read from a JSON object. Both fields are public and non-final, so
 * callers can change them after parsing.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LinkInfo implements Serializable {
    public String name;
    public String value;

    public LinkInfo(JSONObject obj) {
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xcd), obj);
        this.value = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x40), obj);
    }
}
