package app.ad.platform.manager;

import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/** The channel's interstitial agent (image and video interstitials): loads one per ad and shows it when asked. */
public class InterstitialAdManager {
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();

    public void loadAd(final AdParam adParam) {
        final int id = adParam.getId();
        Activity activity = AdManager.getInstance().getCurrentActivity();
        if (activity == null) {
            adParam.notifyLoadFailed("-1", "no activity");
            return;
        }
        AdParams params = new AdParams.Builder(adParam.getPositionId()).build();
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(activity, params, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                adParam.notifyLoadSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                interstitialAds.remove(id);
                adParam.notifyLoadFailed("" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdShow() {
                adParam.notifyShow();
            }

            @Override
            public void onAdClick() {
                adParam.notifyClick();
            }

            @Override
            public void onAdClose() {
                releaseAd(adParam);
            }
        });
        interstitialAds.put(id, interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdParam adParam, AdHost2 adHost) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(adParam.getId());
        if (interstitialAd == null || !adParam.isLoaded()) {
            adParam.notifyShowFailed("-1", "interstitial not loaded");
            return;
        }
        interstitialAd.showAd();
    }

    public void releaseAd(AdParam adParam) {
        removeAd(adParam);
        adParam.notifyClose();
    }

    /** Drops the ad without telling anyone (its request has timed out or is closed). */
    public void removeAd(AdParam adParam) {
        interstitialAds.remove(adParam.getId());
    }
}
