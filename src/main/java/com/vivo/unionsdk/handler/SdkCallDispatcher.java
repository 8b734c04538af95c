/*
 * Maps an SdkCall's name to a new handler: one name gets RealNameCallHandler, and any other gets
 * FallbackCallHandler.
 */
package com.vivo.unionsdk.handler;

import app.text.codec.TextDecoding;

import com.vivo.unionsdk.open.template.SdkCall;

/**
 * 指令处理器分发工厂
 * 根据 SdkCall 指令类型，创建对应的 CallHandler
 */
public class SdkCallDispatcher {

    public static CallHandler createHandler(SdkCall call) {
        // getCall() must not return null, since equals is called on it.
        if (call.getCall().equals(TextDecoding.decode(new byte[]{}, 210))) {
            return new RealNameCallHandler();
        }
        return new FallbackCallHandler();
    }
}
