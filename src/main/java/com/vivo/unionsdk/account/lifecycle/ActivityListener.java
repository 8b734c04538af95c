package com.vivo.unionsdk.account.lifecycle;

/** Told when the SDK's activity stage changes. */
public interface ActivityListener {
    void onEvent(int state);
}
