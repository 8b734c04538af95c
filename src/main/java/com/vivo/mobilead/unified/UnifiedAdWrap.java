package com.vivo.mobilead.unified;

/** An ad of one format from one network, as the SDK holds it: it can be destroyed. */
public abstract class UnifiedAdWrap {

    private volatile boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
