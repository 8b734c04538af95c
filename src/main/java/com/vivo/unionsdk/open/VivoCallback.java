package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String appId, String errorCode, String result);
}
