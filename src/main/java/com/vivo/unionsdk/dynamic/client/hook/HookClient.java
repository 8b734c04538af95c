package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Finishes the client's start on the main thread. A client from the plug-in (its file in pluginPath) would have its
 * resources joined here first; the built-in client has nothing to join.
 */
public class HookClient {
    public static void start(Context context, String pluginPath, SafetyTask onStarted) {
        ThreadUtils.runOnUiThread(onStarted);
    }
}
