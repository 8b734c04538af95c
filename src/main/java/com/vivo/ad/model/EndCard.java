/*
 * Holds four strings, a url, title, description and code, each read from its own key of one JSON
 * object. There are no setters, so the values stay as parsed.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class EndCard implements Serializable {
    private String url;
    private String title;
    private String desc;
    private String code;

    public EndCard(JSONObject obj) {
        // No defaults are applied here; a missing key gives whatever JsonParserUtil.getString
        // returns for it.
        this.url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xb4), obj);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x1b), obj);
        this.desc = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x5f), obj);
        this.code = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x3f), obj);
    }

    public String getDesc() {
        return this.desc;
    }

    public String getCode() {
        return this.code;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }
}
