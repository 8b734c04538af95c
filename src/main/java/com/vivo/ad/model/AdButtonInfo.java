package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class AdButtonInfo implements Serializable {

    public AdButtonInfo(JSONObject json) {
    }
}
