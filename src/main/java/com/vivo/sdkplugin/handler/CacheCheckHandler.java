/*
 * A verification step that calls proceed on the chain when the auth manager reports a cache for a
 * fixed key. Otherwise it opens a client activity instead, and the chain stops here. The chain
 * object must be a VerifyChain, because the jump reads its activity.
 */
package com.vivo.sdkplugin.handler;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.VerifyChain;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class CacheCheckHandler implements VerifyHandler {
    private void jumpToClient(VerifyHandler.Chain callback) {
        Activity activity = ((VerifyChain) callback).getActivity();
        HashMap<String, String> hashMap = new HashMap<>();
        // The value 1002 is stored as a string, and the same map goes both into the URL query and
        // to the jump helper.
        hashMap.put(StringDecoder.decode(new byte[]{}, 128), String.valueOf(1002));
        hashMap.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 182));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 93), hashMap), activity.getPackageName(), hashMap);
    }

    @Override
    public void handle(VerifyHandler.Chain callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 223));
        if (AuthManager.getInstance().hasCache(StringDecoder.decode(new byte[]{}, 216))) {
            LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 95));
            callback.proceed();
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 157));
            // There is no proceed call on this path, so the chain does not advance after the jump.
            jumpToClient(callback);
        }
    }
}
