// Stand-in for the Pangle ad network SDK (com.bytedance.sdk.openadsdk): the SDK is not in the app, so its
// manager reports no version, it is never started and its loads fail.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return null;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                    listener.onError(-1, "ad network SDK not in the app");
                }
            };
        }
    };

    /** The SDK is not in the app: never started. */
    public static boolean isInitSuccess() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
