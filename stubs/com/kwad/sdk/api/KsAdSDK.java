// Stand-in for the Kuaishou ad network SDK (com.kwad, an AAR not on Maven Central). The SDK is not in
// the app: it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            listener.onError(-1, "ad network SDK not in the app");
        }
    };

    public static String getSDKVersion() {
        return null;
    }

    /** Its loads fail at once: the network is not in the app. */
    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
