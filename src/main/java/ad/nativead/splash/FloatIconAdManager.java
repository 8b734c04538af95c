/*
 * Manages floating icon ads that are keyed by AdParam id. loadIconAD builds an SDK float-icon ad
 * on the current activity, stores it in iconAdArray and starts loading, and the listener forwards
 * each lifecycle event to that AdParam. openIconAd reads offsets from the AdParam and shows the
 * stored ad on the host activity. Only one icon is held at a time: once an ad is ready,
 * canLoadIconAD stays false until closeIconAd clears it and replays any load request parked in
 * tADParam.
 */
package ad.nativead.splash;

import ad.manager.AdHost2;
import ad.manager.AdParam;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdManager {

    private final static String TAG = null;

    /**
     * Set when a show is requested and cleared on close, so onAdFailed can tell a failed show from
     * a failed load.
     */
    private boolean openADed;
    /**
     * Holds a single parked request, so a second load that arrives while blocked overwrites the
     * first.
     */
    private AdParam tADParam;

    /**
     * Ads keyed by AdParam id, from the load request until they close, fail, time out or are
     * destroyed.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Turns false only in onAdReady, so loads requested before any ad is ready are never parked.
     */
    private boolean canLoadIconAD = true;

    public void clearTimeOutAd(AdParam adParam) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParam.getId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(adParam.getId());
        }
    }

    /**
     * With no ad stored under the id, this reports an error and returns without notifying close or
     * replaying a parked load.
     */
    public void closeIconAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParam.getId());
        if (unifiedVivoFloatIconAd == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 238),
                    TextDecoding.decode(new byte[]{}, 54), "", "");
            return;
        }
        adParam.notifyClose();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(adParam.getId());
        // The flag is cleared before the replay, or loadIconAD would just park the request again.
        canLoadIconAD = true;
        // a load requested while an icon was showing runs once it is closed
        if (tADParam != null) {
            AdParam tDadParam = tADParam;
            // The field is emptied before the call because loadIconAD may park a new request in
            // it.
            tADParam = null;
            loadIconAD(tDadParam);
        }
    }

    public void loadIconAD(final AdParam adParam) {
        if (!canLoadIconAD) {
            tADParam = adParam;
            return;
        }
        final AdParams adParams = new AdParams.Builder(adParam.getPositionId()).build();
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(
                app.di.AppContextHelper.getInstance().getCurrentActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.info(TextDecoding.decode(new byte[]{}, 32),
                        TextDecoding.decode(new byte[]{}, 64) + adParam.getId());
                canLoadIconAD = false;
                adParam.notifyLoadSuccess();
                adParam.notifyReady();
            }

            @Override
            public void onAdShow() {
                Logger.info(TextDecoding.decode(new byte[]{}, 6),
                        StringDecoder.decode(new byte[]{}, 21));
                adParam.notifyShow();
            }

            @Override
            public void onAdClick() {
                Logger.info(StringDecoder.decode(new byte[]{}, 242),
                        TextDecoding.decode(new byte[]{}, 208));
                adParam.notifyClick();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.info(StringDecoder.decode(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 228) + vivoAdError.getCode()
                        + TextDecoding.decode(new byte[]{}, 215) + vivoAdError.getMsg());
                // The entry is dropped on failure, so a later openIconAd or closeIconAd for this
                // id reports an error.
                iconAdArray.remove(adParam.getId());
                if (openADed) {
                    adParam.notifyShowFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                    adParam.notifyClose();
                } else {
                    adParam.notifyLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClose() {
                Logger.info(TextDecoding.decode(new byte[]{}, 78),
                        TextDecoding.decode(new byte[]{}, 130));
                // The flag is reset before closing, so a failure from a later load is reported as
                // a load failure.
                openADed = false;
                closeIconAd(adParam);
            }
        });
        // The ad is stored before loading so that openIconAd and closeIconAd can look it up by id.
        iconAdArray.put(adParam.getId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }


    /**
     * Only the stored ads are released here; canLoadIconAD and tADParam are left as they are.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null) {
                unifiedVivoFloatIconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(AdParam adParam, AdHost2 AdHost2) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParam.getId());
        // The checks run in order (host, then activity, then stored ad), and the first one that
        // fails reports an error and stops.
        if (AdHost2 == null) {
            adParam.reportError(TextDecoding.decode(new byte[]{}, 74),
                    TextDecoding.decode(new byte[]{}, 148), "", "");
            return;
        }
        if (AdHost2.getActivity() == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 91),
                    TextDecoding.decode(new byte[]{}, 163), "", "");
            return;
        }
        if (unifiedVivoFloatIconAd == null) {
            adParam.reportError(TextDecoding.decode(new byte[]{}, 52),
                    TextDecoding.decode(new byte[]{}, 166), "", "");
            return;
        }
        String adWidth = adParam.getParam(TextDecoding.decode(new byte[]{}, 6));
        // An empty value falls back to WRAP_CONTENT, and a non-numeric value makes parseInt throw.
        // For example, width "120" with an empty height gives 120 by WRAP_CONTENT.
        int w = adWidth.length() > 0 ? Integer.parseInt(adWidth) : ViewGroup.LayoutParams.WRAP_CONTENT;
        String adHeight = adParam.getParam(StringDecoder.decode(new byte[]{}, 115));
        int h = adHeight.length() > 0 ? Integer.parseInt(adHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        String adLeft = adParam.getParam(TextDecoding.decode(new byte[]{}, 0));
        // Left and top fall back to the WRAP_CONTENT constant, which is -2, and that value is then
        // used as a pixel offset.
        int l = adLeft.length() > 0 ? Integer.parseInt(adLeft) : ViewGroup.LayoutParams.WRAP_CONTENT;

        String adTop = adParam.getParam(TextDecoding.decode(new byte[]{}, 53));
        int t = adTop.length() > 0 ? Integer.parseInt(adTop) : ViewGroup.LayoutParams.WRAP_CONTENT;


        lp.setMargins(l, t, -1, -1);
        Logger.info(TextDecoding.decode(new byte[]{}, 103),
                TextDecoding.decode(new byte[]{}, 125) + adParam.getName()
                + StringDecoder.decode(new byte[]{}, 46) + l
                + TextDecoding.decode(new byte[]{}, 95) + t
                + TextDecoding.decode(new byte[]{}, 83) + w
                + TextDecoding.decode(new byte[]{}, 89) + h);
        // This is set before showAd so that an error raised during the show is reported as a show
        // failure followed by a close.
        openADed = true;
        unifiedVivoFloatIconAd.showAd(AdHost2.getActivity(), l, t);
    }


}
