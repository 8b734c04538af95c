package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** An interactive ad's config: the page's url; queryMatched is set by the request when the url asks for it. */
public class InteractConfig implements Serializable {

    private final String url;
    public boolean queryMatched;

    public InteractConfig(JSONObject json) {
        url = json.optString("url", null);
    }

    public String getUrl() {
        return url;
    }
}
