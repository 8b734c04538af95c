// Stand-in for the Pangle ad network SDK (com.bytedance.sdk.openadsdk): the SDK is not in the app, so its
// manager reports no version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return null;
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
