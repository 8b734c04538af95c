/*
 * Runs a real-name query on the given ISdkClient and packs the outcome into a string map for the
 * call's SdkCallback, with booleans and the age range written as text.
 */
package com.vivo.unionsdk.handler;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名信息指令处理器
 * 调用 ISdkClient 的 getRealNameInfo 接口，并把结果交给指令回调
 */
public class RealNameCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's context must be an Activity, or this cast throws ClassCastException.
        client.getRealNameInfo(
                (Activity) call.getContext(),
                new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int ageRange) {
                        Map<String, String> result = new HashMap<>();
                        // On success three entries go out: a flag set to true, the real-name
                        // result and the age range, each converted with String.valueOf.
                        result.put(TextDecoding.decode(new byte[]{}, 16), String.valueOf(true));
                        result.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(isRealName));
                        result.put(TextDecoding.decode(new byte[]{}, 100), String.valueOf(ageRange));
                        call.getCallback().onSdkResult(result);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        Map<String, String> result = new HashMap<>();
                        // On failure only this one entry, set to true, goes out; the real-name and
                        // age entries are absent.
                        result.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(true));
                        call.getCallback().onSdkResult(result);
                    }
                }
        );
    }
}
