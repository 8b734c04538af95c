/*
 * Holds one plugin's cache record and converts it to and from a string map, adding an enabled flag
 * and a name to the fields PluginBaseInfo reads and writes. fromMap builds an instance from stored
 * key-value pairs and toMap flattens it back. getId, isValid and toString read the inherited id,
 * defaultId, detail and status fields.
 */
package com.vivo.sdkplugin.cache;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo
extends PluginBaseInfo {
    /**
     * Stays false unless the map given to fromMap holds exactly the text "1" for the flag, so a
     * missing or any other value reads as disabled.
     */
    public boolean enabled = false;
    private String pluginName;

    public static PluginInfo fromMap(Map<String, String> map) {
        // A null or empty map yields null rather than an empty record, so callers must handle a
        // null result.
        if (map == null || map.size() <= 0) {
            LOG.e(TextDecoding.decode(new byte[]{}, 0x4e), StringDecoder.decode(new byte[]{}, 0x6c));
            return null;
        }
        PluginInfo pluginInfo = new PluginInfo();
        String enabledValue = map.get(StringDecoder.decode(new byte[]{}, 196));
        if (!TextUtils.isEmpty(enabledValue)) {
            // Only "1" enables the plugin; values such as "0", "true" or "yes" all leave the flag
            // false.
            pluginInfo.setEnabled(String.valueOf((int)1).equals(enabledValue));
        }
        String name = map.get(TextDecoding.decode(new byte[]{}, 206));
        if (!TextUtils.isEmpty(name)) {
            pluginInfo.setPluginName(name);
        }
        // The base fields are filled after the subclass ones, from the same map.
        PluginBaseInfo.readFromMap(map, pluginInfo);
        return pluginInfo;
    }

    public boolean isValid() {
        // Checks the raw id only, so a record that has just a defaultId is invalid even though
        // getId would return that default.
        return !TextUtils.isEmpty(this.id);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The flag is written as "1" or "0", the same text that fromMap tests for.
        String enabledValue = String.valueOf((int)(this.enabled ? 1 : 0));
        hashMap.put(StringDecoder.decode(new byte[]{}, 177), enabledValue);
        if (!TextUtils.isEmpty(this.pluginName)) {
            String name = this.pluginName;
            hashMap.put(StringDecoder.decode(new byte[]{}, 68), name);
        }
        writeToMap(hashMap);
        return hashMap;
    }

    public String getId() {
        if (!TextUtils.isEmpty(this.id)) {
            return this.id;
        }
        // An empty or null id falls back to defaultId, which may itself be null.
        return this.defaultId;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    @Override
    public String toString() {
        // When LOG.DEBUG is off, the default Object text is returned, so field values appear only
        // in debug logging.
        if (!LOG.DEBUG) {
            return super.toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        String fallback = this.defaultId;
        String text = stringBuilder.append(StringDecoder.decode(new byte[]{}, 0x11)).append(fallback).append(StringDecoder.decode(new byte[]{}, 0x4e)).append(this.id).append(TextDecoding.decode(new byte[]{}, 0x4b)).append(this.detail).append(StringDecoder.decode(new byte[]{}, 0x1)).append(this.enabled).append(StringDecoder.decode(new byte[]{}, 0x5)).append(this.status).append(StringDecoder.decode(new byte[]{}, 0x4d)).toString();
        return text;
    }
}
