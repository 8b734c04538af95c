package app.ad.platform.manager;

import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** The channel's banner agent: loads a banner per ad, puts its view into the host, and takes it away again. */
public class BannerAdController {
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdParam adParam) {
        final int id = adParam.getId();
        Activity activity = AdManager.getInstance().getCurrentActivity();
        if (activity == null) {
            adParam.notifyLoadFailed("-1", "no activity");
            return;
        }
        AdParams params = new AdParams.Builder(adParam.getPositionId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, params, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                bannerViews.put(id, adView);
                adParam.notifyLoadSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                bannerAds.remove(id);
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
                closeBanner(adParam);
            }
        });
        bannerAds.put(id, bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdParam adParam, AdHost2 adHost) {
        View bannerView = bannerViews.get(adParam.getId());
        if (bannerView == null) {
            adParam.notifyShowFailed("-1", "banner not loaded");
            return;
        }
        if (adHost != null) {
            adHost.addADView(bannerView, adParam.getAdType());
        } else {
            AdManager.getInstance().attachViewTo(bannerView, adParam.getAdType());
        }
    }

    public void closeBanner(AdParam adParam) {
        clearTimeOutAd(adParam);
        adParam.notifyClose();
    }

    /** Drops the ad's banner without telling anyone (its request has timed out or is closed). */
    public void clearTimeOutAd(AdParam adParam) {
        int id = adParam.getId();
        View bannerView = bannerViews.get(id);
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerViews.remove(id);
        UnifiedVivoBannerAd bannerAd = bannerAds.get(id);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(id);
    }

    /** A banner takes no touches from the game's screen. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
