package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A template ad's extra config: the template's url and the request extra it needs (BaseParser.AdChannel FLAG_*). */
public class SplashConfig implements Serializable {

    private final String url;
    private final int requiredFlag;
    private final int style;

    public SplashConfig(JSONObject json) {
        url = json.optString("url", null);
        requiredFlag = json.optInt("requiredFlag");
        style = json.optInt("style");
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
}
