/*
 * Reads an extra-info block from JSON into one int style and five strings, filled once by the
 * constructor and not changed afterwards, since there are no setters. Each string has two getters,
 * a named one and a lettered getValueA to getValueE alias, and both read the same field.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdExtraInfo implements Serializable {

    private int style;
    private String title;
    private String subtitle;
    private String action;
    private String link;
    private String icon;

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getStyle() {
        return style;
    }

    public AdExtraInfo(JSONObject jsonObject) {
        // style passes 3 as its default, while the string fields are read with no default.
        style = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 125), jsonObject, 3);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 114), jsonObject);
        this.subtitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 16), jsonObject);
        this.action = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 61), jsonObject);
        this.link = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 140), jsonObject);
        this.icon = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 70), jsonObject);
    }

    /**
     * A through E map in order to title, subtitle, action, link and icon, the same order the
     * constructor reads them in.
     */
    public String getValueA() {
        return title;
    }

    public String getValueB() {
        return subtitle;
    }

    public String getValueC() {
        return action;
    }

    public String getValueD() {
        return link;
    }

    public String getValueE() {
        return icon;
    }
}
