/*
 * Runs two startup checks. runDynamicEnvCheck logs and then schedules an AssetConfigChecker on a
 * worker thread, but only when self-check is enabled and the environment is not dynamic.
 * verifySdkInterfaces compares the canonical names of two shared interfaces with decoded expected
 * names and throws a RuntimeException if either differs, for example after an interface is renamed
 * or moved to another package.
 */
package com.vivo.unionsdk.manifest;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkEnvChecker {
    public static void runDynamicEnvCheck(Context context) {
        // Only run when self-check is enabled and the env is not dynamic.
        if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            // Helpers.isDynamicEnv is called again for the log text, separately from the check
            // above.
            String msg = TextDecoding.decode(new byte[]{}, 172) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 31), msg);
            // The checker runs asynchronously, so this method returns before the check finishes.
            ThreadUtils.runOnWorkerThread(new AssetConfigChecker(context));
        }
    }

    public static void verifySdkInterfaces() {
        String sdkClientName = ISdkClient.class.getCanonicalName();
        // TextUtils.equals compares by content and treats two nulls as equal.
        boolean isSdkNameChecked = TextUtils.equals(StringDecoder.decode(new byte[]{}, 30), sdkClientName);
        String sdkClientPolicyName = IClientPolicy.class.getCanonicalName();
        boolean isPolicyNameChecked = TextUtils.equals(TextDecoding.decode(new byte[]{}, 61), sdkClientPolicyName);
        // Both names must match; a mismatch in either one alone is enough to throw.
        if (!isSdkNameChecked || !isPolicyNameChecked) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 120));
        }
    }
}
