package com.vivo.unionsdk.pluginlink;

import android.content.Context;

/**
 * Used when the account app can't host the SDK's service (missing or too old): there is nothing to bind, so it
 * reports that at once and the SDK falls back to its own web login (VerifySession -> SdkConfig.start).
 */
public class LegacyVerifier extends BasePluginClient {
    public static final int RESULT_NO_SERVICE = 4;

    public LegacyVerifier(Context context, String pluginName, int clientType, PluginCallback callback) {
        super(context, pluginName, clientType, callback);
    }

    @Override
    public void startPluginCheck() {
        if (callback != null) {
            callback.onVerifyResult(RESULT_NO_SERVICE);
        }
    }
}
