package com.vivo.ad.model;

import org.json.JSONObject;

/** An ad's tracking action config. */
public class TrackConfig extends AdBehavior {

    public TrackConfig(JSONObject json) {
        super(json);
    }
}
