package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    public BannerInfo(JSONObject json) {
    }
}
