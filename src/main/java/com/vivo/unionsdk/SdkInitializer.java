package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.open.VivoConfigInfo;

/**
 * Sets up the SDK's own (web) side: the account cache at start, and the web login when the account app can't
 * be used (SdkConfig.start after a failed verification).
 */
public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        PluginManager.getInstance().init(context);
    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        init(context);
        LoginManager.getInstance().init(context, configInfo);
    }
}
