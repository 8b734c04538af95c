package com.vivo.unionsdk.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Carries out one SdkCall on the client. */
public interface CallHandler {
    void handle(ISdkClient client, SdkCall call);
}
