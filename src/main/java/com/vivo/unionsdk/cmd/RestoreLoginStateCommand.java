package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.cache.PluginInfo;

import java.util.HashMap;

/** After a reconnect: hands the kept login (and its parent account) back to the account app. */
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int TYPE = 24;

    public RestoreLoginStateCommand() {
        super(TYPE);
    }

    public void setCommandPrams(PluginInfo info) {
        if (info != null) {
            putAll(info.toMap());
        }
    }

    public void addParentParam(PluginInfo parent) {
        HashMap<String, String> map = new HashMap<>();
        parent.writeToMap(map);
        for (String key : map.keySet()) {
            params.put("parent_" + key, map.get(key));
        }
    }
}
