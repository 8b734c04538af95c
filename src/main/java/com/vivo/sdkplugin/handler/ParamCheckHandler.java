/*
 * Validates the chain's inputs before any later step. The values are checked in a fixed order, and
 * the first missing one selects a reason that is logged. On a missing value, the auth manager is
 * told of failure with code 100 and the chain does not advance.
 */
package com.vivo.sdkplugin.handler;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.VerifyChain;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamCheckHandler implements VerifyHandler {
    @Override
    public void handle(VerifyHandler.Chain callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 93));
        VerifyChain verifyChain = (VerifyChain) callback;
        // An empty string means nothing is missing. Each branch below sets it only for the first
        // missing value, so the later checks are skipped.
        String str = "";
        if (TextUtils.isEmpty(verifyChain.getVerifyId())) {
            str = StringDecoder.decode(new byte[]{}, 171);
        } else if (verifyChain.getActivity() == null) {
            str = StringDecoder.decode(new byte[]{}, 135);
        } else if (verifyChain.getCallback() == null) {
            str = StringDecoder.decode(new byte[]{}, 59);
        } else if (TextUtils.isEmpty(verifyChain.getVerifyToken())) {
            str = StringDecoder.decode(new byte[]{}, 5);
        } else if (TextUtils.isEmpty(verifyChain.getVerifyData())) {
            str = StringDecoder.decode(new byte[]{}, 140);
        } else if (TextUtils.isEmpty(verifyChain.getVerifyExtra())) {
            str = StringDecoder.decode(new byte[]{}, 96);
        }
        if (TextUtils.isEmpty(str)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 91));
            callback.proceed();
            return;
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 204) + str);
        // Failure is reported through the auth manager, not through the chain's own callback, and
        // proceed is not called.
        AuthManager.getInstance().notifyFailed(100);
    }
}
