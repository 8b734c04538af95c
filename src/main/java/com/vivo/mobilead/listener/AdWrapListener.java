package com.vivo.mobilead.listener;

/** Told the load result of a network's ad (BaseAdWrap). */
public interface AdWrapListener {
    void onAdReady(Object ad);

    void onAdFailed(int code, String msg);
}
