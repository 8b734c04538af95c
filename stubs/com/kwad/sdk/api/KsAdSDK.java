// Stand-in for the Kuaishou ad network SDK (com.kwad, an AAR not on Maven Central). The SDK is not in
// the app: it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
