/*
 * Sends the real-name query as an SdkCall bound to the activity and turns the string map it gets
 * back into calls on VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.client;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/**
 * 查询实名信息，并把结果转交给 VivoRealNameInfoCallback
 */
public class RealNameQuery {

    public static void queryRealName(Activity activity, VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // A missing or unparsable success flag counts as false, so the failure callback
                // runs.
                boolean isCallback = Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 51)), false);
                if (isCallback) {
                    boolean isRealnameAuth = Helpers.stringToBoolean(result.get(TextDecoding.decode(new byte[]{}, 98)), false);
                    // The age range defaults to 0 when its entry is missing or not a number.
                    int ageRangeInt = Helpers.stringToInt(result.get(TextDecoding.decode(new byte[]{}, 187)), 0);
                    callback.onGetRealNameInfoSucc(isRealnameAuth, ageRangeInt);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        // The call name decides which CallHandler SdkCallDispatcher creates for this call.
        SdkCall.newCall(TextDecoding.decode(new byte[]{}, 226))
                .withContext(activity)
                .setCallback(sdkCallback)
                .call();

    }
}
