package com.vivo.mobilead.unified.base.view.bridge;

/** The base of the objects an ad web view hands to its page as a JavaScript interface; each declares its own calls. */
public abstract class AdJsBridgeBase {
}
