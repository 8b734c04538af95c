package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdPicker;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdRequestTask;

import java.util.UUID;

/**
 * A reward video ad: loadAd asks the ad server (util.AdRequestTask) for the position's ad; the loaded ad
 * (getAdModel) is what the reward video view (unified.base.view.card.RewardVideoView2, or RewardVideoView for an ad
 * with an interactive package) plays, telling this listener of show, click, reward and close.
 */
public class UnifiedVivoRewardVideoAd {

    /** The request's ad type for a reward video position. */
    static final int AD_TYPE = 9;

    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private AdModel adModel;
    private String requestId;

    /** The ad showAd hands to the RewardVideoActivity it opens. */
    private static UnifiedVivoRewardVideoAd showing;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdManager2.getInstance().init(activity);
        AdPicker.load(adParams.getPositionId(), AdRequestTask.create()
                .setPlacementId(adParams.getPositionId())
                .setAdType(AD_TYPE)
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setRequestId(requestId = UUID.randomUUID().toString()), new AdPicker.Listener() {
                    @Override
                    public void onAdPicked(AdModel ad) {
                        adModel = ad;
                        listener.onAdReady();
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        listener.onAdFailed(new VivoAdError(code, msg));
                    }
                });
    }

    /** Plays the loaded ad on its own screen (RewardVideoActivity); the listener hears show, click, reward and close. */
    public void showAd(Activity activity) {
        if (activity == null || adModel == null) {
            return;
        }
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    static UnifiedVivoRewardVideoAd takeShowing() {
        UnifiedVivoRewardVideoAd ad = showing;
        showing = null;
        return ad;
    }

    String getRequestId() {
        return requestId;
    }

    BackUrlInfo getBackUrlInfo() {
        return adParams.getBackUrlInfo();
    }

    boolean isMuted() {
        return adParams.getVideoPlayMute();
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public UnifiedVivoRewardVideoAdListener getListener() {
        return listener;
    }
}
