package com.vivo.unionsdk.pluginlink;

import android.content.Context;

/** A way to reach the account app (bound service, or the older way); tells its callback how that went. */
public abstract class BasePluginClient {

    /** Told the outcome of reaching the account app: 0 connected, other values failed. */
    public interface PluginCallback {
        void onVerifyResult(int result);
    }

    protected final Context context;
    protected final String pluginName;
    protected int clientType;
    protected PluginCallback callback;

    protected BasePluginClient(Context context, String pluginName, int clientType, PluginCallback callback) {
        this.context = context;
        this.pluginName = pluginName;
        this.clientType = clientType;
        this.callback = callback;
    }

    public void start() {
        startPluginCheck();
    }

    public abstract void startPluginCheck();

    /** Stops telling the old callback (a new client takes over). */
    public void release() {
        callback = null;
    }
}
