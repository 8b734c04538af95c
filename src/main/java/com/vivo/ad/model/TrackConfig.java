package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class TrackConfig implements Serializable {

    public TrackConfig(JSONObject json) {
    }
}
