/*
 * Asks the TTAdSdk ad manager for its SDK version and returns true only when that string equals
 * one decoded constant.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.text.codec.TextDecoding;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersionChecker {

    public static boolean isTtVersionMatch() {
        String ttSdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        if (TextDecoding.decode(new byte[]{}, 210).equals(ttSdkVersion)) {
            return true;
        }
        return false;
    }
}
