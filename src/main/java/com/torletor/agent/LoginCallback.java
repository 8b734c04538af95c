/*
 * ResultCallback that LoginRunnable passes to SocialAgent.login; on a result, it keeps its
 * runnable and sets the FeeInfo's result to an empty map.
 */
package com.torletor.agent;

import sdk.core.callback.FeeInfo;
import sdk.core.callback.ResultCallback;

import java.util.HashMap;

public class LoginCallback implements ResultCallback {
    public final LoginRunnable runnable;

    public LoginCallback(LoginRunnable loginRunnable) {
        this.runnable = loginRunnable;
    }

    @Override
    public void onResult(FeeInfo feeInfo) {
        feeInfo.setResult(new HashMap<>());
        throw null;
    }
}
