/*
 * ResultCallback that LoginWithTypeRunnable passes to the two-argument SocialAgent.login; on a
 * result, it sets the FeeInfo's result to an empty map.
 */
package com.torletor.agent;

import sdk.core.callback.FeeInfo;
import sdk.core.callback.ResultCallback;

import java.util.HashMap;

public class LoginWithTypeCallback implements ResultCallback {
    public final LoginWithTypeRunnable runnable;

    public LoginWithTypeCallback(LoginWithTypeRunnable loginWithTypeRunnable) {
        this.runnable = loginWithTypeRunnable;
    }

    @Override
    public void onResult(FeeInfo feeInfo) {
        feeInfo.setResult(new HashMap<>());
        throw null;
    }
}
