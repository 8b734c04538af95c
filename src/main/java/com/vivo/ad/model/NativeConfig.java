/*
 * Reads three int values from JSON and exposes them as booleans or a number. Each boolean accessor
 * tests for exactly 1, so 2 or -1 reads as false.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NativeConfig implements Serializable {

    private int landscape;
    private int repeat;
    private int autoPlay;

    public NativeConfig(JSONObject jsonObject) {
        this.landscape = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 222), jsonObject, 0);
        // repeat defaults to 1 while the other two default to 0, so an empty object gives repeat 1
        // and every boolean accessor false.
        this.repeat = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 124), jsonObject, 1);
        this.autoPlay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 89), jsonObject, 0);
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isAutoPlay() {
        return autoPlay == 1;
    }

    public boolean isLandscape() {
        return landscape == 1;
    }

    public boolean isAutoDownload() {
        return autoPlay == 1;
    }

    public boolean isSilentInstall() {
        return landscape == 1;
    }

    public int getCountdownTime() {
        return repeat;
    }
}
