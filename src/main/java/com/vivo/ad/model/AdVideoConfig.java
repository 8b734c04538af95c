package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class AdVideoConfig implements Serializable {

    public AdVideoConfig(JSONObject json) {
    }
}
