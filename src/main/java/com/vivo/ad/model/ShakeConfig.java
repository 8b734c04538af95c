package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class ShakeConfig implements Serializable {

    public ShakeConfig(JSONObject json) {
    }
}
