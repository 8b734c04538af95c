package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class Permission implements Serializable {

    public Permission(JSONObject json) {
    }
}
