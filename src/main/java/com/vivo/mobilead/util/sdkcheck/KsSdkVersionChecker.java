/*
 * Reads the version string that KsAdSDK reports and returns true only when it equals one decoded
 * constant string.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.text.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersionChecker {

    public static boolean isKsVersionMatch() {
        String ksSdkVersion = KsAdSDK.getSDKVersion();
        // Calling equals on the decoded constant rather than on the version means a null version
        // gives false.
        if (StringDecoder.decodeString(new byte[]{}, 38).equals(ksSdkVersion)) {
            return true;
        }
        return false;
    }
}
