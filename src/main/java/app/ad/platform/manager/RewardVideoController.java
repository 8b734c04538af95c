package app.ad.platform.manager;

import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;
import app.util.Logger;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The channel's reward video agent: loads one video per ad, plays it when asked, and tells the ad's request
 * whether the player earned the reward before the video closed.
 */
public class RewardVideoController {
    private static final String TAG = "RewardVideoController";
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    private boolean playing;

    public void loadAd(final AdParam adParam) {
        final int id = adParam.getId();
        Activity activity = AdManager.getInstance().getCurrentActivity();
        if (activity == null) {
            adParam.notifyLoadFailed("-1", "no activity");
            return;
        }
        AdParams params = new AdParams.Builder(adParam.getPositionId()).build();
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(activity, params, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                adParam.notifyLoadSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                videoAds.remove(id);
                adParam.notifyLoadFailed("" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdShow() {
                playing = true;
                adParam.notifyShow();
            }

            @Override
            public void onAdClick() {
                adParam.notifyClick();
            }

            @Override
            public void onAdClose() {
                closeAd(adParam);
            }

            @Override
            public void onRewardVerify() {
                adParam.notifyReward();
            }
        });
        videoAds.put(id, videoAd);
        videoAd.loadAd();
    }

    public void showAd(AdParam adParam, AdHost2 adHost) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adParam.getId());
        if (videoAd == null || !adParam.isLoaded()) {
            adParam.notifyShowFailed("-1", "video not loaded");
            return;
        }
        Activity activity = adHost != null ? adHost.getActivity() : null;
        videoAd.showAd(activity != null ? activity : AdManager.getInstance().getCurrentActivity());
    }

    /** Whether a video plays now (the back key then belongs to it). */
    public boolean isLoaded() {
        return playing;
    }

    public void closeAd(AdParam adParam) {
        playing = false;
        removeAd(adParam);
        adParam.notifyClose();
    }

    /** Drops the ad without telling anyone (its request has timed out or is closed). */
    public void removeAd(AdParam adParam) {
        videoAds.remove(adParam.getId());
    }

    public void onAdPause() {
        Logger.debug(TAG, "paused, playing=" + playing);
    }

    public void onAdResume() {
        Logger.debug(TAG, "resumed, playing=" + playing);
    }
}
