package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One command between the game's SDK and the account app: a type and string arguments, sent as
 * (command key, JSON arguments) over the account app's ExecuteServiceAIDL.
 */
public abstract class BaseCommand {
    private final int commandType;
    protected final HashMap<String, String> params = new HashMap<>();

    protected BaseCommand(int commandType) {
        this.commandType = commandType;
    }

    public String getCommandKey() {
        return String.valueOf(commandType);
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    public Map<String, String> getParams() {
        return params;
    }

    protected void putParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    protected void putAll(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    /** Reads the arguments of a command that came from the account app. */
    public void readJsonArg(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, obj.optString(key));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandType + ")" + params;
    }
}
