package com.vivo.sdkplugin.handler;

import app.strings.codec.text.decoder.PrimaryDecoder;
import app.strings.codec.text.decoder.SecondaryDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.VerifyChain;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamCheckHandler implements VerifyHandler {
    @Override
    public void handle(VerifyHandler.Chain callback) {
        LOG.d(SecondaryDecoder.decode(new byte[]{}, 1), SecondaryDecoder.decode(new byte[]{}, 93));
        VerifyChain verifyChain = (VerifyChain) callback;
        String str = "";
        if (TextUtils.isEmpty(verifyChain.getVerifyId())) {
            str = SecondaryDecoder.decode(new byte[]{}, 171);
        } else if (verifyChain.getActivity() == null) {
            str = PrimaryDecoder.decode(new byte[]{}, 135);
        } else if (verifyChain.getCallback() == null) {
            str = PrimaryDecoder.decode(new byte[]{}, 59);
        } else if (TextUtils.isEmpty(verifyChain.getVerifyToken())) {
            str = SecondaryDecoder.decode(new byte[]{}, 5);
        } else if (TextUtils.isEmpty(verifyChain.getVerifyData())) {
            str = SecondaryDecoder.decode(new byte[]{}, 140);
        } else if (TextUtils.isEmpty(verifyChain.getVerifyExtra())) {
            str = SecondaryDecoder.decode(new byte[]{}, 96);
        }
        if (TextUtils.isEmpty(str)) {
            LOG.i(PrimaryDecoder.decode(new byte[]{}, 31), SecondaryDecoder.decode(new byte[]{}, 91));
            callback.proceed();
            return;
        }
        LOG.i(SecondaryDecoder.decode(new byte[]{}, 94), PrimaryDecoder.decode(new byte[]{}, 204) + str);
        AuthManager.getInstance().reportError(100);
    }
}
