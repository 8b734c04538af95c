/*
 * ResultCallback used by UpdateUserInfoRunnable when code is 0; on a result, it sets the given
 * FeeInfo's result to a new empty map.
 */
package com.torletor.agent;

import sdk.core.callback.FeeInfo;
import sdk.core.callback.ResultCallback;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ResultCallback {
    public final UpdateUserInfoRunnable runnable;

    public UpdateUserInfoCallback(UpdateUserInfoRunnable updateUserInfoRunnable) {
        this.runnable = updateUserInfoRunnable;
    }

    @Override
    public void onResult(FeeInfo feeInfo) {
        feeInfo.setResult(new HashMap<>());
        throw null;
    }
}
