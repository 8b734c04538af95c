/*
 * Handles calls whose name SdkCallDispatcher does not match by logging an error that includes the
 * call name; the call's callback is never invoked.
 */
package com.vivo.unionsdk.handler;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

/**
 * 未知指令处理器
 * 仅打印错误日志，不做业务处理
 */
public class FallbackCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String message = StringDecoder.decode(new byte[]{}, 124) + call.getCall();
        LOG.e(TextDecoding.decode(new byte[]{}, 123), message);
    }
}
