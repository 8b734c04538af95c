/*
 * Coordinates ad requests, display and reporting for the app. fetchAd builds a request from the
 * page id, either as JSON from the AdListenerHolder or as plain numbers, and sends it to
 * NativeBridge. It parses the response through AdManager and opens the first AdParam. Display,
 * click, failure and status callbacks go to the matching AdRequest in adItems, to NativeAdManager
 * and to the registered StatusListeners. applicationOnCreate loads a keyword block list and
 * installs activity callbacks that count started activities; when that count falls to zero,
 * resumePending is set. checkSessionExpiry later uses resumePending with startTime from init to
 * request a resume ad once 15 seconds have passed.
 */
package ad.manager;

import app.base.SingletonBase;
import app.device.DeviceOrientationUtil;
import app.di.ServiceLocator;
import app.di.services.AdListenerHolder;
import app.util.DeviceUtils;
import app.startup.config.SummaryBuilder;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.AssetUtils;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.StringCodec;

import ad.image.preload.AdImagePreloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.xd.xxshsj.vivo.R;
import com.zxegnk.NativeBridge;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the single instance through getManager and SingletonBase.getInstance, so every
 * field below is shared by all of them. The lists are plain ArrayLists, and only updateAdStatus
 * locks adItems while iterating.
 */
public class AdManager2 extends SingletonBase {
    /**
     * Only read in this class: while it is true, stopping the last counted activity does not set
     * resumePending.
     */
    public boolean splashShown;
    public View adView;
    /**
     * Ad events are matched against these requests. Most handlers stop at the first match, so when
     * two requests match the same ad, only the first hears about it.
     */
    public final ArrayList<AdRequest> adItems = new ArrayList<>();
    /**
     * Filled by loadConfig. While it is null, isKeywordAllowed accepts every name.
     */
    public JSONArray blockedKeywords = null;
    public List<StatusListener> listeners = new ArrayList<>();
    public List<AdListener> adListeners = new ArrayList<>();
    /**
     * Number of started activities whose names pass isKeywordAllowed. onActivityStopped checks
     * that it is above zero before lowering it, so it cannot go negative there.
     */
    public int openCount = 0;
    /**
     * Set to true by checkSessionExpiry and never cleared in this class, so after the first
     * expiry, later resumes skip the time check.
     */
    public boolean sessionExpired = false;
    /**
     * Set by init. If it is still zero, checkSessionExpiry starts the clock at the first pending
     * resume instead.
     */
    public long startTime = 0;
    public boolean resumePending = false;
    /**
     * Raised in showTipView and lowered on close for countable ads. While it is nonzero, it stops
     * onActivityStopped from setting resumePending.
     */
    public int clickCount = 0;

    public AdManager2() {
        new HashMap<>();
    }

    public static AdManager2 getManager() {
        return getInstance(AdManager2.class);
    }

    /**
     * adParam and its category must be non-null, since both are dereferenced. The method passes
     * the id and the OPENED ordinal to NativeBridge, asks NativeAdManager to report, marks the
     * first matching request ready, and notifies every listener with a null result. It calls
     * SummaryBuilder.init only for two category strings.
     */
    public void handleOpenResult(AdParam adParam) {

        NativeBridge.mIAeDbVY(adParam.getAdId(), AdData.OPENED.ordinal());

        NativeAdManager.getInstance().reportClose(adParam);
        for (AdRequest adItem : adItems) {
            if (adItem != null && (adParam).matchesAd(adItem.getAd())) {
                adItem.notifyReady();
                break;
            }
        }
        for (StatusListener listener: listeners) {
            listener.onOpenResult(adParam, AdData.OPENED, null);
        }
        String adCategory = adParam.getAdCategory();
        if (adCategory.equals(TextDecoding.decode(new byte[]{}, 236))
                || adCategory.equals(StringDecoder.decode(new byte[]{}, 227))) {
            SummaryBuilder.init();
        }
    }

    /**
     * event must be non-null. Only two event strings release adView through DeviceOrientationUtil;
     * every other event does nothing.
     */
    public void handleCloseEvent(String event) {
        if (event.equals(TextDecoding.decode(new byte[]{}, 66))
                || event.equals(TextDecoding.decode(new byte[]{}, 97))) {
            DeviceOrientationUtil.release(adView);
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        AdManager.getInstance().dispatchTouchEvent(event);
    }

    /**
     * The preload call sits inside the listener loop, so with three listeners the images are
     * preloaded three times, and with no listeners they are not preloaded at all.
     */
    public void notifyNativeLoaded(final AdParam ad) {
        if (listeners.size() > 0) {
            for (StatusListener listener: listeners) {
                listener.onNativeLoaded(ad);
                if (ad != null && ad != null) {
                   AdImagePreloader.preloadImages(ad);

                }
            }
        }
    }

    /**
     * While Utils.fxWpsLENloudgUHnWI returns 0, every page is refused and the refusal is logged.
     * Otherwise NativeBridge.tLwGpFv decides for the given page.
     */
    public boolean checkAdAllowed(String page) {
        if(Utils.fxWpsLENloudgUHnWI() == 0){
            Logger.info( StringDecoder.decode(new byte[]{}, 236),StringDecoder.decode(new byte[]{}, 4));
            return false;
        }
        return NativeBridge.tLwGpFv(page);
    }

    /**
     * Reports the presentation, signals the first matching request, and counts countable ads in
     * clickCount. Only ads that carry a certain extra and belong to one of two categories also get
     * a full-screen tip overlay on the current activity.
     */
    public void showTipView(final AdParam ad) {
        NativeAdManager.getInstance().reportAdPresented(ad);
        for (AdRequest adItem : adItems) {
            if (adItem != null && (ad).matchesAd(adItem.getAd())) {
                adItem.notifyShow();
                break;
            }
        }
        if (ad != null && ad.isCountable()) {
            clickCount++;
        }
        if (ad != null && !TextUtils.isEmpty(ad.getExtra(StringDecoder.decode(new byte[]{}, 241)))) {
            String adCategory = ad.getAdCategory();
            if (adCategory.equals(TextDecoding.decode(new byte[]{}, 173))
                    || adCategory.equals(TextDecoding.decode(new byte[]{}, 247))) {
                // The reflection lookup can return null, so the last activity known to
                // AppContextHelper is the fallback. If both are null, no tip is shown, but
                // clickCount has already been raised.
                Activity activity = getTopActivity();
                if (activity == null) {
                    activity = app.di.AppContextHelper.getInstance().getLastActivity();
                }
                String a = StringDecoder.decode(new byte[]{}, 205) + activity;
                Logger.info(TextDecoding.decode(new byte[]{}, 220), a);
                if (activity == null) {
                    return;
                }
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The view is kept in adView so that handleCloseEvent can release it later. Each
                // call overwrites the reference with the newest tip view.
                adView = activity.getLayoutInflater().inflate(R.layout.uyb, null);
                TextView tipTextView = adView.findViewById(R.id.tv_tip);
                activity.addContentView(adView, param);
                // The text is read from a different extra key than the one tested above, so it may
                // be empty even though the tip is shown.
                tipTextView.setText(ad.getExtra(TextDecoding.decode(new byte[]{}, 120)));
            }
        }
    }


    /**
     * Same as fetchAd with pageIndex, padding, status and tabIndex all set to 0.
     */
    public boolean requestAd(final String page) {
        return fetchAd(page, 0, 0, 0, 0);
    }

    public void removeAdItem(AdRequest adRequest) {
        adItems.remove(adRequest);
    }

    /**
     * Acts only when resumePending is set, and clears it first, so repeated calls do nothing until
     * the activity callbacks set it again.
     */
    public void checkSessionExpiry() {
        String a = StringDecoder.decode(new byte[]{}, 179) + resumePending;
        Logger.info(StringDecoder.decode(new byte[]{}, 86), a);
        if (resumePending) {
            resumePending = false;
            if (!sessionExpired) {
                // If init never ran, the clock starts here, so the elapsed time is 0 on this first
                // pass and the session cannot expire yet.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                long currentTime = System.currentTimeMillis();

                // Expired once 15 seconds have passed since start, or the clock went backwards
                if (((currentTime - startTime) >= 15000) || startTime > System.currentTimeMillis()) {
                    sessionExpired = true;
                }
            }
            a = StringDecoder.decode(new byte[]{}, 22) + sessionExpired;
            Logger.info(StringDecoder.decode(new byte[]{}, 108), a);
            if (sessionExpired) {
                // Even after expiry, a resume ad is requested only when checkAdAllowed passes and
                // NativeBridge.oVrmhbSBfqy returns true. finishSession runs whatever requestAd
                // returns.
                if (checkAdAllowed(TextDecoding.decode(new byte[]{}, 96)) && NativeBridge.oVrmhbSBfqy()) {
                    requestAd(StringDecoder.decode(new byte[]{}, 82));
                    finishSession();
                }
            }
        }
    }


    public void trackEvent(final String event) {
        NativeBridge.tbtwfH(event);
    }

    public void finishSession() {
        NativeBridge.sZpPbMXhMcyUMLhOH();
    }

    public void notifyActivityDestroyed(Activity activity) {
        AdManager.getInstance().activityOnDestroy(activity);
    }
    public void notifyAdEvent(AdParam ad) {
        AdManager.getInstance().handleAdLoad(ad);
    }

    /**
     * Builds an asset path from two manifest meta-data values, reads the asset, decodes it with
     * StringCodec, and parses it as JSON. Empty text returns early and leaves blockedKeywords
     * unchanged.
     */
    public final void loadConfig(final Context context) {
        String baseDir = DeviceUtils.getMetaData(context, TextDecoding.decode(new byte[]{}, 32)) + StringDecoder.decode(new byte[]{}, 202);
        String text = AssetUtils.readAsset(baseDir + DeviceUtils.getMetaData(context, TextDecoding.decode(new byte[]{}, 42)), context);
        String a = TextDecoding.decode(new byte[]{}, 242) + text;
        Logger.info(StringDecoder.decode(new byte[]{}, 215), a);
        try {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            text = StringCodec.decode(text);
            Logger.info(TextDecoding.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 126) + text);
            JSONObject config = new JSONObject(text);
            // getJSONArray throws JSONException when its key is absent or does not hold an array.
            // That exception is caught below, and blockedKeywords keeps its previous value.
            if (config.has(StringDecoder.decode(new byte[]{}, 120))) {
                blockedKeywords = config.getJSONArray(StringDecoder.decode(new byte[]{}, 35));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case and works in both directions: a name is refused if it contains an
     * entry or an entry contains it. With the entry "splash", both "SplashActivity" and "Spl" are
     * refused, while "MainActivity" passes. An empty name is always allowed.
     */
    public final boolean isKeywordAllowed(String adStr) {
        String a = StringDecoder.decode(new byte[]{}, 99) + adStr;
        Logger.info(StringDecoder.decode(new byte[]{}, 177), a);
        if (TextUtils.isEmpty(adStr) || blockedKeywords == null) {
            return true;
        }
        for (int i = 0; i < blockedKeywords.length(); i++) {
            try {
                adStr = adStr.toLowerCase();
                String blocked = blockedKeywords.getString(i).toLowerCase();
                // Empty entries are skipped because every string contains the empty string, so one
                // empty entry would otherwise refuse every name.
                if (TextUtils.isEmpty(blocked)) {
                    continue;
                }
                if (adStr.contains(blocked)) {
                    return false;
                }
                if (blocked.contains(adStr)) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * This hook and the three after it only forward to AdManager. applicationOnCreate additionally
     * loads the config and installs the counters.
     */
    public void activityOnCreate(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }
    public void activityOnPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application,final Context base) {
        AdManager.getInstance().applicationAttachBaseContext(application,base);
    }

    /**
     * AdManager is set up first, then the block list is loaded before the callbacks are
     * registered, so the very first activity events are already filtered by it.
     */
    public void applicationOnCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Creating a blocked activity cancels any pending resume, so the resume ad is not
                // requested for that transition.
                if (!isKeywordAllowed(activity.getLocalClassName()) && resumePending) {
                    resumePending = false;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only allowed names are counted, which mirrors the same test in onActivityStopped
                // so that increments and decrements stay paired.
                if (isKeywordAllowed(activity.getLocalClassName())) {
                    ++openCount;
                }
            }


            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Example: one allowed activity starts, so openCount is 1. When it stops,
                // openCount drops to 0, and with clickCount at 0 and splashShown false,
                // resumePending becomes true for checkSessionExpiry.
                if (openCount > 0) {
                    if (isKeywordAllowed(activity.getLocalClassName())) {
                        --openCount;
                        if (openCount == 0 && clickCount == 0 && !splashShown) {
                            resumePending = true;
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // When nothing is counted as started, destruction clears the flag, so finishing
                // the last activity is not treated as a return from the background.
                notifyActivityDestroyed(activity);
                if (openCount == 0) {
                    resumePending = false;
                }
            }
        });
    }


    /**
     * Starts the 15-second clock that checkSessionExpiry compares against, then calls
     * NativeBridge.LMvvGFnL.
     */
    public void init() {
        startTime = System.currentTimeMillis();
        NativeBridge.LMvvGFnL();
    }

    /**
     * Forwards to fetchAd with type as the status argument and 0 as the padding.
     */
    public boolean requestAdWithParams(String page, int pageIndex, int type, int tabIndex) {
        return fetchAd(page, pageIndex, 0, type, tabIndex);
    }

    /**
     * Takes the ads.nativead.view AdInfo, not the AdInfo that handleAdFailed uses. The method tags
     * its AdParam with the caller's tag and lets AdManager show it through a host whose three
     * methods all call back into AdManager. It returns early when the AdInfo or its AdParam is
     * null.
     */
    public void loadAdWithParam(ads.nativead.view.AdInfo ad,final String tag) {
        Logger.info(StringDecoder.decode(new byte[]{}, 240), TextDecoding.decode(new byte[]{}, 126));
        if (ad == null || ad.getADParam() == null) {
            Logger.info(TextDecoding.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 90));
            return;
        }
        AdParam adParam = ad.getADParam();
        Logger.info(StringDecoder.decode(new byte[]{}, 0), TextDecoding.decode(new byte[]{}, 48) + adParam);
        adParam.putExtra(StringDecoder.decode(new byte[]{}, 205), tag);
        AdManager.getInstance().tryShow(ad, new AdHost2() {
            @Override
            public void addADView(View view, String name) {
                AdManager.getInstance().attachViewTo(view, name);
            }

            @Override
            public Activity getActivity() {
                return AdManager.getInstance().getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 209));
            }
        });
    }


    /**
     * Runs on the main thread through MainThreadUtils.postDelayed2 with a delay of 10. Every
     * request whose state equals state loads the ad, not just the first one, and NativeAdManager
     * then hears that loading ended for the page.
     */
    public void updateAdStatus(final int state, final String page, final AdParam ad) {
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                synchronized (adItems) {
                    for (AdRequest adItem : adItems) {
                        if (adItem != null && adItem.getState() == state) {
                            adItem.load(ad);
                        }
                    }
                }
                NativeAdManager.getInstance().notifyLoadEnd(page);
            }
        }, 10);
    }

    /**
     * Gives adInfo to the first request matching adParam. NativeAdManager.deliverLoadResult is
     * called even when no request matched.
     */
    public void handleAdFailed(AdParam adParam, AdInfo adInfo) {

        for (AdRequest adItem : adItems) {
            if (adItem != null && (adParam).matchesAd(adItem.getAd())) {
                adItem.sendInfo(adInfo);
                break;
            }

        }
        NativeAdManager.getInstance().deliverLoadResult(adParam, adInfo);

    }

    /**
     * Applies only to one platform and to any category except one. The ad placement becomes the
     * page id, and StringBuilder throws if the placement is null.
     */
    public final void processRedirect(final AdParam adParam) {
        if (TextUtils.equals(adParam.getPlatform(), TextDecoding.decode(new byte[]{}, 121)) && !TextUtils.equals(adParam.getAdCategory(), StringDecoder.decode(new byte[]{}, 136))) {
            String target = adParam.getAdPlacement();
            Logger.info(StringDecoder.decode(new byte[] {}, 157) + adParam.getAdKey(), TextDecoding.decode(new byte[]{}, 83) + target);
            StringBuilder url = new StringBuilder(target);
            // A suffix is appended only to a non-empty placement that lacks a certain marker. An
            // empty placement therefore yields an empty targetPage.
            if (!TextUtils.isEmpty(target) && !target.contains(StringDecoder.decode(new byte[]{}, 199))) {
                url.append(TextDecoding.decode(new byte[]{}, 39));
            }
            final String targetPage = url.toString();
            Logger.info(TextDecoding.decode(new byte[]{}, 120) + adParam.getAdKey(), StringDecoder.decode(new byte[]{}, 235) + targetPage);
            if (checkAdAllowed(targetPage)) {
                Logger.info(StringDecoder.decode(new byte[]{}, 219) + adParam.getAdKey(), TextDecoding.decode(new byte[]{}, 63) + target + TextDecoding.decode(new byte[]{}, 189));
                // trackEvent receives the placement without the suffix, while the delayed request
                // below uses targetPage with the suffix.
                trackEvent(target);
                MainThreadUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(TextDecoding.decode(new byte[]{}, 37) + adParam.getAdKey(), StringDecoder.decode(new byte[]{}, 106) + targetPage + StringDecoder.decode(new byte[]{}, 181));
                        requestAd(targetPage);
                    }
                }, 1500L);
            } else {
                Logger.info(TextDecoding.decode(new byte[]{}, 174) + adParam.getAdKey(), TextDecoding.decode(new byte[]{}, 32) + targetPage + TextDecoding.decode(new byte[]{}, 66));
            }
        }
    }

    /**
     * Returns true only when an ad reaches AdManager.openAd or the page id is handed to
     * NativeBridge.kGXwwrm. The checks run in order: the global gate, the page filter for two page
     * ids, the marker that routes to native, then the normal request. pageId must be non-null for
     * the contains check.
     */
    public boolean fetchAd(String pageId, final int pageIndex, final int unusedPadding, final int status, final int tabIndex) {
        String a = StringDecoder.decode(new byte[]{}, 210) + pageId;
        Logger.info(StringDecoder.decode(new byte[]{}, 61), a);
        if (Utils.fxWpsLENloudgUHnWI() == 0) {
            Logger.info(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 162));
            return false;
        }
        else  if (Utils.getPageFilterFlag() != 0 && (TextUtils.equals(pageId, TextDecoding.decode(new byte[]{}, 89)) || TextUtils.equals(pageId, TextDecoding.decode(new byte[]{}, 150))))  {
            Logger.info(TextDecoding.decode(new byte[] {}, 97), StringDecoder.decode(new byte[]{}, 205));
            return false;
        }
        else if (pageId.contains(StringDecoder.decode(new byte[]{}, 133))) {
            NativeBridge.kGXwwrm(pageId);
            a = TextDecoding.decode(new byte[] {}, 26) + pageId;
            Logger.info(StringDecoder.decode(new byte[]{}, 216), a);
            return true;
        }
        else {
            // With a holder present, the holder builds the request JSON, and permit comes from
            // NativeBridge.FZlDmmPW. directFlag is then either recomputed by shouldShowAd, when a
            // certain field is empty, or reset to isEnabled.
            final AdListenerHolder holder = ServiceLocator.adListenerHolder;
            JSONObject extraJson = null;
            boolean permit = false;
            boolean directFlag = false;
            if (holder != null) {
                directFlag = holder.isEnabled();
                String encoded = NativeBridge.ecokOm(pageId);
                extraJson = ServiceLocator.adListenerHolder.buildReport(encoded, directFlag);
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 24), extraJson != null ? extraJson.toString() : "");
                permit = NativeBridge.FZlDmmPW(pageId, extraJson != null ? extraJson.toString() : "");
                if (extraJson != null && TextUtils.isEmpty(extraJson.optString(StringDecoder.decode(new byte[]{}, 117), ""))) {
                    directFlag = ServiceLocator.adListenerHolder.shouldShowAd(directFlag, pageId, encoded);
                } else {
                    directFlag = ServiceLocator.adListenerHolder.isEnabled();
                }
                String info = StringDecoder.decode(new byte[]{}, 26) + permit + StringDecoder.decode(new byte[]{}, 140) + directFlag;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 50), info);
            }
            String response = "";
            // On the JSON path, all four numbers are stored, plus a flag string that needs both
            // directFlag and permit, except for one page id that gets a fixed value. Without JSON,
            // the numbers go straight to native with a trailing 0. On either path, any exception
            // becomes an empty response, which ends in false.
            if (extraJson != null) {
                try {
                    extraJson.put(TextDecoding.decode(new byte[]{}, 181), pageId);
                    extraJson.put(StringDecoder.decode(new byte[]{}, 14), pageIndex);
                    extraJson.put(StringDecoder.decode(new byte[]{}, 137), unusedPadding);
                    extraJson.put(StringDecoder.decode(new byte[]{}, 79), status);
                    extraJson.put(StringDecoder.decode(new byte[]{}, 59), tabIndex);
                    if (pageId.equals(StringDecoder.decode(new byte[]{}, 140))) {
                        extraJson.put(TextDecoding.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 193));
                    }
                    else {
                        extraJson.put(StringDecoder.decode(new byte[]{}, 36), directFlag && permit ? StringDecoder.decode(new byte[]{}, 29) : StringDecoder.decode(new byte[]{}, 234));
                    }
                    response = NativeBridge.VDERdUc(extraJson.toString());
                } catch (Exception e) {
                    response = "";
                }
            } else {
                try {
                    response = NativeBridge.ISRKJprhFtkTD(pageId, pageIndex, unusedPadding, status, tabIndex, 0);
                } catch (Exception e2) {
                    response = "";
                }
            }
            if (response != null && response.length() > 0) {

                // Only the first parsed AdParam is used, and it carries the raw response as an
                // extra.
                List<AdParam> adParams = AdManager.getInstance().parseAdParams(response);
                AdParam adParam = null;
                if (adParams != null) {
                    if (adParams.size() >= 1) {
                        adParam = adParams.get(0);
                        adParam.putExtra(TextDecoding.decode(new byte[]{}, 171), response);
                    }
                }
                if (adParam != null) {
                    String adInfo = TextDecoding.decode(new byte[]{}, 102) + adParam.getAdId();
                    Logger.info(TextDecoding.decode(new byte[] {}, 157), adInfo);
                    // For two categories or one page id, the page is tracked and the numbers are
                    // stored as string extras; a pageIndex of 3 becomes "3". A second set of
                    // extras is written after prepareLoad for one platform, compared ignoring
                    // case.
                    if ((TextDecoding.decode(new byte[]{}, 189).equals(adParam.getAdCategory()) || StringDecoder.decode(new byte[]{}, 46).equals(adParam.getAdCategory()) || pageId.equals(StringDecoder.decode(new byte[]{}, 138)))) {
                        trackEvent(pageId);
                        Log.i(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 11));
                        String a3 = "" + pageIndex;
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 183), a3);
                        String a4 = "" + unusedPadding;
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 22), a4);
                        String a5 = "" + status;
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 75), a5);
                        String a6 = "" + tabIndex;
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 69), a6);
                    }
                    adParam.prepareLoad();
                    if (adParam.getPlatform().equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 212))) {
                        String a7 = String.valueOf(pageIndex);
                        adParam.putExtra(TextDecoding.decode(new byte[]{}, 17), a7);
                        String a8 = String.valueOf(unusedPadding);
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 182), a8);
                        String a9 = String.valueOf(status);
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 143), a9);
                        String a10 = String.valueOf(tabIndex);
                        adParam.putExtra(TextDecoding.decode(new byte[]{}, 188), a10);
                    }
                    AdManager.getInstance().openAd(adParam, AdManager.getInstance().createAdHost(adParam));
                    return true;
                }
            }
            String adInfo = TextDecoding.decode(new byte[]{}, 118) + pageId + StringDecoder.decode(new byte[]{}, 250);
            Logger.info(TextDecoding.decode(new byte[]{}, 44), adInfo);
            return false;
        }
    }

    /**
     * Every listener receives the status first. A closed ad lowers clickCount if it is countable,
     * finishes in NativeAdManager and closes the first matching request. An attached ad starts
     * loading and attaches to the first request with the same state, rather than the same ad. Any
     * other status is only notified and logged.
     */
    public void onAdStatusChanged(final AdParam ad) {
        if (listeners.size() > 0) {
            for (StatusListener listener: listeners) {
                listener.onStatusChanged(ad, ad.getStatus());
            }
        }
        final String adInfo = TextDecoding.decode(new byte[]{}, 194) + ad.getStatus();
        Logger.info(StringDecoder.decode(new byte[]{}, 143), adInfo);
        if (ad.getStatus() == AdParam.STATUS_CLOSED) {

            // The check for a positive count means a close without a counted show cannot push
            // clickCount below zero.
            if (ad.isCountable() && clickCount > 0) {
                clickCount--;
            }
            NativeAdManager.getInstance().finishAd(ad);
            for (AdRequest adItem : adItems) {
                if (adItem != null && ((AdParam)ad).matchesAd(adItem.getAd())) {
                    adItem.close();
                    return;
                }
            }
        } else if (ad.getStatus() == AdParam.STATUS_ATTACHED) {
            NativeAdManager.getInstance().notifyLoadStart(ad);
            for (AdRequest adItem : adItems) {
                if (adItem != null && ad.getState() == adItem.getState()) {
                    adItem.attachAd((AdParam) ad);
                    return;
                }
            }
        }
    }

    /**
     * Ignores null. Otherwise it notifies native with the id, then every listener, then the first
     * matching request through notifyReady (the same call handleOpenResult uses), then
     * NativeAdManager. Last comes processRedirect, which may queue a follow-up request.
     */
    public void handleClick(AdParam adParam) {
        if (adParam != null) {
            NativeBridge.OobpzFYpsPGzRlokn(adParam.getAdId());

            if (listeners.size() > 0) {
                for (StatusListener listener: listeners) {
                    listener.onClicked(adParam);
                }
            }
            for (AdRequest adItem : adItems) {
                if (adItem != null && (adParam).matchesAd(adItem.getAd())) {
                    adItem.notifyReady();
                    break;
                }
            }
            NativeAdManager.getInstance().reportClick(adParam);
            processRedirect(adParam);
        }
    }

    /**
     * adParam must be non-null, because its id and placement are read before the null test. Only a
     * non-empty placement leads to the impression report, popMaterial on the first matching
     * request, and an OPEN_WITH_INFO notice to every listener.
     */
    public void onAdOpenedWith(AdParam adParam, AdInfo result) {
        NativeBridge.mIAeDbVY(adParam.getAdId(), AdData.OPEN_WITH_INFO.ordinal());

        String adCategory = adParam.getAdPlacement();
        if (adParam != null && !TextUtils.isEmpty(adCategory)) {
            NativeAdManager.getInstance().reportImpression(adParam, result);

            for (AdRequest adItem : adItems) {
                if (adItem == null || !(adParam).matchesAd(adItem.getAd())) {
                } else {
                    adItem.popMaterial(result);
                    break;
                }
            }

            for (StatusListener listener: listeners) {
                listener.onOpenResult(adParam, AdData.OPEN_WITH_INFO, result);
            }
        }
    }

    /**
     * Both registration paths append without checking for duplicates, so a listener added twice is
     * called twice.
     */
    public void registerListener(StatusListener listener) {
        addListener(listener);
    }

    // Looks up the current activity by reflection
    public Activity getTopActivity() {
        // Calls a static accessor on a class looked up by name, then walks the values of a private
        // map field. It returns the activity of the first record whose boolean field is false. It
        // returns null when no record qualifies or when one of the caught reflection exceptions
        // occurs; other runtime exceptions escape to the caller.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 182));
            Object instance = clazz.getMethod(TextDecoding.decode(new byte[]{}, 170)).invoke(null);
            Field mapField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 128));
            mapField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) mapField.get(instance);
            for (Object record : records.values()) {
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 171));
                flagField.setAccessible(true);
                // When several records have the flag false, the map's iteration order decides
                // which one is returned.
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 162));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No duplicate check, so the same AdListener can receive each dispatch more than once.
     */
    public final void addAdListener(AdListener listener) {
        this.adListeners.add(listener);
    }

    public void registerAdListener(AdListener listener) {
        addAdListener(listener);
    }

    /**
     * Sends STATUS_LOADED to every listener regardless of the ad's own status.
     */
    public void notifyAdLoaded(AdParam ad) {
        for (StatusListener listener: listeners) {
            listener.onStatusChanged(ad, AdParam.STATUS_LOADED);
        }
    }

    /**
     * Status codes 0 to 3 select one of the four callbacks for every listener, and only code 3
     * passes errorCode. For example, dispatchAdState(3, 5) calls onAdOpenFail(5) on each listener;
     * any other code is ignored.
     */
    public void dispatchAdState(int status, int errorCode) {
        if (adListeners != null) {
            for (AdListener listener : adListeners) {
                switch (status) {
                    case 0:
                        listener.onAdLoading();
                        break;
                    case 1:
                        listener.onAdShow();
                        break;
                    case 2:
                        listener.onAdOpenSuccess();
                        break;
                    case 3:
                        listener.onAdOpenFail(errorCode);
                        break;
                }
            }
        }
    }

    public void addListener(StatusListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Receives the events this manager sends out. onOpenResult gets a null result for OPENED and
     * the AdInfo for OPEN_WITH_INFO.
     */
    public interface StatusListener {
        void onStatusChanged(AdParam ad, int status);
        void onClicked(AdParam ad);
        void onOpenResult(AdParam ad, AdData type, AdInfo result);
        void onNativeLoaded(AdParam ad);
    }

    /**
     * Called only from dispatchAdState, where the numeric status code picks which of these methods
     * runs.
     */
    public interface AdListener {
        public void onAdOpenSuccess();
        public void onAdOpenFail(int errorCode);
        public void onAdLoading();
        public void onAdShow();
    }
}
