package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** An ad that installs an app the system already holds: the app's package. */
public class BannerInfo implements Serializable {

    public String packageName;

    public BannerInfo(JSONObject json) {
        packageName = json.optString("packageName", null);
    }
}
