/*
 * Holds the process-wide list of Plugin instances and starts them in registration order. The
 * nested holder class creates the single instance on first access. register and startAll share one
 * ArrayList, with no locking.
 */
package com.vivo.unionsdk.m.plugin;

import android.content.Context;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {

    public static class InstanceHolder {
        private final static PluginRegistry instance = new PluginRegistry();

        public static PluginRegistry get() {
            return instance;
        }
    }

    public static PluginRegistry getInstance() {
        return InstanceHolder.get();
    }

    private PluginRegistry() {
    }

    private List<Plugin> plugins = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made through it affect later startAll calls.
     */
    public List<Plugin> getPlugins() {
        return plugins;
    }

    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    public void startAll(Context context) {
        for (Plugin plugin : plugins) {
            // A plugin whose start throws, including Errors, is logged and reported, and the loop
            // goes on to the next plugin.
            try {
                plugin.start(context);
            } catch (Throwable t) {
                String tag = StringDecoder.decode(new byte[]{}, 48);
                String message = TextDecoding.decode(new byte[]{}, 62);
                LOG.e(tag, message, t);
                CrashReporter.getInstance().report(t, false);
            }
        }
    }

}
