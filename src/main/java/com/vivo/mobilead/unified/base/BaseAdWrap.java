package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.listener.AdWrapListener;
import com.vivo.mobilead.unified.UnifiedAdWrap;

/** A network's ad with a listener for its load result (cleared when the ad is dropped). */
public abstract class BaseAdWrap extends UnifiedAdWrap {

    protected AdWrapListener adWrapListener;

    public void setAdWrapListener(AdWrapListener listener) {
        this.adWrapListener = listener;
    }
}
