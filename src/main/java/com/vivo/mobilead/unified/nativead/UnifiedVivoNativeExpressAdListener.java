package com.vivo.mobilead.unified.nativead;

/** Told when an express ad's view is shown, clicked or closed. */
public interface UnifiedVivoNativeExpressAdListener {
    void onAdShow(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);
}
