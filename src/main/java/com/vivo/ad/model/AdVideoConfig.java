package com.vivo.ad.model;

import org.json.JSONObject;

/** The app info of a video ad (the same fields as AdDeepLink). */
public class AdVideoConfig extends AdDeepLink {

    public AdVideoConfig(JSONObject json) {
        super(json, 0);
    }
}
