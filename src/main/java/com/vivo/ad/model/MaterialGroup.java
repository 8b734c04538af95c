package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A group of materials of an ad (a float layer): its name (the image), whether it is loaded in advance, its sub type,
 * when its layer shows and goes. */
public class MaterialGroup implements Serializable {

    private final String groupName;
    private final boolean preloadable;
    private int subType;
    private final long showTime;
    private final long deadline;
    private final int layerType;

    public MaterialGroup(JSONObject json) {
        groupName = json == null ? null : json.optString("name", null);
        preloadable = json != null && json.optInt("preload") == 1;
        showTime = json == null ? 0 : json.optLong("showTime");
        deadline = json == null ? 0 : json.optLong("deadline");
        layerType = json == null ? 0 : json.optInt("layerType");
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isPreloadable() {
        return preloadable;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /** When (ms after the float layers start) the group's layer may show. */
    public long getShowTime() {
        return showTime;
    }

    /** When (ms after the float layers start) the group's layer is taken off. */
    public long getDeadline() {
        return deadline;
    }

    public int getLayerType() {
        return layerType;
    }
}
