package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class RewardConfig implements Serializable {

    public RewardConfig(JSONObject json) {
    }
}
