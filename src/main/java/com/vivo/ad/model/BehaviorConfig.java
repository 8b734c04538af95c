package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class BehaviorConfig implements Serializable {

    public BehaviorConfig(JSONObject json) {
    }
}
