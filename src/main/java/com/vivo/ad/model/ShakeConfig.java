package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

public class ShakeConfig implements Serializable {

    /** The interactive page's address, and the config handed to the page when it asks for the ad's data. */
    private final String url;
    private final String configJson;

    public ShakeConfig(JSONObject json) {
        url = JsonParserUtil.getString("url", json);
        configJson = json == null ? "{}" : json.toString();
    }

    public String getUrl() {
        return url;
    }

    public String getConfigJson() {
        return configJson;
    }
}
