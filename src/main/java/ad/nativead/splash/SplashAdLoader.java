/*
 * Loads and shows splash ads through the vivo unified splash SDK, in one of two modes chosen by
 * the AdParam. With a null param or an id of -1 it runs as the default launch splash: it places a
 * launch view and then the ad into layouts found through AdManager and reports events with
 * AdParam.report. Otherwise it caches each ready ad view by id in a SparseArray and sends events
 * to that AdParam. loadSplash is the entry point. It may delay the first fetch, then fetchSplashAD
 * builds the request and registers a listener whose callbacks call openAd to display the ad and
 * closeAd to tear it down, while openSplash later shows a view cached for an id.
 */
package ad.nativead.splash;

import app.config.remote.AppConfig;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.device.DeviceOrientationUtil;
import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;
import ad.view.helper.AdSdkManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdLoader {
    private static final String TAG = null;
    private UnifiedVivoSplashAd vivoSplashAd;
    private View mAdView;
    /**
     * Only the first loadSplash call can be delayed. The flag is cleared on that call whether or
     * not a delay turns out to be needed.
     */
    private boolean isFirstTime = true;
    /**
     * Keyed by AdParam id. onAdReady adds an entry, closeAd removes it, and openSplash reads it.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * Ends an ad in either mode: default mode reports a close for the slot, while id mode drops
     * the cached view and notifies the param. The layout found through AdManager is cleared in
     * both cases.
     */
    private void closeAd(final String adSlotId, final AdParam adParam) {
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 159));
        // A null param or an id of -1 selects default mode. Every callback below repeats this same
        // test.
        if (adParam == null || adParam.getId() == -1) {
            AdParam.report(TextDecoding.decode(new byte[]{}, 119), AdParam.SplashAdSlotKeys.KEY_CLOSE, adSlotId);
        } else {
            mAdView = mAdViewArray.get(adParam.getId());
            mAdViewArray.remove(adParam.getId());
            adParam.notifyClose();
        }
        ViewGroup container = AdManager.getInstance().findLayout(TextDecoding.decode(new byte[]{}, 201));
        container.removeAllViews();
        mAdView = null;
    }

    /**
     * Starts one SDK request. Each listener callback captures the slot id, param and host given
     * here, so concurrent requests for different ids keep their own context.
     */
    private void fetchSplashAD(final Activity act, final String AdSlotID, final AdParam adParam, final AdHost2 adHost2) {
        // Only default mode puts the app's launch view into a layout, filling it at full size
        // before the ad request starts.
        if (adParam == null || adParam.getId() == -1) {
            View launchView = AppConfig.getInstance().createView(act, AppConfig.getInstance().getSplashSlotId());
            ViewGroup container = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 34));
            container.addView(launchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 164), TextDecoding.decode(new byte[]{}, 219) + (adParam == null ? -1 : adParam.getId()));
        AdParams.Builder builder = new AdParams.Builder(AdSlotID);
        // The SDK is given 3000 ms to fetch the ad.
        builder.setFetchTimeout(3000);
        // The orientation sent follows the device at fetch time: landscape sends 2, portrait sends
        // 1.
        if (!DeviceOrientationUtil.isPortrait(act)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd(act, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View adView) {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 239));
                // Default mode keeps the view in mAdView for openAd and passes no host. Id mode
                // caches the view under the id and passes the host along.
                if (adParam == null || adParam.getId() == -1) {
                    mAdView = adView;
                    AdParam.report(TextDecoding.decode(new byte[]{}, 213), AdParam.SplashAdSlotKeys.KEY_READY, AdSlotID);
                    openAd(adView, adParam, null);
                } else {
                    mAdViewArray.put(adParam.getId(), adView);
                    adParam.notifyReady();
                    openAd(adView, adParam, adHost2);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 114) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 193) + vivoAdError.getMsg());
                // A failure goes to the param in id mode, or to AdParam.report in default mode,
                // and then closeAd clears the layout either way.
                if (adParam != null && adParam.getId() != -1) {
                    adParam.onLoadFailed(StringDecoder.decode(new byte[]{}, 119), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    AdParam.report(StringDecoder.decode(new byte[]{}, 174), AdParam.SplashAdSlotKeys.KEY_FAILED, AdSlotID);
                }
                closeAd(AdSlotID, adParam);
            }

            @Override
            public void onAdTimeOver() {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 189));
                // Time-over and skip are handled the same way: default mode reports a dismiss and
                // then a reload for the slot, and id mode notifies the param of a close.
                if (adParam == null || adParam.getId() == -1) {
                    AdParam.report(StringDecoder.decode(new byte[]{}, 147), AdParam.SplashAdSlotKeys.KEY_DISMISS, AdSlotID);
                    AdParam.report(StringDecoder.decode(new byte[]{}, 170), AdParam.SplashAdSlotKeys.KEY_RELOAD, AdSlotID);
                } else {
                    adParam.notifyClose();
                }
                closeAd(AdSlotID, adParam);
            }

            @Override
            public void onAdShow() {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 70));
                if (adParam == null || adParam.getId() == -1) {
                    AdParam.report(StringDecoder.decode(new byte[]{}, 66), AdParam.SplashAdSlotKeys.KEY_SHOW, AdSlotID);
                } else {
                    adParam.notifyShow();
                }
            }

            @Override
            public void onAdSkip() {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 252), TextDecoding.decode(new byte[]{}, 162));
                if (adParam == null || adParam.getId() == -1) {
                    AdParam.report(TextDecoding.decode(new byte[]{}, 183), AdParam.SplashAdSlotKeys.KEY_DISMISS, AdSlotID);
                    AdParam.report(TextDecoding.decode(new byte[]{}, 236), AdParam.SplashAdSlotKeys.KEY_RELOAD, AdSlotID);
                } else {
                    adParam.notifyClose();
                }
                closeAd(AdSlotID, adParam);
            }

            @Override
            public void onAdClick() {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 206), TextDecoding.decode(new byte[]{}, 48));
                if (adParam == null || adParam.getId() == -1) {
                    AdParam.report(TextDecoding.decode(new byte[]{}, 96), AdParam.SplashAdSlotKeys.KEY_CLICK, AdSlotID);
                } else {
                    adParam.notifyClick();
                }
            }
        }, builder.build());
        // This only starts the request. Results arrive later through the listener above.
        vivoSplashAd.loadAd();
    }

    /**
     * First clears the layout found through AdManager, then hands the view to the host if one was
     * given, or else adds mAdView to a layout.
     */
    private void openAd(View adView, AdParam adParam, AdHost2 adHost2) {
        Logger.info(TextDecoding.decode(new byte[]{}, 164), TextDecoding.decode(new byte[]{}, 215) + (adParam == null ? -1 : adParam.getId()));
        ViewGroup container = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 26));
        container.removeAllViews();
        // This branch is taken only in id mode, because onAdReady passes a null host in default
        // mode. The host adds the view and the cleared layout stays empty.
        if (adParam != null && adHost2 != null) {
            adHost2.addADView(adView, TextDecoding.decode(new byte[]{}, 29));
            return;
        }
        // This branch uses mAdView, not the adView argument. Errors from addView, such as
        // Android's IllegalStateException when the view already has a parent, are printed and
        // swallowed.
        if (mAdView != null) {
            try {
                ViewGroup container2 = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 251));
                container2.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 36));
        }
    }

    /**
     * The activity is looked up through AppContextHelper when the fetch actually runs, so a
     * delayed fetch uses whatever activity is current at that moment.
     */
    public void loadSplash(final String AdSlotID, final AdParam adParam, final AdHost2 adHost2) {
        if (isFirstTime) {
            isFirstTime = false;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 95));
            // The first splash waits until three seconds have passed since SDK init.
            long duration = System.currentTimeMillis() - AdSdkManager.getInstance().getInitTime();
            // Example: SDK init at t=1000 ms and a first call at t=2200 ms give a duration of
            // 1200, so the fetch is posted 1800 ms later, 3 s after init. A duration of zero or
            // below, or of 3000 or more, fetches at once.
            if (duration < 3000 && duration > 0) {
                MainThreadUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 9));
                        fetchSplashAD(app.di.AppContextHelper.getInstance().getCurrentActivity(), AdSlotID, adParam, adHost2);
                    }
                }, 3000 - duration);
                return;
            }
        }
        fetchSplashAD(app.di.AppContextHelper.getInstance().getCurrentActivity(), AdSlotID, adParam, adHost2);
    }

    /**
     * Requires a non-null adParam, because getId is called on it. A view shown from here stays
     * cached until closeAd removes it.
     */
    public void openSplash(AdParam adParam, AdHost2 adHost2) {
        View adView = mAdViewArray.get(adParam.getId());
        if (adView != null) {
            openAd(adView, adParam, adHost2);
        } else {
            // With no cached view for the id, the param is told the load failed instead.
            adParam.onLoadFailed(TextDecoding.decode(new byte[]{}, 228), TextDecoding.decode(new byte[]{}, 35), "", "");
        }
    }

    public void clearTimeOutAd(AdParam adParam) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
