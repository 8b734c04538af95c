/*
 * Routes an ad click to one action and returns an int status for it. Actions include launching an
 * installed app, opening a deep link or scheme URI, installing through PermissionManager, starting
 * or resuming a download, or jumping to the landing page through AdJumpUtils.dispatchByOpenType.
 * handleAdClickWithListener is the main entry: ads whose params enable opening go to handleLinkAd,
 * unlockable vivo ads get a query launch, and all other ads are switched on ad type to a per-type
 * handler. Most handlers try the installed package first, report the outcome through AdReportUtils
 * or AdReporter, then drop into a fallback chain (handleAdFallback, handleAdWithCallback,
 * handleAdWithRunnable) that may queue download work on a cached thread pool and return 5 at once.
 * The ClickInfo passed in is shared by the whole chain: its state is set along the way, and its
 * defaultResult is returned where no branch sets a status.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.BannerInfo;
import com.vivo.mobilead.download.DownloadManager;
import com.vivo.mobilead.cache.file.FileCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.PermissionManager;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.report.ClickArea;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.ThreadUtils2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;

/**
 * 广告动作处理器
 */
public class AdActionHandler {

    /**
     * 广告动作监听器
     */
    public interface AdActionListener {
        /**
         * Called instead of the default dispatchByOpenType jump when a fallback has no URL to
         * follow. handleAdWithRunnable's background task also calls it for a download-type ad that
         * has a landing URL. Supplying a listener replaces that jump.
         */
        void onAdStatusChanged(AdModel adModel);

        /**
         * Asked only by handleAdInteraction, for download-type ads (5, 6, 12) whose click type
         * matches no download rule. Returning true makes that path return 0 without calling
         * dispatchByOpenType.
         */
        boolean shouldInterceptAd(AdModel adModel);
    }

    /**
     * Returns true only on a vivo phone for an ad in group 1 whose display config names an app id
     * that is not installed. Every other case returns false, including a null model, params or
     * display config.
     */
    public static boolean isVivoAdUnlockable(Context context, AdModel adModel, boolean unlockable) {
        if (SystemUtils.isVivoPhone()) {
            if (adModel != null && adModel.getAdParams() != null
                    && adModel.getAdParams().getGroupId() == 1
                    && adModel.getDisplayConfig() != null
                    && !TextUtils.isEmpty(adModel.getDisplayConfig().getAppId())
                    && !AdJumpUtils.isPackageInstalled(context, adModel.getDisplayConfig().getAppId())) {
                // Loop times 2 qualifies whatever the unlockable flag is.
                if (adModel.getAdParams().getLoopTimes() == 2) {
                    return true;
                } else {
                    // Parsed as (loopTimes == 1) == unlockable, so loop times 1 needs unlockable
                    // true and any other value needs it false. For example, loopTimes 3 with
                    // unlockable false gives false == false, which is true.
                    return adModel.getAdParams().getLoopTimes() == 1 == unlockable;
                }
            }
        }
        return false;
    }


    /**
     * Handles ad type 9. It launches the display config's package if it is installed (1).
     * Otherwise, when the template action type is 1, it opens the ad target with no back URL and
     * reports event 2 with code 1 on success (status 3) or code 2 on failure (status stays -1).
     */
    public static int handleAdClick(Context context, AdModel adModel, ClickInfo clickInfo) {
        AdBehavior actionConfig = adModel.getTemplateConfig();
        AdDeepLink packageConfig = adModel.getDisplayConfig();
        // -1 marks that nothing has been handled yet; the landing-page step below checks for it.
        int status = -1;
        if (packageConfig != null && AdJumpUtils.isPackageInstalled(context, packageConfig.getPackageName())) {
            AdJumpUtils.launchAppPackage(context, packageConfig.getPackageName(), adModel, clickInfo.traceId, String.valueOf(clickInfo.sceneType), String.valueOf(clickInfo.requestType));
            status = 1;
        } else if (actionConfig != null && actionConfig.getActionType() == 1) {
            OpenResult result = AdJumpUtils.openAdTarget(context, adModel, null, clickInfo.requestType);
            if (result == null || !result.success) {
                AdReportUtils.dispatchAdEvent(adModel, 2, 2, result.message, clickInfo.traceId);
            } else {
                status = 3;
                AdReportUtils.dispatchAdEvent(adModel, 2, 1, "", clickInfo.traceId);
            }
        }
        // A -1 here covers both an uninstalled package with no action type 1 and a failed target
        // open. The landing-page jump is the last resort, and it maps the click's statusCode
        // through mapAdStatus. Without a landing URL the method returns -1.
        if (status == -1 && !TextUtils.isEmpty(adModel.getLandingUrl())) {
            status = 0;
            AdJumpUtils.dispatchByOpenType(context, adModel, false, null, clickInfo.traceId, mapAdStatus(clickInfo.statusCode), clickInfo.requestType, clickInfo.sceneType);
        }
        return status;
    }


    /**
     * Same as handleAdClickWithListener with no listener, so fallbacks use the default
     * dispatchByOpenType jump.
     */
    public static int handleAdClickDefault(Context context, AdModel adModel, ClickInfo clickInfo) {
        return handleAdClickWithListener(context, adModel, clickInfo, null);
    }

    /**
     * Main dispatcher. Ads with isOpenEnabled go to handleLinkAd before the unlock check and the
     * type switch, so their ad type is never read here. A null adModel, or an ad type outside 1,
     * 2, 5, 6, 8, 9, 10, 11 and 12, returns -1.
     */
    public static int handleAdClickWithListener(Context context, AdModel adModel, ClickInfo clickInfo, AdActionListener listener) {
        int state = -1;
        // Logs whether the click came from cache.
        LogUtil.logInfo(TextDecoding.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 126) + clickInfo.fromCache);
        // Resets the shared ClickInfo state to -1 before any handler runs; handleLinkAd may later
        // set it to 1.
        clickInfo.setState(state);
        if (adModel != null) {
            if (adModel.getAdParams() != null && adModel.getAdParams().isOpenEnabled()) {
                return handleLinkAd(context, adModel, clickInfo, listener);
            }
            // Unlockable vivo ads skip the type switch and always return 0 after the query launch.
            if (isVivoAdUnlockable(context, adModel, clickInfo.unlockable)) {
                AdJumpUtils.launchAppWithQuery(context, adModel, clickInfo.traceId);
                return 0;
            } else {
                int adType = adModel.getAdType();
                // Types 2, 5, 6 and 12 share one handler; elsewhere in this class 5, 6 and 12 are
                // treated as download ads.
                switch (adType) {
                    case 1:
                        return handleBrowserAd(context, adModel, clickInfo);
                    case 2:
                    case 5:
                    case 6:
                    case 12:
                        return handleVivoPhoneAd(context, adModel, clickInfo, listener);
                    case 8:
                        return handleDeepLinkAd(context, adModel, clickInfo);
                    case 9:
                        return handleAdClick(context, adModel, clickInfo);
                    case 10:
                        return handleActionType3(context, adModel, clickInfo);
                    case 11:
                        return handleInstallAd(context, adModel, clickInfo);
                    default:
                        break;
                }
            }
        }
        return state;
    }

    /**
     * Handles type 11 by installing the banner's package through PermissionManager; only a
     * successful install returns 1, and every other path returns 0. Each failure reports its own
     * code: 1 when checkPermission fails for the bid id, 3 when the manager is unavailable, 2 when
     * the package name is empty, and 4 when installApp fails.
     */
    private static int handleInstallAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        int status;
        String message;
        BannerInfo bannerInfo = adModel.getBannerInfo();
        if (bannerInfo != null) {
            PermissionManager permissionManager = PermissionManager.getInstance(context);
            if (permissionManager.checkPermission(adModel.getBidId())) {
                if (!permissionManager.isAvailable()) {
                    message = TextDecoding.decode(new byte[]{}, 95);
                    status = 3;
                } else if (TextUtils.isEmpty(bannerInfo.packageName)) {
                    status = 2;
                    message = TextDecoding.decode(new byte[]{}, 169);
                } else {
                    try {
                        // On Android 10, start the launcher activity of a fixed package first
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            // If no launch intent is found or the start fails, the exception is
                            // caught below and the install attempt still runs.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(TextDecoding.decode(new byte[]{}, 19));
                            Intent intent1 = new Intent(TextDecoding.decode(new byte[]{}, 117));
                            intent1.addCategory(StringDecoder.decode(new byte[]{}, 42));
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Only the component is copied into a fresh intent, which carries
                            // NEW_TASK so it can be started from a non-Activity context.
                            intent1.setComponent(intent.getComponent());
                            context.startActivity(intent1);
                        }
                    } catch (Exception ex) {
                        String errorMsg = ex.getMessage();
                        LogUtil.logError(StringDecoder.decode(new byte[]{}, 41), errorMsg);
                    }
                    // Success reports status 0 with code 0 and returns 1 straight away, so it
                    // never reaches the fallback jump.
                    if (permissionManager.installApp(bannerInfo)) {
                        AdReportUtils.reportAdStatus(adModel, 0, 0, "", clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                        return 1;
                    } else {
                        status = 4;
                        message = TextDecoding.decode(new byte[]{}, 160);
                    }
                }
            } else {
                status = 1;
                message = TextDecoding.decode(new byte[]{}, 115);
            }
        } else {
            status = 0;
            message = "";
        }
        // Status 0 means there was no banner info, so nothing is reported and no fallback jump
        // happens.
        if (status != 0) {
            AdReportUtils.reportAdStatus(adModel, 1, status, message, clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
            AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, mapAdStatus(clickInfo.statusCode), clickInfo.requestType, clickInfo.sceneType);
        }
        return 0;
    }

    /**
     * Handles type 10 through openAdLanding with the back URL. Success reports event 3 code 1 and
     * returns 1. Failure reports event 3 code 2 with the result message, jumps by open type and
     * returns 0. That jump passes the click's unlockable flag where the other handlers pass false.
     */
    private static int handleActionType3(Context context, AdModel adModel, ClickInfo clickInfo) {
        OpenResult result = AdJumpUtils.openAdLanding(context, adModel, clickInfo.backUrlInfo, clickInfo.requestType);
        if (result.success) {
            AdReportUtils.dispatchAdEvent(adModel, 3, 1, "", clickInfo.traceId);
            return 1;
        } else {
            AdReportUtils.dispatchAdEvent(adModel, 3, 2, result.message, clickInfo.traceId);
            AdJumpUtils.dispatchByOpenType(context, adModel, clickInfo.unlockable, clickInfo.backUrlInfo, clickInfo.traceId, mapAdStatus(clickInfo.statusCode), clickInfo.requestType, clickInfo.sceneType);
            return 0;
        }
    }

    /**
     * Handles type 8. With template action type 1 it tries the ad target: success reports exposure
     * 0 and returns 1. Failure reports exposure 1 with the result's code and message and returns
     * launchIntentAd's status. Without action type 1 it goes straight to launchIntentAd.
     */
    private static int handleDeepLinkAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        AdBehavior actionConfig = adModel.getTemplateConfig();
        if (actionConfig != null && 1 == actionConfig.getActionType()) {
            OpenResult result = AdJumpUtils.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.requestType);
            if (result.success) {
                AdReportUtils.reportAdExposure(adModel, 0, 0, "", clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
            } else {
                AdReportUtils.reportAdExposure(adModel, 1, result.code, result.message, clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                return launchIntentAd(context, adModel, clickInfo.statusCode, clickInfo.clickArea, clickInfo.traceId, clickInfo.extraKey, clickInfo.defaultResult, clickInfo.requestType);
            }
        } else {
            return launchIntentAd(context, adModel, clickInfo.statusCode, clickInfo.clickArea, clickInfo.traceId, clickInfo.extraKey, clickInfo.defaultResult, clickInfo.requestType);
        }
        return 1;
    }

    /**
     * Reads the track config, not the template config the other handlers use. When its action type
     * is 1, it starts an intent with the config URL as data plus ad extras and returns 1. A start
     * failure or a missing config returns defaultResult. reportIntentLaunch records 0 on success
     * and 1 on a caught failure, and is not called when the config is missing.
     */
    private static int launchIntentAd(Context context, AdModel adModel, int statusCode, ClickArea clickArea, String traceId, String extraKey, int defaultResult, int requestType) {
        AdBehavior actionConfig = adModel.getTrackConfig();
        String message;
        int status;
        if (actionConfig != null && 1 == actionConfig.getActionType()) {
            try {
                Intent intent = new Intent(TextDecoding.decode(new byte[]{}, 212));
                // NEW_TASK lets the start work from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(actionConfig.getUrl()));
                AdJumpUtils.putAdExtra(intent, adModel);
                context.startActivity(intent);
                AdReportUtils.reportIntentLaunch(adModel, 0, traceId, statusCode, clickArea, extraKey);
                message = "";
                status = 1;
            } catch (Exception e) {
                message = StringDecoder.decode(new byte[]{}, 181);
                status = defaultResult;
                AdReportUtils.reportIntentLaunch(adModel, 1, traceId, statusCode, clickArea, extraKey);
            }
        } else {
            message = StringDecoder.decode(new byte[]{}, 85);
            status = defaultResult;
        }
        // Only the two failure branches set a non-empty message, so reportAdInstall runs only on
        // failure.
        if (!TextUtils.isEmpty(message)) {
            AdReporter.reportAdInstall(adModel, message, String.valueOf(requestType));
        }
        return status;
    }

    /**
     * Launches the app named by the display config's app id if it is installed (1). Direct-launch
     * configs, and devices below Android 7.0 (N), instead try the scheme URI (1); if that fails
     * they jump by the click's fallbackType (0). Every other case returns handleAdWithRunnable's
     * status. A null model or display config returns defaultResult.
     */
    public static int handleAdSubtype(Context context, AdModel adModel, ClickInfo clickInfo, AdActionListener listener) {
        if (adModel != null && adModel.getDisplayConfig() != null) {
            int state = clickInfo.defaultResult;
            AdDeepLink packageConfig = adModel.getDisplayConfig();
            String packageName = packageConfig.getAppId();
            if (AdJumpUtils.isPackageInstalled(context, packageName)) {
                AdJumpUtils.launchAppPackage(context, packageName, adModel, clickInfo.traceId, String.valueOf(clickInfo.sceneType), String.valueOf(clickInfo.requestType));
                state = 1;
            } else if (packageConfig.isDirectLaunch() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (AdJumpUtils.openSchemeUri(context, adModel, packageName, clickInfo.traceId)) {
                    state = 1;
                } else {
                    state = 0;
                    AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, clickInfo.fallbackType, clickInfo.requestType, clickInfo.sceneType);
                }
            } else {
                state = handleAdWithRunnable(context, adModel, clickInfo, listener);
            }
            return state;
        }
        return clickInfo.defaultResult;
    }

    /**
     * No listener, so handleAdWithRunnable falls back to dispatchByOpenType.
     */
    public static int handleAdDefault(Context context, AdModel adModel, ClickInfo clickInfo) {
        return handleAdSubtype(context, adModel, clickInfo, null);
    }

    /**
     * Branches on the fallback URL. If it is empty, only ad type 2 sets 0 and notifies the
     * listener or jumps; other types keep defaultResult. A web URL is opened by
     * launchDeepLinkIntent. Any other URL sets 5 and queues download work on the cached pool, so 5
     * means the work was only scheduled. The task reads clickInfo, the config and the model after
     * this method has returned.
     */
    public static int handleAdWithCallback(Context context, AdModel adModel, final ClickInfo clickInfo, AdActionListener listener) {
        int status = clickInfo.defaultResult;
        if (adModel != null && adModel.getDisplayConfig() != null) {
            final AdDeepLink packageConfig = adModel.getDisplayConfig();
            final String linkUrl = packageConfig.getFallbackUrl();
            final String appId = packageConfig.getAppId();

            if (TextUtils.isEmpty(linkUrl)) {
                if (2 == adModel.getAdType()) {
                    status = 0;

                    if (listener != null) {
                        listener.onAdStatusChanged(adModel);
                    } else {
                        AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, clickInfo.fallbackType, clickInfo.requestType, clickInfo.sceneType);
                    }
                }
            } else if (packageConfig.isWebUrl()) {
                status = launchDeepLinkIntent(context, adModel, linkUrl);
            } else {
                status = 5;
                ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Runs off the calling thread. It checks whether this app id at this
                        // version code is cached, using the AdManager2 context rather than the
                        // caller's.
                        boolean cached = FileCache.getInstance().isCached(AdManager2.getInstance().getContext(), appId, packageConfig.getVersionCode());
                        // Click types 9, 2, 4 and 14 count as real clicks. Other click types only
                        // go on when a download is already running or the file is cached.
                        boolean isRealClick = clickInfo.clickType == 9
                                || clickInfo.clickType == 2
                                || clickInfo.clickType == 4
                                || clickInfo.clickType == 14;

                        if (isRealClick || DownloadManager.getInstance().isDownloading(appId)
                                || cached) {
                            // A cached entry that put also accepts resumes the download. Because
                            // && short-circuits, put is called only when cached is true.
                            if (cached
                                    && FileCache.getInstance().put(AdManager2.getInstance().getContext(), appId, packageConfig.getVersionCode())) {
                                DownloadManager.getInstance().resumeDownload(adModel);
                            } else {
                                // isDownloaded gates the page-size rules; when it is false the
                                // download simply starts.
                                if (DownloadManager.getInstance().isDownloaded(appId)) {
                                    int pageSize = adModel.getPageSize();
                                    // A real click or page size 0 starts the download directly and
                                    // reports 0. Otherwise type 2 starts a task whose noDialog
                                    // flag is pageSize == 1: page size 1 gives true, 2 gives
                                    // false. Types 5, 6 and 12 always pass false, and other types
                                    // do nothing.
                                    if (isRealClick || pageSize == 0) {
                                        DownloadManager.getInstance().startDownload(adModel, clickInfo.clickType, 0);
                                        AdReportUtils.reportAdWithMessage(adModel, 0, "");
                                    } else {
                                        int adType = adModel.getAdType();
                                        if (adType == 2) {
                                            startAppDownloadTask(context, adModel, packageConfig, pageSize == 1, clickInfo.clickType);
                                        } else if (adType == 5
                                                || adType == 6
                                                || adType == 12) {
                                            startAppDownloadTask(context, adModel, packageConfig, false, clickInfo.clickType);
                                        }
                                    }
                                } else {
                                    DownloadManager.getInstance().startDownload(adModel, clickInfo.clickType, 0);
                                }
                            }
                        }
                    }
                });
            }
        }
        return status;
    }

    /**
     * True on any non-vivo device. On vivo devices it is true only for ads whose params enable
     * opening, the same condition that sends handleAdClickWithListener to handleLinkAd.
     */
    public static boolean shouldSkipAdLoad(AdModel adModel) {
        return !SystemUtils.isVivoPhone()
                || (adModel != null && adModel.getAdParams() != null && adModel.getAdParams().isOpenEnabled());
    }

    /**
     * Like handleAdSubtype but with no API-level check. Its fallback is handleAdWithCallback with
     * no listener instead of handleAdWithRunnable, and a failed scheme open also falls through to
     * that fallback.
     */
    public static int handleAdNoListener(Context context, AdModel adModel, ClickInfo clickInfo) {
        if (adModel != null && adModel.getDisplayConfig() != null) {
            int state = clickInfo.defaultResult;
            AdDeepLink packageConfig = adModel.getDisplayConfig();
            String packageName = packageConfig.getAppId();
            if (AdJumpUtils.isPackageInstalled(context, packageName)) {
                AdJumpUtils.launchAppPackage(context, packageName, adModel, clickInfo.traceId, String.valueOf(clickInfo.sceneType), String.valueOf(clickInfo.requestType));
                state = 1;
            } else if (packageConfig.isDirectLaunch()) {
                if (AdJumpUtils.openSchemeUri(context, adModel, packageName, clickInfo.traceId)) {
                    state = 1;
                } else {
                    state = handleAdWithCallback(context, adModel, clickInfo, null);
                }
            } else {
                state = handleAdWithCallback(context, adModel, clickInfo, null);
            }
            return state;
        }
        return clickInfo.defaultResult;
    }

    /**
     * Starts at 1, which is kept only when the ad target opens. Non-vivo devices use handleLinkAd.
     * A missing template config or an action type other than 1 goes to handleAdInteraction. A
     * failed target open reports exposure 1 with the result's code and message, then also uses
     * handleAdInteraction.
     */
    private static int handleVivoPhoneAd(Context context, AdModel adModel, ClickInfo clickInfo, AdActionListener listener) {
        int status;
        AdBehavior actionConfig = adModel.getTemplateConfig();
        status = 1;
        if (!SystemUtils.isVivoPhone()) {
            status = handleLinkAd(context, adModel, clickInfo, listener);
        } else if (actionConfig == null || 1 != actionConfig.getActionType()) {
            status = handleAdInteraction(context, adModel, clickInfo, listener);
        } else {
            OpenResult result = AdJumpUtils.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.requestType);
            if (result.success) {
                AdReportUtils.reportAdExposure(adModel, 0, 0, "", clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
            } else {
                AdReportUtils.reportAdExposure(adModel, 1, result.code, result.message, clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                status = handleAdInteraction(context, adModel, clickInfo, listener);
            }
        }
        return status;
    }

    /**
     * If the app is installed, it launches it, reports a show and returns 1. When the display
     * config is null the package name is empty; if that still counts as installed, the status
     * stays defaultResult.
     */
    private static int handleAdInteraction(final Context context, final AdModel adModel, final ClickInfo clickInfo, AdActionListener listener) {
        int adType = adModel.getAdType();
        int status = clickInfo.defaultResult;
        AdAppInfo2 appConfig = adModel.getDisplayConfig();
        String packageName = appConfig == null ? "" : appConfig.getPackageName();
        boolean isInstalled = AdJumpUtils.isPackageInstalled(context, packageName);
        if (isInstalled) {
            if (appConfig != null) {
                AdJumpUtils.launchAppPackage(context, appConfig.getPackageName(), adModel, clickInfo.traceId, String.valueOf(clickInfo.sceneType), String.valueOf(clickInfo.requestType));
                status = 1;
                AdReporter.reportAdShow(adModel, TextDecoding.decode(new byte[]{}, 223), String.valueOf(clickInfo.requestType));
            }
        } else {
            // Only types 5, 6 and 12 can be intercepted or sent to the landing jump. Every other
            // type, and a download type without params, goes to AdJumpUtils.handleAdClick and
            // returns 2.
            boolean isDownloadAd = adType == 5
                    || adType == 6
                    || adType == 12;

            AdConfig adConfig = adModel.getAdParams();
            if (isDownloadAd && adConfig != null) {
                // Any click type that ConfigMatcher.matches accepts for the time limit counts as a
                // download click, and so do click types 10, 11 and 5. Such clicks go to
                // AdJumpUtils.handleAdClick and return 2.
                if (ConfigMatcher.matches(adConfig.getTimeLimit(), clickInfo.clickType)
                        || clickInfo.clickType == 10
                        || clickInfo.clickType == 11
                        || clickInfo.clickType == 5) {
                    AdJumpUtils.handleAdClick(context, adModel, clickInfo);
                    status = 2;
                } else if (listener != null && listener.shouldInterceptAd(adModel)) {
                    status = 0;
                } else {
                    AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, clickInfo.fallbackType, clickInfo.requestType, clickInfo.sceneType);
                    status = 0;
                }
            } else {
                AdJumpUtils.handleAdClick(context, adModel, clickInfo);
                status = 2;
            }
        }
        return status;
    }

    /**
     * Differs from handleAdWithCallback in three ways. An empty fallback URL sets 0 and notifies
     * or jumps for every ad type, not just type 2. The non-web branch sets 5 after queuing the
     * task. The task always passes noDialog true, and for types 5, 6 and 12 with a landing URL it
     * notifies the listener or jumps instead of downloading.
     */
    public static int handleAdWithRunnable(Context context, AdModel adModel, final ClickInfo clickInfo, AdActionListener listener) {
        int status = clickInfo.defaultResult;
        if (adModel != null && adModel.getDisplayConfig() != null) {
            final AdDeepLink packageConfig = adModel.getDisplayConfig();
            final String linkUrl = packageConfig.getFallbackUrl();
            final String appId = packageConfig.getAppId();

            if (TextUtils.isEmpty(linkUrl)) {
                status = 0;

                if (listener != null) {
                    listener.onAdStatusChanged(adModel);
                } else {
                    AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, clickInfo.fallbackType, clickInfo.requestType, clickInfo.sceneType);
                }
            } else if (packageConfig.isWebUrl()) {
                status = launchDeepLinkIntent(context, adModel, linkUrl);
            } else {
                ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        boolean cached = FileCache.getInstance().isCached(AdManager2.getInstance().getContext(), appId, packageConfig.getVersionCode());
                        boolean isRealClick = clickInfo.clickType == 9
                                || clickInfo.clickType == 2
                                || clickInfo.clickType == 4
                                || clickInfo.clickType == 14;

                        if (isRealClick || DownloadManager.getInstance().isDownloading(appId)
                                || cached) {
                            if (cached
                                    && FileCache.getInstance().put(AdManager2.getInstance().getContext(), appId, packageConfig.getVersionCode())) {
                                DownloadManager.getInstance().resumeDownload(adModel);
                            } else {
                                if (DownloadManager.getInstance().isDownloaded(appId)) {
                                    int pageSize = adModel.getPageSize();
                                    if (isRealClick || pageSize == 0) {
                                        DownloadManager.getInstance().startDownload(adModel, clickInfo.clickType, 0);
                                        AdReportUtils.reportAdWithMessage(adModel, 0, "");
                                    } else {
                                        int adType = adModel.getAdType();
                                        // Read on the background thread; it only matters for
                                        // download types.
                                        String landingUrl = adModel.getLandingUrl();
                                        if (adType == 2) {
                                            startAppDownloadTask(context, adModel, packageConfig, true, clickInfo.clickType);
                                        } else if (adType == 5 || adType == 6 || adType == 12) {
                                            if (TextUtils.isEmpty(landingUrl)) {
                                                startAppDownloadTask(context, adModel, packageConfig, true, clickInfo.clickType);
                                            } else {
                                                // The listener is captured by the task, so
                                                // onAdStatusChanged runs on the cached-pool thread,
                                                // not the caller's.
                                                if (listener != null) {
                                                    listener.onAdStatusChanged(adModel);
                                                } else {
                                                    AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, clickInfo.fallbackType, clickInfo.requestType, clickInfo.sceneType);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    DownloadManager.getInstance().startDownload(adModel, clickInfo.clickType, 0);
                                }
                            }
                        }
                    }
                });
                // 5 is returned before the task finishes, so callers learn only that the work was
                // queued.
                status = 5;
            }
        }
        return status;
    }

    /**
     * Returns -1 if parsing or starting the activity throws, otherwise 4. The report that follows
     * has its own catch, so a reporting failure cannot turn a started activity into -1.
     */
    private static int launchDeepLinkIntent(Context context, AdModel adModel, String deepLink) {
        int result = 4;
        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 170), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }
        try {
            AdReportUtils.reportAdWithMessage(adModel, 0, "");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Wrapper that passes noDialog false.
     */
    public static void startAppDownload(Context context, AdModel adModel, AdDeepLink packageConfig, int source) {
        startAppDownloadTask(context, adModel, packageConfig, false, source);
    }

    /**
     * Only queues a DownloadTask on the secondary pool, which holds the context, model and config
     * until it runs. The caller gets nothing back to show whether the download started.
     */
    public static void startAppDownloadTask(final Context context, final AdModel adModel, final AdDeepLink config, final boolean noDialog, final int source) {
        ThreadUtils2.executeOnSecondaryPool(new DownloadTask(noDialog, adModel, context, source, config));
    }

    /**
     * Does nothing unless the model, the config and a non-empty app id are all present. An
     * uncached app id and version starts a download with the given click type and state; a cached
     * one resumes. Unlike the queued tasks above, no put call comes before the resume.
     */
    public static void notifyAdDownloadState(final AdModel adModel, final AdDeepLink packageConfig, int clickType, int downloadState) {
        if (adModel != null && packageConfig != null && !TextUtils.isEmpty(packageConfig.getAppId())) {
            if (!FileCache.getInstance().isCached(AdManager2.getInstance().getContext(), packageConfig.getAppId(), packageConfig.getVersionCode())) {
                DownloadManager.getInstance().startDownload(adModel, clickType, downloadState);
            } else {
                DownloadManager.getInstance().resumeDownload(adModel);
            }
        }
    }

    /**
     * Only adState 1 acts directly. Any other state stores -1 in clickInfo, runs
     * handleAdNoListener and returns -1 whatever that returns.
     */
    public static int handleAdByState(Context context, AdModel adModel, int adState, ClickInfo clickInfo) {
        int state = -1;
        if (adModel != null && adModel.getDisplayConfig() != null) {
            AdDeepLink packageConfig = adModel.getDisplayConfig();
            String packageName = packageConfig.getAppId();
            if (adState == 1) {
                // With state 1, an installed app launches (1); if it is not installed and not
                // downloading, -1 comes back.
                if (AdJumpUtils.isPackageInstalled(context, packageName)) {
                    AdJumpUtils.launchAppPackage(context, packageName, adModel, clickInfo.traceId, String.valueOf(clickInfo.sceneType), String.valueOf(clickInfo.requestType));
                    state = 1;
                } else if (!DownloadManager.getInstance().isDownloading(packageName)) {
                    return state;
                } else {
                    // Direct launch tries the scheme URI and returns 1 or -1. Otherwise a web
                    // fallback URL returns launchDeepLinkIntent's 4 or -1, any other fallback URL
                    // starts a download and returns 5, and an empty one returns -1.
                    if (packageConfig.isDirectLaunch()) {
                        if (AdJumpUtils.openSchemeUri(context, adModel, packageName, clickInfo.traceId)) {
                            state = 1;
                        }
                    } else {
                        String fallbackUrl = packageConfig.getFallbackUrl();
                        if (!TextUtils.isEmpty(fallbackUrl)) {
                            if (packageConfig.isWebUrl()) {
                                return launchDeepLinkIntent(context, adModel, fallbackUrl);
                            }
                            startAppDownload(context, adModel, packageConfig, clickInfo.clickType);
                            state = 5;
                        }
                    }
                }
            } else {
                clickInfo.setState(state);
                handleAdNoListener(context, adModel, clickInfo);
            }
        }
        return state;
    }

    /**
     * Turns click status codes 1, 3 and 4 into 1, 2 and 3 for dispatchByOpenType. Every other
     * value, including 0 and 2, becomes -1. For example, statusCode 4 gives 3.
     */
    private static int mapAdStatus(int adState) {
        int convertState = -1;
        if (adState == 1) {
            convertState = 1;
        } else if (adState == 3) {
            convertState = 2;
        } else if (adState == 4) {
            convertState = 3;
        }
        return convertState;
    }

    /**
     * Handles type 1. Action type 1 tries the ad target: success reports exposure 0 and returns 1,
     * and failure reports exposure 1, jumps by the mapped status and returns 0. Without action
     * type 1 it jumps directly and returns 0, with no exposure report.
     */
    private static int handleBrowserAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        AdBehavior actionConfig = adModel.getTemplateConfig();
        int status;
        if (actionConfig != null && 1 == actionConfig.getActionType()) {
            OpenResult result = AdJumpUtils.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.requestType);
            if (result.success) {
                AdReportUtils.reportAdExposure(adModel, 0, 0, "", clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                status = 1;
            } else {
                AdReportUtils.reportAdExposure(adModel, 1, result.code, result.message, clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                status = 0;
                AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, mapAdStatus(clickInfo.statusCode), clickInfo.requestType, clickInfo.sceneType);
            }
        } else {
            AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, mapAdStatus(clickInfo.statusCode), clickInfo.requestType, clickInfo.sceneType);
            status = 0;
        }
        return status;
    }

    /**
     * Tries the ad target when the template action type is 1; success reports exposure 0 and
     * returns 1. A failed open, after an exposure 1 report, and a missing action type both set the
     * clickInfo state to 1 and return handleAdFallback's status.
     */
    private static int handleLinkAd(Context context, AdModel adModel, ClickInfo clickInfo, AdActionListener listener) {
        int status;
        AdBehavior actionConfig = adModel.getTemplateConfig();
        if (actionConfig != null && 1 == actionConfig.getActionType()) {
            OpenResult result = AdJumpUtils.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.requestType);
            if (result.success) {
                AdReportUtils.reportAdExposure(adModel, 0, 0, "", clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                status = 1;
            } else {
                clickInfo.setState(1);
                AdReportUtils.reportAdExposure(adModel, 1, result.code, result.message, clickInfo.traceId, clickInfo.statusCode, clickInfo.clickArea, clickInfo.extraKey);
                status = handleAdFallback(context, adModel, clickInfo, listener);
            }
        } else {
            clickInfo.setState(1);
            status = handleAdFallback(context, adModel, clickInfo, listener);
        }
        return status;
    }

    /**
     * Launches the app if it is installed (1). Otherwise direct-launch configs try the scheme URI,
     * keeping defaultResult if it fails, and all others return handleAdWithCallback's status with
     * the same listener. A null model or display config returns defaultResult.
     */
    public static int handleAdFallback(Context context, AdModel adModel, ClickInfo clickInfo, AdActionListener listener) {
        int status = clickInfo.defaultResult;
        if (adModel != null && adModel.getDisplayConfig() != null) {
            AdDeepLink packageConfig = adModel.getDisplayConfig();
            String packageName = packageConfig.getAppId();
            if (AdJumpUtils.isPackageInstalled(context, packageName)) {
                AdJumpUtils.launchAppPackage(context, packageName, adModel, clickInfo.traceId, String.valueOf(clickInfo.sceneType), String.valueOf(clickInfo.requestType));
                status = 1;
            } else {
                int adType = adModel.getAdType();
                String landingUrl = adModel.getLandingUrl();
                boolean isDownloadAd = adType == 5
                        || adType == 6
                        || adType == 12;

                // Download-type ads (5, 6, 12) with a landing URL that did not come from cache
                // jump by fallbackType and return 0. A cached one skips that jump and goes on to
                // the direct-launch or download path.
                if (isDownloadAd && !TextUtils.isEmpty(landingUrl) && !clickInfo.fromCache) {
                    status = 0;
                    AdJumpUtils.dispatchByOpenType(context, adModel, false, clickInfo.backUrlInfo, clickInfo.traceId, clickInfo.fallbackType, clickInfo.requestType, clickInfo.sceneType);
                } else if (packageConfig.isDirectLaunch()) {
                    if (AdJumpUtils.openSchemeUri(context, adModel, packageName, clickInfo.traceId)) {
                        status = 1;
                    }
                } else {
                    status = handleAdWithCallback(context, adModel, clickInfo, listener);
                }
            }
        }
        return status;
    }

}
