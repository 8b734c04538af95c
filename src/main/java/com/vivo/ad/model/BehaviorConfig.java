package com.vivo.ad.model;

import org.json.JSONObject;

/** An ad's behaviour config (the action it takes). */
public class BehaviorConfig extends AdBehavior {

    public BehaviorConfig(JSONObject json) {
        super(json);
    }
}
