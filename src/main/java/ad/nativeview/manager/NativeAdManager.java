/*
 * Keeps native ad data and the views built for it in two SparseArrays keyed by ad id, and turns an
 * ad request into a concrete view. dispatchNativeAd looks up the ad info and picks a view class
 * from the request's type, open type and sub type. show then attaches a close listener that
 * removes both entries, stores the view and binds it to a host. The close paths find the stored
 * view and dismiss it, and eventCallBack forwards clicks to it. showNatSplash also tracks its view
 * in a separate field that is replaced on each call.
 */
package ad.nativeview.manager;

import app.di.AppContextHelper;
import app.util.Logger;
import app.util.MainThreadUtils;
import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ad.view.base.AdCloseListener;
import ad.view.base.AbstractAdView;
import ad.popup.view.AdOverlayView;
import ad.popup.view.AdPopupView;
import ad.popup.view.AdPopupView2;
import ad.popup.view.AdPopupView3;
import ad.popup.view.NativeAdView2;
import ad.popup.view.NativeMsgAdView;
import app.ad.core.nativead.popup.NativeAdView;
import ad.popup.view.PopupAdView;
import ad.popup.view.SplashAdView2;
import ad.popup.view.GifAdView;
import ad.popup.view.DynamicLayoutView;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.splash.AdSplashActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

public class NativeAdManager {
    public String TAG = TextDecoding.decode(new byte[]{}, 96);
    /**
     * Holds the first data stored for each id; later puts for the same id are ignored until
     * removeNativeData drops the entry.
     */
    private SparseArray<AdInfo> nativeDataArray;
    /**
     * Views by ad id; a put replaces any earlier view, which then can no longer be reached by the
     * close paths.
     */
    private SparseArray<AbstractAdView> nativeViewArray;
    /**
     * Latest view from showNatSplash; the close listener of any view whose ad id is -1 sets it
     * back to null.
     */
    private SplashAdView2 nativeSplashView;


    public NativeAdManager() {
        nativeDataArray = new SparseArray<>();
        nativeViewArray = new SparseArray<>();
    }

    /**
     * Negative ids are ignored and an existing entry is kept, so put(3, a) then put(3, b) leaves
     * a. A non-null value that is not an AdInfo throws ClassCastException at the cast.
     */
    public void putNativeData(int adId, Object data) {
        if (adId >= 0) {
            if (nativeDataArray.get(adId) == null)
                nativeDataArray.put(adId, (AdInfo) data);
        }
    }

    /**
     * Has no range check on the id; an id that is not stored only produces a log line, and the
     * logs record the size before and after removal.
     */
    public void removeNativeData(int adId) {
        Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 108));
        if (nativeDataArray.get(adId) != null) {
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 80) + adId
                    + StringDecoder.decode(new byte[]{}, 235) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 43) + nativeDataArray.size());
        }else{
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 58) + adId);
        }
    }

    public void putBaseNativeView(int adId, AbstractAdView nativeView) {
        if (adId >= 0)
            nativeViewArray.put(adId, nativeView);
    }

    /**
     * Returns null for negative ids and for ids with no stored view.
     */
    public AbstractAdView getBaseNativeViewById(int adId) {
        AbstractAdView nativeView = null;
        if (adId >= 0)
            nativeView = nativeViewArray.get(adId);
        return nativeView;
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0)
            nativeViewArray.remove(adId);
    }

    /**
     * Returns the stored AdInfo typed as Object, or null for negative or unknown ids.
     */
    public Object getNativeDataById(int adId) {
        Object ret = null;
        if (adId >= 0)
            ret = nativeDataArray.get(adId);
        return ret;
    }


    /**
     * Returns false when no ad info exists, the source type is not recognised, or no view could be
     * built, and drops the stored data in the last two cases. Returns true once a show is done or
     * scheduled, and also in one case where source kind 2 builds no view.
     */
    public boolean dispatchNativeAd(AdParam adParam, AdHost2 callback) {
        Logger.info(TAG, TextDecoding.decode(new byte[]{}, 126) + adParam.getAdId());

        String source = adParam.getType();
        AdInfo adInfo = AdManager.getInstance().getAdInfo(adParam);
        Application app = AppContextHelper.getInstance().getApplication();
        // A non-null info that is not a NativeAdData throws ClassCastException here; a null info
        // passes through the cast and is caught just below.
        NativeAdData adData = (NativeAdData) adInfo;
        AbstractAdView viewInfo = null;
        String slot = adParam.getSlotId();

        if (adInfo == null) {
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 60));
            return false;
        }

        // the source is matched by its hash code first, then by equality
        int sourceKind = -1;
        // A null type would throw NullPointerException here. The equals check is needed because
        // different strings can share a hash, and anything unmatched keeps -1 and reaches the
        // default branch.
        int hashCode = source.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330
                        && source.equals(StringDecoder.decode(new byte[]{}, 218))) {
                    sourceKind = 0;
                }
            } else if (source.equals(TextDecoding.decode(new byte[]{}, 159))) {
                sourceKind = 2;
            }
        } else if (source.equals(TextDecoding.decode(new byte[]{}, 35))) {
            sourceKind = 1;
        }

        switch (sourceKind) {
            case 0:
                // A null open type throws here. When the open type differs from this constant, a
                // PopupAdView is built, with one extra copied to another key before it is built
                // and a further extra set after.
                if (!adParam.getOpenType().equals(StringDecoder.decode(new byte[]{}, 39))) {
                    adParam.putExtra(TextDecoding.decode(new byte[]{}, 104),
                            adParam.getExtra(TextDecoding.decode(new byte[]{}, 208)));
                    viewInfo = new PopupAdView(app, adData);
                    adParam.putExtra(StringDecoder.decode(new byte[]{}, 10), TextDecoding.decode(new byte[]{}, 120));
                } else {
                    viewInfo = getMsgViewByOpentype(app, adParam, adData);
                }
                break;
            case 1:
                viewInfo = new SplashAdView2(app, adData);
                break;
            case 2:
                viewInfo = getMsgViewByOpentype(app, adParam, adData);
                // The constant is the receiver of equals, so a null open type gives false rather
                // than an exception.
                if (viewInfo == null && StringDecoder.decode(new byte[]{}, 194).equals(adParam.getOpenType())) {
                    return true;
                }
                break;
            default:
                // Removing the stored data lets a later putNativeData for the same id take effect
                // again.
                adParam.onAdError(TextDecoding.decode(new byte[]{}, 20), TextDecoding.decode(new byte[]{}, 46) + slot);
                Logger.info(TAG, StringDecoder.decode(new byte[]{}, 188) + slot);
                removeNativeData(adParam.getAdId());
                return false;
        }

        if (viewInfo == null) {
            adParam.onAdError(StringDecoder.decode(new byte[]{}, 42), TextDecoding.decode(new byte[]{}, 36));
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 35));
            removeNativeData(adParam.getAdId());
            return false;
        }

        // Only this one slot id is shown at once on the calling thread. All others are posted
        // through MainThreadUtils with a 200 ms delay, and the values are copied to final locals
        // for the anonymous Runnable.
        if (TextUtils.equals(adParam.getSlotId(), StringDecoder.decode(new byte[]{}, 182))) {
            show(adParam, callback, viewInfo);
        } else {
            final AdParam adParam1 = adParam;
            final AdHost2 callback1 = callback;
            final AbstractAdView viewInfo1 = viewInfo;
            MainThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    show(adParam1, callback1, viewInfo1);
                }
            }, 200L);
        }
        return true;
    }


    /**
     * Attaches the close listener, then stores the view under its ad id, then binds it. For id -1,
     * putBaseNativeView ignores the id, so only nativeSplashView tracks such a view and the
     * listener clears that field instead of the maps.
     */
    private void show(AdParam adParam, AdHost2 callback, AbstractAdView viewInfo){
        viewInfo.setListener(new AdCloseListener() {
            @Override
            public void onClose() {
                if (adParam.getAdId() != -1) {
                    removeBaseNativeView(adParam.getAdId());
                    removeNativeData(adParam.getAdId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adParam.getAdId(), viewInfo);
        // With no callback, a host is created by AdManager for this same param.
        if (callback != null) {
            viewInfo.bindAd(callback);
        } else {
            viewInfo.bindAd(AdManager.getInstance().createAdHost(adParam));
        }
    }

    /**
     * Returns null when the open type matches no case, when kind 5 starts an activity instead of
     * building a view, and when sub type 27 meets neither group condition.
     */
    private AbstractAdView getMsgViewByOpentype(Context ctx, AdParam adParam, NativeAdData adData) {
        AbstractAdView tmpInfo=null;
        String openType = adParam.getOpenType();
        int type = adParam.getSubType();

        // the open type is matched by its hash code first, then by equality
        int openKind;
        switch (openType.hashCode()) {
            case -1396342996:
                openKind = openType.equals(TextDecoding.decode(new byte[]{}, 176)) ? 2 : -1;
                break;
            case -985760068:
                openKind = openType.equals(StringDecoder.decode(new byte[]{}, 175)) ? 3 : -1;
                break;
            case -895866265:
                openKind = openType.equals(StringDecoder.decode(new byte[]{}, 144)) ? 4 : -1;
                break;
            case 108417:
                openKind = openType.equals(StringDecoder.decode(new byte[]{}, 218)) ? 1 : -1;
                break;
            case 3226745:
                openKind = openType.equals(StringDecoder.decode(new byte[]{}, 16)) ? 0 : -1;
                break;
            case 112202875:
                openKind = openType.equals(StringDecoder.decode(new byte[]{}, 229)) ? 5 : -1;
                break;
            default:
                openKind = -1;
                break;
        }

        switch (openKind) {
            case 0:
                tmpInfo = new GifAdView(ctx, adData);
                break;
            case 1:
                tmpInfo = new AdPopupView(ctx, adData);
                break;
            case 2:
                // Sub type 5 gives DynamicLayoutView, 6 to 8 give NativeMsgAdView, and anything
                // else, for example 9 or 0, gives NativeAdView.
                if (type == 5) {
                    tmpInfo = new DynamicLayoutView(ctx, adData);
                } else if (type > 5 && type < 9) {
                    tmpInfo = new NativeMsgAdView(ctx, adData);
                } else {
                    tmpInfo = new NativeAdView(ctx, adData);
                }
                break;
            case 3:
                // Sub types 16 to 18 share AdPopupView2, 27 depends on the ad group, and every
                // other sub type gets AdPopupView3.
                switch (type) {
                    case 16:
                    case 17:
                    case 18:
                        tmpInfo = new AdPopupView2(ctx, adData);
                        break;
                    case 27:
                        // With a non-empty group key and exactly two params in the group, an
                        // overlay is built from the key; with fewer than two, a single popup is
                        // built. More than two, or an empty key with two, leaves the result null.
                        String useradgroup = adParam.getExtra(StringDecoder.decode(new byte[]{}, 104));
                        List<AdParam> popupInfo = AdManager.getInstance().getParamsByPos(useradgroup);
                        if (!TextUtils.isEmpty(useradgroup) && popupInfo.size() == 2) {
                            tmpInfo = new AdOverlayView(ctx, useradgroup);
                        } else if (popupInfo != null && popupInfo.size() < 2) {
                            tmpInfo = new AdPopupView3(ctx, adData);
                        }
                        break;
                    default:
                        tmpInfo = new AdPopupView3(ctx, adData);
                        break;
                }
                break;
            case 4:
                tmpInfo = new SplashAdView2(ctx, adData);
                break;
            case 5:
                // The activity receives the ad id as an extra. FLAG_ACTIVITY_NEW_TASK is required
                // because starting an activity from a non-activity context such as the Application
                // needs it.
                Intent intent = new Intent(ctx, AdSplashActivity.class);
                intent.putExtra(TextDecoding.decode(new byte[]{}, 189), adParam.getAdId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                break;
            default:
                break;
        }
        return tmpInfo;
    }


    /**
     * Builds a NativeAdView2 and shows it at once, with no delay. Any Throwable, including a
     * failed cast of info, prints its stack trace and returns false.
     */
    public boolean openEmbeddedAd(AdInfo info, AdHost2 callback){
        try {
            AdParam adParam = info.getADParam();
            Application app = AppContextHelper.getInstance().getApplication();
            AbstractAdView embeddedAdView = new NativeAdView2(app, (NativeAdData)info);
            show(adParam,callback,embeddedAdView);
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Acts only when AdManager still knows this ad id: it marks that ad closed with the given
     * param and dismisses the view stored under the same id, if there is one.
     */
    public boolean closeEmbeddedAd(AdParam adParam){
        AdParam embeddedAd = AdManager.getInstance().findAd(adParam.getAdId());
        if(embeddedAd!=null) {
            embeddedAd.markClosed(adParam);
            AbstractAdView adCallback = nativeViewArray.get(adParam.getAdId());
            if (adCallback != null)
                adCallback.dismiss();
        }
        return false;
    }

    private AbstractAdView getMsgViewByOpentype(Context ctx, List<AdParam> adParams, List<NativeAdData> adData) {
        for (int i = 0; i < adParams.size(); i++) {
            if (!adParams.get(i).getOpenType().equals(TextDecoding.decode(new byte[]{}, 19))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Dismisses the previous splash view first, so at most one is tracked, and binds the new view
     * to a fresh host from AdManager.
     */
    public void showNatSplash(final AdInfo adInfo) {
        if (nativeSplashView != null)
            nativeSplashView.dismiss();
        AdParam splashParam = adInfo.getADParam();
        Application app = AppContextHelper.getInstance().getApplication();
        nativeSplashView = new SplashAdView2(app, (NativeAdData) adInfo);
        show(splashParam ,AdManager.getInstance().createAdHost(splashParam), nativeSplashView);
    }

    /**
     * Only event type 1 is handled and is forwarded as a click; other types and ids without a
     * stored view are ignored.
     */
    public void eventCallBack(int adId, int type, Object obj) {
        AbstractAdView nativeView = nativeViewArray.get(adId);
        switch (type) {
            case 1:
                if (nativeView != null)
                    nativeView.onClick();
                break;
        }
    }

    public void closeNativeAD(String posId) {
        try {
            AdInfo info;
            AdParam param;
            // Walks the stored data in key order and dismisses the first entry whose slot equals
            // posId and that has a stored view, then returns, so at most one ad is closed per
            // call.
            for (int i = 0; i < nativeDataArray.size(); ++i) {
                info = nativeDataArray.valueAt(i);
                param = info.getADParam();
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 174),
                        StringDecoder.decode(new byte[]{}, 112) + param.getSlot());
                if (TextUtils.equals(param.getSlot(), posId))
                    if (nativeViewArray.get(param.getAdId()) != null) {
                        Logger.debug(TextDecoding.decode(new byte[]{}, 12),
                                TextDecoding.decode(new byte[]{}, 187) + param.getAdId());
                        closeNativeAdById(param.getAdId());
                        return;
                    }
            }
        } catch (Exception ex) {
            // Any exception during the walk, such as a null stored value, is logged and ends the
            // walk.
            Logger.error(StringDecoder.decode(new byte[]{}, 247), TextDecoding.decode(new byte[]{}, 94), ex);
        }
    }

    /**
     * Does nothing for negative ids or ids with no stored view.
     */
    public void closeNativeAdById(int id) {
        AbstractAdView crs = getBaseNativeViewById(id);
        if (crs != null) {
            crs.dismiss();
        }
    }
}
