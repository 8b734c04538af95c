package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A group of materials of an ad: its name, whether it is loaded in advance, and its sub type. */
public class MaterialGroup implements Serializable {

    private final String groupName;
    private final boolean preloadable;
    private int subType;

    public MaterialGroup(JSONObject json) {
        groupName = json == null ? null : json.optString("name", null);
        preloadable = json != null && json.optInt("preload") == 1;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isPreloadable() {
        return preloadable;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
