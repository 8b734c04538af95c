package com.vivo.sdkplugin.handler;

/** One step of the verification chain (params, cache, server request). */
public interface VerifyHandler {
    void handle(Chain chain);

    interface Chain {
        /** Goes on to the next step. */
        void proceed();
    }
}
