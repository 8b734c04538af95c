package com.vivo.ad.model;

import org.json.JSONObject;

/** A template ad's config: the action, and the template's url (its link). */
public class TemplateConfig extends BehaviorConfig {

    public TemplateConfig(JSONObject json) {
        super(json);
    }

    public String getTemplateUrl() {
        return getUrl();
    }

    public int getTemplateType() {
        return getType();
    }
}
