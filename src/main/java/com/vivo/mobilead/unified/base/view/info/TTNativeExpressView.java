package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** Another network's rendered express ad as the app's express view; destroying it frees the network's ad. */
public class TTNativeExpressView extends VivoNativeExpressView {
    private final TTNativeExpressAd ad;

    public TTNativeExpressView(Context context, TTNativeExpressAd ad, String token, String requestId,
                               String positionId, IBidding bidding) {
        super(context, ad == null ? null : ad.getExpressAdView(), bidding);
        this.ad = ad;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ad != null) {
            ad.destroy();
        }
    }
}
