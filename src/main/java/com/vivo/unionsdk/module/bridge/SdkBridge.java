package com.vivo.unionsdk.module.bridge;

import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** Lets the SDK's own pages call the SDK the way the game does (through the proxy client). */
public class SdkBridge {
    private static final SdkBridge INSTANCE = new SdkBridge();

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    public ISdkClient getSdkApi() {
        return SdkInitManager.getInstance().getProxyClient();
    }
}
