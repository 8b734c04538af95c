/*
 * Starts the plugin runtime with an app key and records in a volatile flag whether the start
 * succeeded, and builds a map of report parameters from runtime and ad manager identifiers. The
 * flag is set to true only by the start success callback and set back to false on failure.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager;

import java.util.HashMap;
import java.util.Map;

import app.plugin.sdk.core.runtime.PluginRuntime;
import app.plugin.sdk.core.runtime.config.RuntimeConfig;

public class HybridSdkManager {

    private static volatile boolean sdkStarted;

    /**
     * Returns its argument so a caller can set and test the flag in one expression.
     */
    public static boolean setSdkStarted(boolean started) {
        sdkStarted = started;
        return started;
    }

    public static void setDebug(boolean debug) {
        RuntimeConfig.setDebug(debug);
    }

    public static void startSdk(Context context, String appKey) {
        // A null context or empty app key skips the start entirely, leaving the flag unchanged.
        if (context != null && !TextUtils.isEmpty(appKey)) {
            Map<String, Boolean> builderConfig = new HashMap<String, Boolean>();
            builderConfig.put(StringDecoder.decode(new byte[]{}, 214), false);
            RuntimeConfig.setOptions(builderConfig);
            PluginRuntime.init(context, appKey);
            PluginRuntime.start(new PluginRuntime.StartCallback() {
                @Override
                public void onStartSuccess() {
                    setSdkStarted(true);
                }

                @Override
                public void onStartFailed(Exception e) {
                    setSdkStarted(false);
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 253),
                            TextDecoding.decode(new byte[]{}, 173), e);
                }
            });
        }
    }

    public static boolean getSdkStarted() {
        return sdkStarted;
    }

    /**
     * Four keys always start with empty values. Each later stage runs only if the earlier one
     * succeeded: an empty appId, or a failing runtime id lookup, returns just the defaults; a
     * failing per-app lookup returns before appId is stored; a failing media id lookup is ignored.
     */
    public static Map<String, String> buildReportParams(String appId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(TextDecoding.decode(new byte[]{}, 223), "");
        params.put(StringDecoder.decode(new byte[]{}, 245), "");
        params.put(TextDecoding.decode(new byte[]{}, 177), "");
        params.put(StringDecoder.decode(new byte[]{}, 71), "");
        if (TextUtils.isEmpty(appId)) {
            return params;
        }
        String idKey = TextDecoding.decode(new byte[]{}, 190);
        try {
            params.put(idKey, PluginRuntime.getInstance().getId(null));
        } catch (Exception e) {
            return params;
        }

        String userKey = TextDecoding.decode(new byte[]{}, 117);
        try {
            params.put(userKey, PluginRuntime.getInstance().getIdFor(appId));
            params.put(StringDecoder.decode(new byte[]{}, 111), appId);
        } catch (Exception e) {
            return params;
        }

        String mediaKey = TextDecoding.decode(new byte[]{}, 202);
        try {
            params.put(mediaKey, AdManager.getInstance().getMediaId());
        } catch (Exception e) {
        }
        return params;
    }
}
