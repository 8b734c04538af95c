/*
 * Sends the chain's four verify values as a request through the union SDK manager, along with the
 * package name of the chain's activity. The result comes back through a callback and is routed by
 * code: 0 advances the chain, -500 opens a client activity, and any other code goes to
 * verifyFailed on the chain callback.
 */
package com.vivo.sdkplugin.handler;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.VerifyChain;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class RequestHandler implements VerifyHandler {
    @Override
    public void handle(final VerifyHandler.Chain callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 117));
        final VerifyChain pluginCallbackEx = (VerifyChain) callback;
        // A null activity would throw here, and ParamCheckHandler is the step that rejects one.
        String packageName = pluginCallbackEx.getActivity().getPackageName();
        VerifyRequest request = new VerifyRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        String verifyId = pluginCallbackEx.getVerifyId();
        hashMap.put(StringDecoder.decode(new byte[]{}, 226), verifyId);
        String verifyToken = pluginCallbackEx.getVerifyToken();
        hashMap.put(StringDecoder.decode(new byte[]{}, 125), verifyToken);
        String verifyData = pluginCallbackEx.getVerifyData();
        hashMap.put(StringDecoder.decode(new byte[]{}, 168), verifyData);
        String verifyExtra = pluginCallbackEx.getVerifyExtra();
        hashMap.put(StringDecoder.decode(new byte[]{}, 138), verifyExtra);
        request.setParams(hashMap);
        // The result callback may run after handle returns. pluginCallbackEx is final so that the
        // anonymous class can capture it.
        UnionSdkManager.getInstance().executeRequest(request, new ResultCallback() {
            @Override
            public void onResult(int i) {
                if (i == 0) {
                    pluginCallbackEx.proceed();
                    return;
                }
                // -500 hands the verification over to the client app
                if (i == -500) {
                    Activity activity = pluginCallbackEx.getActivity();
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put(StringDecoder.decode(new byte[]{}, 62), String.valueOf(1002));
                    hashMap2.put(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 56));
                    // As on the cache-miss path in CacheCheckHandler, this ends the chain without
                    // calling proceed or verifyFailed.
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 244), hashMap2), activity.getPackageName(), hashMap2);
                    return;
                }
                // Every non-zero code other than -500 reaches the caller's callback unchanged; for
                // example, a result of 3 calls verifyFailed(3).
                pluginCallbackEx.getCallback().verifyFailed(i);
            }
        }, packageName);
    }
}
