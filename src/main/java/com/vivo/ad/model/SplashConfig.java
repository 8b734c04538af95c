package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A template ad's extra config: the template's url, the request extra it needs (BaseParser.AdChannel FLAG_*) and the bidding answer. */
public class SplashConfig implements Serializable {

    private final String url;
    private final int requiredFlag;
    private final int style;
    private final String bidResponse;

    public SplashConfig(JSONObject json) {
        url = json.optString("url", null);
        requiredFlag = json.optInt("requiredFlag");
        style = json.optInt("style");
        bidResponse = json.optString("bidResponse", null);
    }

    public String getUrl() {
        return url;
    }

    public int getRequiredFlag() {
        return requiredFlag;
    }

    public int getStyle() {
        return style;
    }

    /** Another network's answer to the bidding, which that network's SDK loads the ad from. */
    public String getBidResponse() {
        return bidResponse;
    }
}
