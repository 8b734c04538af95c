/*
 * Runs one ad load request and delivers the ads that pass validation to a listener on the main
 * thread. Callers build it with create() and the chained setters, then run it. safelyRun records
 * monitor stages, reports the load start, and moves the work onto a cached thread pool. There the
 * network request is submitted as its own task and awaited for up to timeoutMillis. Each returned
 * AdModel is checked against type-specific rules; rejected ads are reported through reportAdState,
 * and the rest are gathered in validAds. A finally block posts either that list or the shared
 * AdError, and the volatile callbackSent flag is checked and set on both error routes.
 */
package com.vivo.mobilead.util;
import app.util.Logger;
import app.MainHandler;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.BehaviorConfig;
import com.vivo.ad.model.InteractConfig;
import com.vivo.ad.model.TemplateConfig;
import com.vivo.ad.model.TrackConfig;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.net.AdLoadCallback;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.splash.monitor.SplashLoadMonitor;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AdRequestTask extends SafeRunnable {
    private String adUnitId;
    private String placementId;
    private String sessionId;
    private String requestId;
    private String adTag;
    /**
     * Defaults to 1. It goes into the start report and the network request, and reportAdState
     * sends it as a string.
     */
    private int loadCount = 1;
    private int requestCount;
    private int adType;
    private int templateType;
    /**
     * Defaults to 1. Value 2 turns on the slot-info check near the end of the validation loop.
     */
    private int mode = 1;
    /**
     * Defaults to -1 and is passed unchanged to the start report and the network request.
     */
    private int orientation = -1;
    private String splashKey;
    private String tokenKey;
    /**
     * Written on the worker thread and read inside the runnable posted from the finally block. It
     * is delivered only when no ad survives validation.
     */
    private AdError error;
    private String extraInfo;
    /**
     * A value of zero or below is replaced with Long.MAX_VALUE in safelyRun, so an unset timeout
     * means future.get waits without a practical limit.
     */
    private long timeoutMillis;
    /**
     * Sent to the network request as preloadInFillCount: 1 when true, 0 when false.
     */
    private boolean preloaded;
    private AdRequestListener listener;
    /**
     * The start report receives only whether this is non-null. hasRequiredExtra reads its keys.
     */
    private Map<String, String> extras;
    private int sceneType = 1;
    /**
     * Volatile because the network error callback and the final posted runnable both read and set
     * it from different threads.
     */
    private volatile boolean callbackSent = false;

    /**
     * The task invokes both methods through MainHandler, so implementations run on the main
     * thread.
     */
    public interface AdRequestListener {
        void onAdsLoaded(List<AdModel> adModels);

        void onError(AdError adError);
    }

    /**
     * Returns a task with only the field defaults set. The setters must be called before the task
     * is run.
     */
    public static AdRequestTask create() {
        return new AdRequestTask();
    }

    @Override
    public void safelyRun() {

        SplashLoadMonitor.getInstance().record(splashKey, StringDecoder.decode(new byte[]{}, 133));

        // Normalising here, before the pool task captures the field, ensures future.get never
        // receives zero or a negative limit.
        if (timeoutMillis <= 0) {
            timeoutMillis = Long.MAX_VALUE;
        }

        // For adType 2 the code is an int read from AdConfigManager, with 1 as the default when it
        // is absent. Every other type uses ReportCodes.getReportCode().
        final int reportCode = (adType == 2) ?
                AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 192), 1) : ReportCodes.getReportCode();

        SplashLoadMonitor.getInstance().record(splashKey, StringDecoder.decode(new byte[]{}, 110));


        // Reports the load start before any network work. The literal 0 and -1 arguments are fixed
        // for every request.
        AdReportUtils.reportAdLoadResult(sessionId, requestId, placementId, adTag, reportCode, mode, sceneType, 0, loadCount, -1,
                orientation, BaseParser.AdChannel.DEFAULT, extras != null);


        LogUtil.info(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 63) + timeoutMillis);
        // Everything below runs on a pooled thread, so the caller's thread never blocks on
        // future.get.
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {

            @Override
            public void safelyRun() {
                HashMap<String, String> behaviors = new HashMap<>();
                // Stored as a decimal string only when positive. For example, 1500 becomes "1500",
                // and 0 leaves the entry out.
                long imei = AdTracker.DeviceInfoHelper.getFirstInstallTime();
                if (imei > 0) {
                    String imeiId = String.valueOf(imei);
                    behaviors.put(StringDecoder.decode(new byte[]{}, 44), imeiId);
                }
                // Same rule as above for getLastUpdateTime: the value is added to behaviors only
                // when it is greater than zero.
                long oaid = AdTracker.DeviceInfoHelper.getLastUpdateTime();
                if (oaid > 0) {
                    String oaidString = String.valueOf(oaid);
                    behaviors.put(StringDecoder.decode(new byte[]{}, 192), oaidString);
                }


                // Copies the request parameters into locals at this moment. Setter calls made
                // after this point do not change the request that is sent.
                String placementId = AdRequestTask.this.placementId;
                String adTag = AdRequestTask.this.adTag;
                int adType = AdRequestTask.this.adType;
                int mode = AdRequestTask.this.mode;
                int loadCount = AdRequestTask.this.loadCount;
                int requestCount = AdRequestTask.this.requestCount;
                String requestId = AdRequestTask.this.requestId;
                Map extras = AdRequestTask.this.extras;

                // onSuccess does nothing here. The ads come back as the return value of the
                // submitted future.
                AdLoadCallback mListener = new AdLoadCallback() {
                    @Override
                    public void onSuccess(List<AdModel> adModels) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Reports a network-level failure directly to the listener, independent of
                        // the timeout and validation path below.
                        Logger.d(TextDecoding.decode(new byte[]{}, 55), TextDecoding.decode(new byte[]{}, 189) + errorCode + TextDecoding.decode(new byte[]{}, 40) + errorMsg);

                        SplashLoadMonitor.getInstance().record(splashKey, TextDecoding.decode(new byte[]{}, 44));


                        // Setting the flag before posting makes the finally block skip its own
                        // onError later, provided it reads the flag after this point.
                        if (!callbackSent) {
                            callbackSent = true;
                            final AdError error = new AdError(errorCode, errorMsg, null, null);
                            error.setRequestId(AdRequestTask.this.requestId);
                            if (listener != null) {
                                MainHandler.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(error);
                                    }
                                });
                            }
                        }

                        // With a null ad, reportAdState sends empty adType and sourceId strings
                        // and renderType "0".
                        reportAdState(null, StringDecoder.decode(new byte[]{}, 53));
                    }

                };
                int orientation = AdRequestTask.this.orientation;
                String extraInfo = AdRequestTask.this.extraInfo;
                String tokenKey = AdRequestTask.this.tokenKey;
                int templateType = AdRequestTask.this.templateType;
                int preloadInFillCount = AdRequestTask.this.preloaded ? 1 : 0;


                // Submitted as a separate task so the wait below can be bounded by timeoutMillis.
                // The literal 1 and -1 arguments are fixed.
                Future<List<AdModel>> future = ThreadUtils2.submit(new com.vivo.mobilead.net.AdRequestTask(
                        placementId, adTag, adType, mode, loadCount, requestCount, 1, requestId, extras, behaviors, mListener, -1, orientation, extraInfo, tokenKey, templateType, preloadInFillCount
                ));

                // Final so the runnable posted in the finally block can read it. It is filled only
                // inside the validation loop.
                final List<AdModel> validAds = new ArrayList<>();
                // Overwritten by each ad in the loop, so they end up holding the last examined
                // ad's values, rejected or not.
                String clickUrl = null;
                int[] intervals = null;

                try {
                    // Blocks until the request finishes. A timeout, an interruption or a failure
                    // inside the task surfaces as an exception and lands in the catch below.
                    List<AdModel> adModels = future.get(timeoutMillis, TimeUnit.MILLISECONDS);


                    // Stamps this task's requestId onto every model's meta info before any
                    // filtering.
                    dispatchAdList(adModels);


                    // Code 40218 is the default failure once a response arrives. Status rejections
                    // below overwrite its code and message, and it reaches the listener only if
                    // validAds ends up empty.
                    error = new AdError(40218, StringDecoder.decode(new byte[]{}, 90), AdRequestTask.this.requestId, null, null);


                    SplashLoadMonitor.getInstance().record(splashKey, StringDecoder.decode(new byte[]{}, 210));


                    // A null or empty response leaves validAds empty, so the finally block
                    // delivers the 40218 error.
                    if (adModels == null || adModels.isEmpty()) {
                        reportAdState(null, StringDecoder.decode(new byte[]{}, 138));
                    } else {


                        for (AdModel ad : adModels) {

                            clickUrl = ad.getClickUrl();
                            intervals = ad.getIntervals();

                            // Any status other than 1 rejects the ad. Its code and message are
                            // mapped through ErrorMessages, and a later status rejection
                            // overwrites an earlier one.
                            if (ad.getStatus() != 1) {
                                LogUtil.error(TextDecoding.decode(new byte[]{}, 63), TextDecoding.decode(new byte[]{}, 198).concat(String.valueOf(ad.getStatus())));
                                error.setErrorCode(ErrorMessages.parseCodeTop(ad.getStatus()));
                                error.setErrorMsg(ErrorMessages.getMessage(ad.getStatus()));
                                reportAdState(ad, StringDecoder.decode(new byte[]{}, 201));
                                continue;
                            }


                            // A template ad needs an extra config with a non-empty URL, and extras
                            // must hold the key that matches its required flag.
                            if (ad.isTemplateAd()) {
                                if (ad.getExtraConfig() == null || TextUtils.isEmpty(ad.getExtraConfig().getUrl())) {
                                    LogUtil.error(TextDecoding.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 145));
                                    reportAdState(ad, StringDecoder.decode(new byte[]{}, 24));
                                    continue;
                                }
                                if (!hasRequiredExtra(ad.getExtraConfig().getRequiredFlag())) {
                                    LogUtil.error(TextDecoding.decode(new byte[]{}, 192), TextDecoding.decode(new byte[]{}, 94));
                                    reportAdState(ad, TextDecoding.decode(new byte[]{}, 179));
                                    continue;
                                }

                            } else {
                                // The ad's channel must equal the normalised request type. For
                                // example, a request with adType 10 accepts an ad whose channel is
                                // 2.
                                if (ad.getAdChannel() != getNormalizedAdType()) {
                                    LogUtil.error(TextDecoding.decode(new byte[]{}, 28), TextDecoding.decode(new byte[]{}, 130));
                                    reportAdState(ad, TextDecoding.decode(new byte[]{}, 179));
                                    continue;
                                }


                                // Ad types 2 and 12 cannot be shown without a display config.
                                if ((ad.getAdType() == 2 || ad.getAdType() == 12) && ad.getDisplayConfig() == null) {
                                    LogUtil.error(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 112));
                                    reportAdState(ad, TextDecoding.decode(new byte[]{}, 94));
                                    continue;
                                }
                                // A plugin ad needs both its display config and its template
                                // config.
                                if (ad.isPluginAd() && (ad.getDisplayConfig() == null || ad.getTemplateConfig() == null)) {
                                    LogUtil.error(StringDecoder.decode(new byte[]{}, 212), TextDecoding.decode(new byte[]{}, 227));
                                    reportAdState(ad, TextDecoding.decode(new byte[]{}, 181));
                                    continue;
                                }
                                // Type 1 needs a landing URL.
                                if (ad.getAdType() == 1 && TextUtils.isEmpty(ad.getLandingUrl())) {
                                    LogUtil.error(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 136));
                                    reportAdState(ad, TextDecoding.decode(new byte[]{}, 160));
                                    continue;
                                }


                                // Type 8 is rejected only when its template, track and display
                                // configs are all missing. Any one of them is enough.
                                if (ad.getAdType() == 8) {


                                    TemplateConfig config = ad.getTemplateConfig();
                                    TrackConfig trackConfig = ad.getTrackConfig();

                                    if (config == null && trackConfig == null && ad.getDisplayConfig() == null) {
                                        LogUtil.error(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 210));
                                        reportAdState(ad, TextDecoding.decode(new byte[]{}, 177));
                                        continue;
                                    }
                                }


                                // For requests of adType 9 the check depends on the ad's style.
                                // Style 44 needs an interact URL, style 7 needs a slot token, and
                                // style 45 needs both. Other styles pass.
                                if (9 == AdRequestTask.this.adType) {
                                    if (44 == ad.getStyleType() && (ad.getInteractConfig() == null || TextUtils.isEmpty(ad.getInteractConfig().getUrl()))) {
                                        LogUtil.error(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 249));
                                        reportAdState(ad, TextDecoding.decode(new byte[]{}, 136));
                                        continue;
                                    }
                                    if (7 == ad.getStyleType()) {
                                        if (ad.getSlotInfo() == null || TextUtils.isEmpty(ad.getSlotInfo().getSlotToken())) {
                                            LogUtil.error(StringDecoder.decode(new byte[]{}, 139), TextDecoding.decode(new byte[]{}, 10));
                                            reportAdState(ad, StringDecoder.decode(new byte[]{}, 228));
                                            continue;
                                        }
                                    } else if (45 == ad.getStyleType() && (ad.getSlotInfo() == null || TextUtils.isEmpty(ad.getSlotInfo().getSlotToken()) || ad.getInteractConfig() == null || TextUtils.isEmpty(ad.getInteractConfig().getUrl()))) {
                                        LogUtil.error(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 37));
                                        reportAdState(ad, StringDecoder.decode(new byte[]{}, 158));
                                        continue;
                                    }
                                } else {
                                    // Rejects the ad only when it has neither material info nor a
                                    // slot token. For example, material info with no slot info
                                    // passes this check.
                                    if (ad.getMaterialInfo() == null && (ad.getSlotInfo() == null || TextUtils.isEmpty(ad.getSlotInfo().getSlotToken()))) {
                                        LogUtil.error(TextDecoding.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 195));
                                        reportAdState(ad, TextDecoding.decode(new byte[]{}, 53));
                                        continue;
                                    }

                                    // In mode 2 an ad without slot info is rejected, except for
                                    // request adType 4, which still passes if it has material
                                    // info.
                                    if (ad.getSlotInfo() == null && AdRequestTask.this.mode == 2) {
                                        if (4 != AdRequestTask.this.adType) {
                                            reportAdState(ad, TextDecoding.decode(new byte[]{}, 172));
                                            continue;
                                        } else if (ad.getMaterialInfo() == null) {
                                            reportAdState(ad, StringDecoder.decode(new byte[]{}, 72));
                                            continue;
                                        }
                                    }
                                }
                            }
                            // Survivors keep the server's order. The first one is the one
                            // inspected after the loop.
                            validAds.add(ad);
                        }

                        // When nothing survives, the error carries the last examined ad's clickUrl
                        // and intervals.
                        if (validAds.size() == 0) {
                            error.setToken(clickUrl);
                            error.setShowPriority(intervals);
                        } else {
                            // Flag the first valid ad's interact config from a query parameter of its URL.
                            AdModel firstAd = validAds.get(0);
                            if (firstAd != null) {
                                InteractConfig interactConfig = firstAd.getInteractConfig();
                                if (interactConfig != null) {
                                    // queryMatched is true only when the URL's query parameter
                                    // equals the decoded comparison value.
                                    interactConfig.queryMatched = TextUtils.equals(Uri.parse(interactConfig.getUrl())
                                            .getQueryParameter(TextDecoding.decode(new byte[]{}, 7)),
                                            StringDecoder.decode(new byte[]{}, 110));
                                }
                            }
                        }

                    }

                } catch (Exception e) {

                    // Any exception replaces the error with code 40213, carrying whatever clickUrl
                    // and intervals were gathered so far. If the loop had already accepted ads,
                    // the finally block still delivers them.
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 90), e);
                    error = new AdError(40213, StringDecoder.decode(new byte[]{}, 96), AdRequestTask.this.requestId, clickUrl, intervals);


                    SplashLoadMonitor.getInstance().record(splashKey, TextDecoding.decode(new byte[]{}, 132));

                    reportAdState(null, StringDecoder.decode(new byte[]{}, 230));

                } finally {
                    // Runs after success, full rejection or an exception. Without a listener the
                    // outcome is only reported, never delivered.
                    if (listener != null) {
                        MainHandler.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Any valid ad takes precedence over the stored error, so
                                // onAdsLoaded and onError are never both called from here.
                                if (validAds.size() > 0) {

                                    listener.onAdsLoaded(validAds);
                                } else {

                                    // Skipped when the network error callback has already
                                    // delivered an error, so the listener does not receive this
                                    // one as well.
                                    if (error != null && !callbackSent) {
                                        callbackSent = true;
                                        listener.onError(error);
                                    }
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    // Ad types 10 and 2 are matched against the channel of type 2.
    private int getNormalizedAdType() {
        // Every other type is returned unchanged. For example, 9 stays 9.
        if (this.adType == 10 || this.adType == 2) {
            return 2;
        }
        return this.adType;
    }


    /**
     * Sends one rejection or failure report. renderType is "1" only when the ad's template config
     * has behavior type 1, otherwise "0". Both the ad's own type and the request's adType are
     * sent.
     */
    private void reportAdState(AdModel ad, String reason) {
        String sourceId = "";
        String adType = ad == null ? "" : String.valueOf(ad.getAdType());
        String renderType = String.valueOf(0);
        if (ad != null) {
            BehaviorConfig behavior = ad.getTemplateConfig();
            if (behavior != null && 1 == behavior.getBehaviorType()) {
                renderType = String.valueOf(1);
            }
        }
        sourceId = ad == null ? "" : ad.getSourceName();
        AdReporter.reportDetailed(placementId, adUnitId,
                adType, renderType, requestId, sourceId,
                reason, String.valueOf(loadCount), String.valueOf(0), String.valueOf(this.adType));
    }

    /**
     * All setters except setPreloaded return this, so calls can be chained after create().
     */
    public AdRequestTask setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdRequestTask setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdRequestTask setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public AdRequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdRequestTask setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public AdRequestTask setLoadCount(int loadCount) {
        this.loadCount = loadCount;
        return this;
    }

    public AdRequestTask setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public AdRequestTask setRequestCount(int requestCount) {
        this.requestCount = requestCount;
        return this;
    }

    public AdRequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdRequestTask setTemplateType(int templateType) {
        this.templateType = templateType;
        return this;
    }

    public AdRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public AdRequestTask setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AdRequestTask setSplashKey(String splashKey) {
        this.splashKey = splashKey;
        return this;
    }

    public AdRequestTask setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
        return this;
    }

    public AdRequestTask setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public AdRequestTask setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }


    public AdRequestTask setListener(AdRequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns void, so it must be called as a separate statement rather than inside a setter
     * chain.
     */
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public AdRequestTask setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }


    /**
     * Does nothing for a null or empty list. Otherwise it overwrites every model's meta-info
     * request id with this task's requestId.
     */
    private void dispatchAdList(List<AdModel> adModels) {
        if (adModels == null || adModels.size() == 0) {
            return;
        }

        for (AdModel adModel : adModels) {
            adModel.getMetaInfo().setRequestId(requestId);
        }
    }


    /**
     * Returns true when extras contain the key paired with requiredFlag. It returns false when
     * extras is null or empty, or when the flag matches none of the three AdChannel flags.
     */
    private boolean hasRequiredExtra(int requiredFlag) {
        boolean hasRequired = false;
        if (extras == null || extras.isEmpty()) {
            return hasRequired;
        }

        Set<String> keySet = extras.keySet();
        for (String key : keySet) {
            // && binds tighter than ||, so each flag is compared only with its own key. The loop
            // stops at the first match.
            if (requiredFlag == BaseParser.AdChannel.FLAG_PRIMARY &&
                    TextDecoding.decode(new byte[]{}, 15).equals(key) ||
                    requiredFlag == BaseParser.AdChannel.FLAG_SECONDARY &&
                            TextDecoding.decode(new byte[]{}, 52).equals(key) ||
                    requiredFlag == BaseParser.AdChannel.FLAG_TERTIARY &&
                            TextDecoding.decode(new byte[]{}, 228).equals(key)) {
                hasRequired = true;
                break;
            }
        }

        return hasRequired;
    }
}
