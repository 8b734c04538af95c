/*
 * Reads a kind code, a label and an icon string from JSON for a splash download setting. Only kind
 * 1 counts as enabled; a missing kind defaults to 0, which reads as disabled.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SplashDownloadConfig implements Serializable {
    private int kind;
    private String label;
    private String icon;

    public SplashDownloadConfig(JSONObject obj) {
        this.kind = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0xc6), obj, 0);
        this.label = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0xdd), obj);
        this.icon = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 0x19), obj);
    }

    public String getLabel() {
        return this.label;
    }

    public String getIcon() {
        return this.icon;
    }

    public boolean isEnabled() {
        return this.kind == 1;
    }
}
