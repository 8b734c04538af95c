package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.view.card.BaseRewardView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView2;

/**
 * The screen a loaded reward video plays on (UnifiedVivoRewardVideoAd.showAd opens it): the reward video view fills it
 * and finishes it when the ad closes - the interactive one (RewardVideoView) for an ad that carries its interactive
 * package, RewardVideoView2 otherwise; the back key is the view's back (RewardVideoView2.onBackPressed, onBackKey).
 */
public class RewardVideoActivity extends Activity {

    private BaseRewardView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.takeShowing();
        if (ad == null || ad.getAdModel() == null) {
            finish();
            return;
        }
        AdModel adModel = ad.getAdModel();
        if (adModel.getInteractConfig() != null && !TextUtils.isEmpty(adModel.getInteractConfig().getUrl())) {
            videoView = new RewardVideoView(this);
        } else {
            videoView = new RewardVideoView2(this, new AdContainer(this), UnifiedVivoRewardVideoAd.AD_TYPE);
        }
        videoView.setRewardVideoAdListener(ad.getListener());
        videoView.bind(adModel, ad.getBackUrlInfo(), ad.getRequestId(), 0, 0, ad.isMuted());
        setContentView(videoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (videoView instanceof RewardVideoView2) {
            ((RewardVideoView2) videoView).onBackPressed();
        } else if (videoView != null) {
            videoView.onBackKey();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.destroy();
        }
        super.onDestroy();
    }
}
