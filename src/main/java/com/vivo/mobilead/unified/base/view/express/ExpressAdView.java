package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;

import app.ads.sdk.ads.nativead.FeeInfoManager;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** Another network's express ad view as the app's express view; destroying it frees the network's view. */
public class ExpressAdView extends VivoNativeExpressView {
    private final FeeInfoManager adView;

    public ExpressAdView(Context context, FeeInfoManager adView, String token, String positionId,
                         String requestId, IBidding bidding) {
        super(context, adView, bidding);
        this.adView = adView;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
