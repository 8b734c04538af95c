package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem2 {
    public int count = 0;
    public String code;
    public double ratio = 0;
    public float scale = 0;

    public int mode;
    public int state = -1;

    /** The network (mediator) this entry stands for: a BaseParser.AdChannel value. */
    public int mediatorId;
    /** Lower levels are asked first. */
    public int level;
    /** The share among the entries of one level. */
    public float weight;
    /** The chance that the entry takes part, 0..1. */
    public double probability;
    public String placementId;

    public boolean isActive() {
        return state == 1;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(TextDecoding.decode(new byte[]{}, 0x20), mode);
        jSONObject.put(StringDecoder.decode(new byte[]{}, 0xaf), code);
        jSONObject.put(TextDecoding.decode(new byte[]{}, 0xaf), state);
        jSONObject.put(StringDecoder.decode(new byte[]{}, 0xc1), count);
        jSONObject.put(TextDecoding.decode(new byte[]{}, 0xdd), ratio);
        jSONObject.put(TextDecoding.decode(new byte[]{}, 0xf5), (double) scale);
        return jSONObject;
    }
}
