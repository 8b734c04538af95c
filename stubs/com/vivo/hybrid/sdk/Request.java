// Stand-in for the channel's quick-app platform SDK (com.vivo.hybrid.sdk, no jar): a request to the platform,
// an action with its parameters.
package com.vivo.hybrid.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String action;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public Request(String action) {
        this.action = action;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
