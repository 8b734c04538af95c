package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAdWrap;
import com.vivo.mobilead.util.AdReportInfo;
import com.vivo.mobilead.util.AdResponse;

/**
 * An express ad of another ad network: loads through that network's SDK (or with the SDK's bidding answer),
 * tells its load result to the mediation (BaseAdWrap's listener) and then makes its view.
 */
public abstract class BaseNativeExpressAd extends BaseAdWrap implements IBidding {
    protected Context context;
    protected AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    protected AdModel adModel;
    protected AdReportInfo reportInfo;
    protected boolean isBidding;
    protected long loadStartTime;

    public BaseNativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.reportInfo = new AdReportInfo(adParams == null ? null : adParams.getPositionId());
        this.loadStartTime = System.currentTimeMillis();
    }

    public abstract void loadAd();

    /** Loads the ad the SDK's own server chose in bidding (its extra config holds the network's answer). */
    public abstract void loadWithBidding(AdModel model, long duration);

    public abstract void createExpressView();

    /** The price the bidding ad was won at. */
    @Override
    public int getPrice() {
        return adModel == null ? 0 : adModel.getPriceLevel();
    }

    protected void notifyLoadResult(AdResponse response) {
        if (adWrapListener == null) {
            return;
        }
        if (response.isSuccess()) {
            adWrapListener.onAdReady(this);
        } else {
            adWrapListener.onAdFailed(response.getCode(), response.getErrorMsg());
        }
    }

    /** The width (dp) asked for the ad's view, at most the screen's; 0 leaves it to the network. */
    protected int getAcceptedWidth(Context context, int widthDp) {
        if (widthDp <= 0 || context == null) {
            return 0;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(widthDp, (int) (metrics.widthPixels / metrics.density));
    }
}
