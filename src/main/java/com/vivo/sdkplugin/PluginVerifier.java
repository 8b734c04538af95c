package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.unionsdk.open.AuthenticCallback;

/** Starts the game's verification (VerifyChain) with its app id, package, key and secret. */
public class PluginVerifier {
    private final VerifyChain chain;

    private PluginVerifier(VerifyChain chain) {
        this.chain = chain;
    }

    public static PluginVerifier create(AuthenticCallback callback, Activity activity, String appId, String pkgName,
                                        String appKey, String appSecret) {
        return new PluginVerifier(new VerifyChain(activity, callback, appId, appKey, pkgName, appSecret));
    }

    public void start() {
        chain.proceed();
    }
}
