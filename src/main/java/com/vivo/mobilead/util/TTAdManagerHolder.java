package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The other network's SDK manager, once that SDK is started. */
public class TTAdManagerHolder {

    public static boolean isInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getManager() {
        return TTAdSdk.getAdManager();
    }
}
