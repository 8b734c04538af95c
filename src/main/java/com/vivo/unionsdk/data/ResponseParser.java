package com.vivo.unionsdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into ResponseData. */
public abstract class ResponseParser {
    public abstract ResponseData parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
