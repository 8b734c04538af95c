package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class MaterialGroup implements Serializable {

    public MaterialGroup(JSONObject json) {
    }
}
