/*
 * Instantiates plugin classes named in a parameter map and starts them. Each entry whose key
 * starts with a decoded prefix supplies a class name. That class is loaded by reflection, cast to
 * Plugin and registered with the shared PluginRegistry. After the whole map is scanned, every
 * registered plugin is started with the given context.
 */
package com.vivo.unionsdk.m.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ClientHelper {

    public static void loadPlugins(Context context, Map<String, String> params) {
        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String keyPrefix = StringDecoder.decode(new byte[]{}, 70);
            if (key.startsWith(keyPrefix)) {
                String pluginClassName = params.get(key);
                if (TextUtils.isEmpty(pluginClassName)) {
                    continue;
                }

                try {
                    Class<?> cls = Class.forName(pluginClassName);
                    // A missing class, a constructor that cannot run without arguments, or a class
                    // that is not a Plugin each throw here and fall into the catch below.
                    Plugin plugin = (Plugin) cls.newInstance();
                    PluginRegistry.getInstance().register(plugin);
                } catch (Exception e) {
                    // A failing entry is logged and reported but does not stop the loop, so later
                    // entries still load.
                    String tag = StringDecoder.decode(new byte[]{}, 155);
                    String message = TextDecoding.decode(new byte[]{}, 110) + pluginClassName
                            + StringDecoder.decode(new byte[]{}, 103);
                    LOG.e(tag, message, e);
                    CrashReporter.getInstance().report(e, false);
                }
            }
        }

        // This runs even when no entry matched, and it starts every plugin in the registry, so
        // plugins registered by an earlier call are started again.
        PluginRegistry.getInstance().startAll(context);
    }

}
