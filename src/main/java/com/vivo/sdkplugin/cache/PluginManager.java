/*
 * Keeps a process-wide registry of PluginInfo records for the host application. savePlugin stores
 * records by key and links a package name to the main record's key, and findPluginByPackage
 * follows that link back. getPluginById reads records directly. init must run before savePlugin,
 * which reads the stored context, and a separate current id is held for callers to set and read.
 */
package com.vivo.sdkplugin.cache;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginManager {
    private static PluginManager instance;
    private Context context;
    private String activeKey;
    // package name -> key of the plugin info registered for it
    private HashMap<String, String> packageKeys = new HashMap<>();
    /**
     * Maps a record key to its record, and is locked on itself while savePlugin adds entries;
     * entries stay here after their package link is removed.
     */
    private HashMap<String, PluginInfo> pluginInfos = new HashMap<>();

    private PluginManager() {}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public PluginInfo getPluginById(String key) {
        return this.pluginInfos.get(key);
    }

    public void setCurrentId(String key) {
        this.activeKey = key;
    }

    public String getCurrentId() {
        return this.activeKey;
    }

    public void init(Context context) {
        // Only the first context is kept and later calls return early; storing the application
        // context means a short-lived activity passed in is not retained.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void savePlugin(String packageName, PluginInfo info, PluginInfo extraInfo) {
        String message = TextDecoding.decode(new byte[]{}, 187) + packageName + TextDecoding.decode(new byte[]{}, 167) + this.context.getPackageName();
        LOG.i(TextDecoding.decode(new byte[]{}, 247), message);
        // Only infos for this application's own package are kept
        if (this.context.getPackageName().equals(packageName)) {
            synchronized (this.pluginInfos) {
                // A record stored under an existing key replaces the earlier one; extraInfo is
                // stored too, but the package link points only at info's key.
                this.pluginInfos.put(info.getKey(), info);
                if (extraInfo != null) {
                    this.pluginInfos.put(extraInfo.getKey(), extraInfo);
                }
            }
            this.packageKeys.put(packageName, info.getKey());
        }
    }

    public void unregister(String packageName, int reason) {
        // Only the package link is dropped, so the records stay reachable through getPluginById.
        this.packageKeys.remove(packageName);
    }

    public PluginInfo findPluginByPackage(String packageName) {
        // Returns null for an empty package name, an empty link table, or a package with no stored
        // key.
        if (!TextUtils.isEmpty(packageName) && this.packageKeys.size() > 0) {
            String key = this.packageKeys.get(packageName);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return this.pluginInfos.get(key);
        }
        return null;
    }
}
