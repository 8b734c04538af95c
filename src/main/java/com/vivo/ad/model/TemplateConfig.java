package com.vivo.ad.model;

import org.json.JSONObject;

public class TemplateConfig extends BehaviorConfig {

    public TemplateConfig(JSONObject json) {
        super(json);
    }
}
