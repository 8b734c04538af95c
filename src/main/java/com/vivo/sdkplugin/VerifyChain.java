package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handler.CacheCheckHandler;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.RequestHandler;
import com.vivo.sdkplugin.handler.VerifyHandler;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;
import java.util.List;

/** Runs the verification steps in order; when the last one goes on, the verification has passed. */
public class VerifyChain implements VerifyHandler.Chain {
    private final List<VerifyHandler> handlers = Arrays.asList(new ParamCheckHandler(), new CacheCheckHandler(),
            new RequestHandler());
    private final Activity activity;
    private final AuthenticCallback callback;
    private final String verifyId;
    private final String verifyToken;
    private final String verifyData;
    private final String verifyExtra;
    private int index;

    public VerifyChain(Activity activity, AuthenticCallback callback, String verifyId, String verifyToken,
                       String verifyData, String verifyExtra) {
        this.activity = activity;
        this.callback = callback;
        this.verifyId = verifyId;
        this.verifyToken = verifyToken;
        this.verifyData = verifyData;
        this.verifyExtra = verifyExtra;
    }

    @Override
    public void proceed() {
        if (index < handlers.size()) {
            handlers.get(index++).handle(this);
        } else {
            AuthManager.getInstance().notifySuccess();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getVerifyData() {
        return verifyData;
    }

    public String getVerifyExtra() {
        return verifyExtra;
    }
}
