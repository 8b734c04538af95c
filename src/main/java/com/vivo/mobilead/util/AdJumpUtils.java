/*
 * Turns ad clicks into app launches, deep links, intent URIs and in-app web pages, and reports how
 * each attempt ended. handleAdClick picks a templated URL (openUrlWithParams) or a package-pinned
 * deep link (launchDeepLinkIntent). When those cannot start, dispatchByOpenType uses the model's
 * dspId to choose the web view (startWebView) or a plain VIEW-style launch
 * (openDeepLinkOrBrowser). openAdTargetWithUrl and openIntentUrl parse an intent URI and check it
 * resolves before starting it, then return or call back a numeric code. Each path reports through
 * AdReporter or AdReportUtils. The only shared state is the LANDING_URL_MARKER constant and
 * singletons reached through their getInstance methods.
 */
package com.vivo.mobilead.util;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.config.RemoteConfig;
import com.vivo.ad.listener.AdOpenCallback;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdCacheManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.net.UrlUtils;
import com.vivo.mobilead.util.tracker.CacheTracker;
import com.vivo.mobilead.util.tracker.LaunchTracker;
import com.vivo.mobilead.web.VivoADSDKWebView;
import com.vivo.mobilead.web.WebSchemeRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告点击跳转相关工具
 */
public class AdJumpUtils {
    /**
     * Built once at class load by replacing one decoded substring with another;
     * startWebViewWithType looks for it in the model's landing URL to decide whether to add an
     * extra boolean flag to the web view intent.
     */
    public static final String LANDING_URL_MARKER = StringDecoder.decode(new byte[]{}, 171)
            .replace(StringDecoder.decode(new byte[]{}, 231), TextDecoding.decode(new byte[]{}, 161));


    /**
     * 获取packageName版本号，获取不到返回-1
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        // Only NameNotFoundException is caught, so a missing package gives the -1 default, while a
        // null context still throws.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Nests the parsed JSON object under a single decoded key and returns the serialized wrapper.
     * If the input is not valid JSON, the put is skipped and only logged, so the method returns
     * "{}" (an empty JSONObject) instead of failing.
     */
    private static String wrapJsonPayload(String json) {
        JSONObject wrapper = new JSONObject();

        try {
            wrapper.put(TextDecoding.decode(new byte[]{}, 172), new JSONObject(json));
        } catch (Exception e) {
            LogUtil.e(TextDecoding.decode(new byte[]{}, 130), TextDecoding.decode(new byte[]{}, 103), e);
        }

        // The parameter is reused to hold the serialized wrapper, so the log and the return value
        // show the wrapped form, not the input.
        json = wrapper.toString();
        LogUtil.d(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 138) + json);
        return json;
    }

    /**
     * Declared to throw so that openDeepLinkOrBrowser can treat any failure here, including a
     * failed second attempt, as the signal to try its own unpinned intent.
     */
    private static void startViewIntent(Context context, String deepLinkStr) throws Exception {
        Intent intent = new Intent(TextDecoding.decode(new byte[]{}, 56));
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context; an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The first attempt pins the intent to one package, so only that app can handle the link.
        try {
            intent.setData(Uri.parse(deepLinkStr));
            intent.setPackage(TextDecoding.decode(new byte[]{}, 165));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Runs only when the first pinned package has no matching activity. The same intent is
            // retargeted to a second package, and if that also fails the exception leaves this
            // method.
            intent.setPackage(StringDecoder.decode(new byte[]{}, 126));
            context.startActivity(intent);
        }

    }

    /**
     * Maps the URL's scheme to a package name through WebSchemeRegistry.schemes; an unknown scheme
     * or a parse failure gives null, and callers then leave the intent unpinned.
     */
    private static String resolveSchemePackage(String urlValue) {
        try {
            String scheme = Uri.parse(urlValue).getScheme();
            return WebSchemeRegistry.schemes.containsKey(scheme) ? WebSchemeRegistry.schemes.get(scheme) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds a hierarchical URI that carries the landing URL and a fixed query value, sends it to
     * one pinned package and reports event type 4 with status 1 on a successful start or 2 on any
     * exception.
     */
    public static void launchAppWithQuery(Context context, AdModel adModel, String eventExtra) {
        try {
            Intent intent = new Intent();
            android.net.Uri.Builder builder = new android.net.Uri.Builder()
                    .scheme(TextDecoding.decode(new byte[]{}, 6))
                    .authority(TextDecoding.decode(new byte[]{}, 186))
                    .appendQueryParameter(TextDecoding.decode(new byte[]{}, 173), adModel.getLandingUrl())
                    .appendQueryParameter(TextDecoding.decode(new byte[]{}, 210), TextDecoding.decode(new byte[]{}, 131));
            // The extra-data query parameter is added only when the display config supplies a
            // non-empty value, so a missing config just leaves it out.
            String extraData = "";
            if (adModel != null && adModel.getDisplayConfig() != null) {
                extraData = adModel.getDisplayConfig().getExtraData();
            }
            if (!TextUtils.isEmpty(extraData)) {
                builder.appendQueryParameter(TextDecoding.decode(new byte[]{}, 22), extraData);
            }
            Uri uri = builder.build();
            // NEW_TASK is set whatever the context is, because this intent may be started from a
            // non-Activity context.
            intent.setPackage(StringDecoder.decode(new byte[]{}, 82));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            context.startActivity(intent);
            AdReportUtils.dispatchAdEvent(adModel, 4, 1, "", eventExtra);
        } catch (Exception e) {
            AdReportUtils.dispatchAdEvent(adModel, 4, 2, "", eventExtra);
        }

    }

    /**
     * 应用是否已安装
     *
     * @param context     context
     * @param packageName 包名
     * @return 安装状态
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or an empty package name counts as not installed without querying
        // PackageManager.
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 143),
                    TextDecoding.decode(new byte[]{}, 138) + packageName + TextDecoding.decode(new byte[]{}, 29));
        }
        // packageInfo stays null only when the lookup threw NameNotFoundException, which is logged
        // with the package name first.
        return packageInfo != null;
    }

    /**
     * Used when the ad has a template URL. The method fills a placeholder in that URL from
     * clickInfo.enabled and appends a timestamp. It then opens the URL in one pinned package and
     * reports event type 2. If the start fails, it falls back to launchDeepLinkIntent.
     */
    private static void openUrlWithParams(Context context, AdModel adModel, ClickInfo clickInfo) {
        if (adModel != null
                && adModel.getTemplateConfig() != null) {
            String templateUrl = adModel.getTemplateConfig().getTemplateUrl();
            String result;
            // Template type 1 replaces the placeholder with one of two decoded words. Any other
            // type uses a different placeholder and the digits "1" or "0". replaceAll treats the
            // placeholder as a regular expression.
            if ((adModel.getTemplateConfig() == null ? 0 : adModel.getTemplateConfig().getTemplateType()) == 1) {
                result = templateUrl.replaceAll(TextDecoding.decode(new byte[]{}, 167), clickInfo.enabled ? TextDecoding.decode(new byte[]{}, 213) : TextDecoding.decode(new byte[]{}, 141));
            } else {
                result = templateUrl.replaceAll(TextDecoding.decode(new byte[]{}, 54), clickInfo.enabled ? String.valueOf(1) : String.valueOf(0));
            }
            // Appending System.currentTimeMillis() makes each opened URL unique per click.
            result = result + TextDecoding.decode(new byte[]{}, 121) + System.currentTimeMillis();
            try {
                Intent intent = new Intent();
                Uri uri = Uri.parse(result);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(StringDecoder.decode(new byte[]{}, 222));
                context.startActivity(intent);
                AdReportUtils.dispatchAdEvent(adModel, 2, 1, "", clickInfo.sourceId);
            } catch (Exception e) {
                LogUtil.e(TextDecoding.decode(new byte[]{}, 202), TextDecoding.decode(new byte[]{}, 134), e);
                String errorMessage = e.getMessage();
                AdReportUtils.dispatchAdEvent(adModel, 2, 2, truncateErrorMessage(errorMessage), clickInfo.sourceId);
                launchDeepLinkIntent(context, adModel, clickInfo, adModel.getDisplayConfig());
            }
        }
    }

    private static String truncateErrorMessage(String message) {
        // Null, empty or messages of up to 128 characters come back unchanged; a 200-character
        // message comes back as its first 127 characters.
        return TextUtils.isEmpty(message) || message.length() <= 128 ? message : message.substring(0, 127);
    }

    /**
     * Tries the pinned view intent first. If that throws, it retries with an intent built from a
     * different decoded action, no package and the same data, so the system picks the handler. A
     * click report is sent only when this second attempt fails.
     */
    public static void openDeepLinkOrBrowser(Context context, String deepLinkStr, AdModel adModel, int requestNum) {
        LogUtil.d(TextDecoding.decode(new byte[]{}, 150), TextDecoding.decode(new byte[]{}, 241));
        String durEvent = "";

        try {
            startViewIntent(context, deepLinkStr);
        } catch (Exception startError) {
            // Reached only after both pinned packages in startViewIntent failed or another
            // exception occurred there.
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 127));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.setData(Uri.parse(deepLinkStr));
                context.startActivity(intent);
                durEvent = "";
            } catch (ActivityNotFoundException e) {
                LogUtil.e(TextDecoding.decode(new byte[]{}, 132), TextDecoding.decode(new byte[]{}, 146));
                durEvent = StringDecoder.decode(new byte[]{}, 221);
            } catch (Exception e) {
                LogUtil.e(TextDecoding.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 137) + e);
                durEvent = StringDecoder.decode(new byte[]{}, 217);
            }
        }
        // An empty durEvent means one of the launches started, so nothing is reported; the two
        // failure kinds each set their own tag.
        if (TextUtils.isEmpty(durEvent)) return;
        AdReporter.reportAdClick(adModel, durEvent, String.valueOf(requestNum));
    }

    /**
     * Passes a null landing URL, so only the model's intent data URI can supply the target.
     */
    public static OpenResult openAdTarget(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int eventExtra) {
        return openAdTargetWithUrl(context, null, adModel, backUrlInfo, eventExtra);
    }


    /**
     * Delegates to extractBit, whose bit index starts at 1.
     */
    public static boolean isBitSet(int value, int index) {
        return extractBit(value, index) != 0;
    }

    /**
     * Same as startWebViewWithType with webViewType fixed at 1.
     */
    public static void startWebView(Context context, AdModel adModel, boolean webViewFlag, boolean webViewOption, BackUrlInfo backUrlInfo, String landingUrl, int requestNum, int sourceType,
                                    int mobAdsId, boolean webViewSwitch, String eventExtra, int webViewIndex, boolean webViewMode) {
        startWebViewWithType(context, adModel, webViewFlag, webViewOption, backUrlInfo, landingUrl, requestNum, sourceType, mobAdsId, webViewSwitch, eventExtra, webViewIndex, webViewMode, 1);
    }

    /**
     * Opens the in-app VivoADSDKWebView activity and passes every argument as an intent extra, so
     * the web view reads its whole setup from the intent. A failure to start is logged and
     * reported as a deeplink event tagged with sourceType.
     */
    public static void startWebViewWithType(Context context, AdModel adModel, boolean webViewFlag, boolean webViewOption, BackUrlInfo backUrlInfo, String landingUrl, int requestNum, int sourceType, int mobAdsId, boolean webViewSwitch, String eventExtra, int webViewIndex, boolean webViewMode, int webViewType) {
        LogUtil.d(StringDecoder.decode(new byte[]{}, 104), TextDecoding.decode(new byte[]{}, 243));

        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 50), adModel);
            // The extra boolean is added only when the landing URL contains LANDING_URL_MARKER; a
            // null model or URL skips it without error.
            if (adModel != null && adModel.getLandingUrl() != null && adModel.getLandingUrl().contains(LANDING_URL_MARKER)) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, 205), true);
            }

            // NEW_TASK is needed only when the caller is not an Activity, as with the other
            // launches in this class.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(TextDecoding.decode(new byte[]{}, 124), sourceType);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 111), webViewFlag);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 106), webViewOption);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 202), backUrlInfo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 193), mobAdsId);
            String decodedText;
            byte[] nameBytes = new byte[]{104, 43, 105, 100, 55, 52, 122, 112, 113, 78, 105, 111, 122, 97, 80, 72, 10};
            decodedText = TextDecoding.decode(nameBytes, 244);
            intent.putExtra(decodedText, landingUrl);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 150),
                    webViewSwitch);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 138),
                    eventExtra);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 89), webViewIndex);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 22), webViewMode);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 200), webViewType);
            byte[] tagBytes = new byte[]{104, 117, 109, 69, 54, 89, 98, 111, 111, 77, 87, 112, 50, 98, 122, 79, 10};
            decodedText = TextDecoding.decode(tagBytes, 197);
            LogUtil.e(decodedText, TextDecoding.decode(new byte[]{}, 170) + requestNum);
            // Only ad channel 9 gets requestNum as a string extra; other channels send it to the
            // log only.
            if (adModel != null && adModel.getAdChannel() == 9) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, 207), String.valueOf(requestNum));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TextDecoding.decode(new byte[]{}, 106), TextDecoding.decode(new byte[]{}, 120), e);
            AdReporter.reportAdDeeplink(adModel, StringDecoder.decode(new byte[]{}, 108), String.valueOf(sourceType));
        }

    }

    /**
     * 判断view 是否可见
     */
    public static boolean isViewVisible(Context context, View view) {
        // A screen that is off counts as not visible even if the view is attached. A missing
        // PowerManager skips that check. A null view or any exception gives false, and otherwise
        // the result is view.isShown().
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 63));
            if (powerManager != null) {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 235), TextDecoding.decode(new byte[]{}, 9) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            }
            if (view == null) {
                return false;
            }
            return view.isShown();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher intent and reports the outcome with reportAdInfo. A status
     * report is added only for the two failure cases: no launcher intent, or an exception while
     * starting.
     */
    public static void launchAppPackage(Context context, String packageName, AdModel adModel, String landingUrl, String dspId, String eventExtra) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        String reportTag = "";
        if (intent != null) {
            try {
                // A remote config value chooses between starting the launch intent directly and
                // wrapping it in a system chooser with an empty title.
                String configValue = RemoteConfig.getConfigValue(TextDecoding.decode(new byte[]{}, 11));
                if (TextDecoding.decode(new byte[]{}, 42).equals(configValue)) {
                    context.startActivity(Intent.createChooser(intent, ""));
                } else {
                    context.startActivity(intent);
                }
                AdReportUtils.reportAdInfo(adModel, landingUrl, dspId, StringDecoder.decode(new byte[]{}, 234), eventExtra);
            } catch (Exception e) {
                LogUtil.e(StringDecoder.decode(new byte[]{}, 185), "" + e.getMessage());
                AdReportUtils.reportAdInfo(adModel, landingUrl, dspId, StringDecoder.decode(new byte[]{}, 210), eventExtra);
                reportTag = TextDecoding.decode(new byte[]{}, 82);
            }
        } else {
            AdReportUtils.reportAdInfo(adModel, landingUrl, dspId, StringDecoder.decode(new byte[]{}, 92), eventExtra);
            LogUtil.e(TextDecoding.decode(new byte[]{}, 12), TextDecoding.decode(new byte[]{}, 57) + packageName);
            reportTag = StringDecoder.decode(new byte[]{}, 172);
        }
        // reportTag stays empty after a successful start, so a status report is sent only on
        // failure.
        if (!TextUtils.isEmpty(reportTag)) {
            AdReporter.reportAdStatus(adModel, reportTag, String.valueOf(eventExtra));
        }
    }

    /**
     * Uses the context held by the AdManager2 singleton rather than a caller's context. It does
     * nothing when that context or the package name is missing or the package has no launcher
     * intent, and it ignores any exception silently.
     */
    public static void launchPackageFromManager(String packageName) {
        if (AdManager2.getInstance().getContext() != null && !TextUtils.isEmpty(packageName)) {
            try {
                Context context = AdManager2.getInstance().getContext();
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 唤端
     */
    public static void handleAdClick(Context context, AdModel ad, ClickInfo clickInfo) {
        // Both the model and its display config are required, because the deep-link path reads the
        // display config.
        if (ad == null || ad.getDisplayConfig() == null) {
            return;
        }
        AdDeepLink maybeAd = ad.getDisplayConfig();
        // A non-empty template URL takes priority; only without one does the click go straight to
        // the deep-link launch.
        if (ad.getTemplateConfig() != null && !TextUtils.isEmpty(ad.getTemplateConfig().getTemplateUrl())) {
            openUrlWithParams(context, ad, clickInfo);
        } else {
            launchDeepLinkIntent(context, ad, clickInfo, maybeAd);
        }
    }

    /**
     * Sends the deep link to one handler package, wrapped in a URI query parameter, with a map of
     * extras. Before it does, it checks that a decoded target package is installed and that the
     * intent resolves. Any missing check or failure falls back to dispatchByOpenType and reports a
     * download event with the failure tag.
     */
    private static void launchDeepLinkIntent(Context context, AdModel adModel, ClickInfo clickInfo, AdDeepLink deepLink) {
        if (deepLink != null && adModel != null) {
            // If this package is missing, nothing is built and the click goes straight to the
            // dspId-based fallback without a failure report.
            boolean targetInstalled = AdJumpUtils.isPackageInstalled(context, TextDecoding.decode(new byte[]{}, 15));
            if (!targetInstalled) {
                // The fallback passes clickInfo.sourceId as the landing URL, -1 as the report
                // index, clickInfo.position as the request number and 1 as mobAdsId.
                AdJumpUtils.dispatchByOpenType(context, adModel, false, null, clickInfo.sourceId, -1, clickInfo.position, 1);
            } else {
                String reportTag = "";
                String url = deepLink.getDeepLink();

                try {
                    Intent intent = new Intent();
                    // The real deep link travels only as a query parameter of this wrapper URI, so
                    // the pinned handler package decides how to open it.
                    Uri uri = (new Uri.Builder()).scheme(TextDecoding.decode(new byte[]{}, 245)).authority(TextDecoding.decode(new byte[]{}, 218)).appendQueryParameter(TextDecoding.decode(new byte[]{}, 113), url).build();
                    intent.setPackage(StringDecoder.decode(new byte[]{}, 125));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    // A raw HashMap is Serializable, so putExtra below stores the whole map as one
                    // extra; every value in it is a string.
                    HashMap extras = new HashMap();
                    extras.put(StringDecoder.decode(new byte[]{}, 111), String.valueOf(deepLink.getType()));
                    extras.put(StringDecoder.decode(new byte[]{}, 159), Boolean.toString(true));
                    extras.put(StringDecoder.decode(new byte[]{}, 230), TextDecoding.decode(new byte[]{}, 13));
                    extras.put(TextDecoding.decode(new byte[]{}, 56), String.valueOf(6244));
                    extras.put(StringDecoder.decode(new byte[]{}, 250), clickInfo.token);
                    if (!TextUtils.isEmpty(deepLink.getBackupUrl())) {
                        extras.put(StringDecoder.decode(new byte[]{}, 214), deepLink.getBackupUrl());
                    }

                    extras.put(TextDecoding.decode(new byte[]{}, 148), wrapJsonPayload(deepLink.getSource()));
                    extras.put(TextDecoding.decode(new byte[]{}, 90), deepLink.getExtraData());
                    // Both time extras take the same millisecond value so they agree exactly.
                    long now = System.currentTimeMillis();
                    extras.put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(now));
                    extras.put(StringDecoder.decode(new byte[]{}, 38), String.valueOf(now));
                    String adId = adModel.getAdId();
                    if (!TextUtils.isEmpty(adId)) {
                        extras.put(StringDecoder.decode(new byte[]{}, 211), adId);
                    }

                    // The extras map goes into the intent only after all entries are added,
                    // including the optional backup URL and ad id.
                    intent.putExtra(TextDecoding.decode(new byte[]{}, 55), extras);
                    PackageManager packageManager = context.getPackageManager();
                    // Checking resolveActivity first avoids an ActivityNotFoundException and sends
                    // a handler that cannot resolve to the same fallback as the error case, but
                    // with its own tag.
                    if (packageManager.resolveActivity(intent, 0) != null) {
                        context.startActivity(intent);
                        AdReportUtils.dispatchAdEvent(adModel, 1, 1, "", clickInfo.sourceId);
                        if (!TextUtils.isEmpty(adId)) {
                            // The ad is cached and CacheTracker flushed only when the model has ad
                            // params whose flag is 1; LaunchTracker records every successful
                            // launch that has an ad id.
                            if (adModel.getAdParams() != null && adModel.getAdParams().getFlag() == 1) {
                                AdCacheManager.getInstance().cacheAd(adModel, adId, url);
                                CacheTracker.getInstance().flush();
                            }

                            LaunchTracker.getInstance().track(adId);
                        }
                    } else {
                        reportTag = TextDecoding.decode(new byte[]{}, 135);
                        AdJumpUtils.dispatchByOpenType(context, adModel, false, null, clickInfo.sourceId, -1, clickInfo.position, 1);
                    }
                } catch (Exception e) {
                    LogUtil.e(TextDecoding.decode(new byte[]{}, 190), TextDecoding.decode(new byte[]{}, 155), e);
                    reportTag = StringDecoder.decode(new byte[]{}, 29);
                    AdJumpUtils.dispatchByOpenType(context, adModel, false, null, clickInfo.sourceId, -1, clickInfo.position, 1);
                }

                // Only the two failure branches set reportTag, so a successful launch returns here
                // without a download report.
                if (TextUtils.isEmpty(reportTag)) {
                    return;
                }

                AdReporter.reportAdDownload(adModel, reportTag, String.valueOf(clickInfo.position));
            }
        }
    }

    /**
     * Prefixes a decoded string to the given URI and starts it with a decoded action. It returns
     * true once startActivity returns, and false after reporting event type 1 with status 2 when
     * it throws.
     */
    public static boolean openSchemeUri(Context context, AdModel adModel, String schemeUri, String extraId) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 109),

                    Uri.parse(StringDecoder.decode(new byte[]{}, 241) + schemeUri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // The exception message is limited by truncateErrorMessage, so a 200-character message
            // is reported as its first 127 characters.
            AdReportUtils.dispatchAdEvent(adModel, 1, 2, truncateErrorMessage(e.getMessage()), extraId);
        }
        return false;
    }

    /**
     * 根据dspId选择打开方式
     */
    public static void dispatchByOpenType(Context context, AdModel ad, boolean webViewFlag, BackUrlInfo urlInfo, String landingUrl, int reportIndex, int requestNum, int mobAdsId) {
        // ad must not be null, because getDspId is called here before any check.
        LogUtil.d(TextDecoding.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 186) + ad.getDspId());
        // dspId 1 opens the in-app web view, 2 launches the model's landing URL through
        // openDeepLinkOrBrowser, and any other value is only reported as a deeplink event.
        int dspId = ad.getDspId();
        if (dspId != 1) {
            if (dspId != 2) {
                AdReporter.reportAdDeeplink(ad, TextDecoding.decode(new byte[]{}, 99), String.valueOf(requestNum));
            } else {
                AdJumpUtils.openDeepLinkOrBrowser(context, ad.getLandingUrl(), ad, requestNum);
            }
        } else {
            // Arguments move one slot: reportIndex becomes startWebView's requestNum, requestNum
            // its sourceType, and the landingUrl parameter its landing URL.
            AdJumpUtils.startWebView(context, ad, webViewFlag, false, urlInfo, landingUrl, reportIndex, requestNum, mobAdsId, false, "", -1, false);
        }

    }

    /**
     * The callback version of openAdTargetWithUrl, using the same steps and codes (1 parse error,
     * 2 and 3 unresolved with the app installed or not, 4 start exception, 5 not started, 6 no
     * scheme or host). It reports each failure with its tag and the landingUrl number.
     */
    public static void openIntentUrl(Context context, AdModel adModel, BackUrlInfo backUrlInfo, AdOpenCallback callback, int landingUrl) {
        Intent intent;
        String intentUri = adModel.getIntentData().getIntentUri();
        String eventTag = "";
        try {
            // URI_INTENT_SCHEME lets the intent's action, data and extras come from the ad's
            // intent URI.
            intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(StringDecoder.decode(new byte[]{}, 136));
            // Clearing the selector and component means the parsed URI cannot name an explicit
            // activity; the target is found by matching action, category and data.
            intent.setSelector(null);
            intent.setComponent(null);
        } catch (URISyntaxException e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 106), e);
            intent = null;
            callback.onError(1, TextDecoding.decode(new byte[]{}, 17));
            eventTag = TextDecoding.decode(new byte[]{}, 239);
        }
        if (intent != null) {
            // The back-URL placeholders are filled only in this string, which is used just to look
            // up a scheme package; the parsed intent keeps its original data.
            String url = fillBackUrlPlaceholders(intentUri, backUrlInfo);
            String configValue = RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 89));
            // A remote config value can wrap the parsed intent in a chooser, and the resolve check
            // and start below then apply to the chooser intent.
            if (StringDecoder.decode(new byte[]{}, 191).equals(configValue)) {
                intent = Intent.createChooser(intent, "");
            }

            PackageManager packageManager = context.getPackageManager();
            // When nothing resolves, the reason is sorted by the data URI: no scheme or host gives
            // code 6, an installed target package gives 2, and an uninstalled one gives 3.
            if (packageManager.resolveActivity(intent, 0) == null) {
                String scheme = "";
                String host = "";
                Uri data = intent.getData();
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                }
                // TextUtils.isEmpty treats null as empty, so null data or a URI missing either
                // part takes the code 6 branch.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    callback.onError(6,
                            StringDecoder.decode(new byte[]{}, 239));
                    eventTag = StringDecoder.decode(new byte[]{}, 118);
                } else {
                    boolean hasTargetApp = AdJumpUtils.isPackageInstalled(context, AdUtils.getPackageName(adModel));
                    if (hasTargetApp) {
                        callback.onError(2, TextDecoding.decode(new byte[]{}, 57));
                        eventTag = StringDecoder.decode(new byte[]{}, 244);
                    } else {
                        callback.onError(3, TextDecoding.decode(new byte[]{}, 25));
                        eventTag = StringDecoder.decode(new byte[]{}, 157);
                    }
                }
                LogUtil.d(StringDecoder.decode(new byte[]{}, 69), TextDecoding.decode(new byte[]{}, 169));
            } else {
                // A known scheme pins the intent to its registered package; otherwise the system
                // chooses among the resolving activities.
                String schemePackage = resolveSchemePackage(url);
                if (intent != null && !TextUtils.isEmpty(schemePackage)) {
                    intent.setPackage(schemePackage);
                }

                putAdExtra(intent, adModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.d(TextDecoding.decode(new byte[]{}, 186), TextDecoding.decode(new byte[]{}, 109));
                try {
                    // The context must be an Activity for startActivityIfNeeded; any other context
                    // throws ClassCastException, which the catch reports as code 4.
                    Activity activity = (Activity) context;
                    boolean hasActivity = activity.startActivityIfNeeded(intent, -1);
                    if (hasActivity) {
                        callback.onSuccess();
                    } else {
                        callback.onError(5, TextDecoding.decode(new byte[]{}, 139));
                        eventTag = StringDecoder.decode(new byte[]{}, 15);
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 102));
                    }
                } catch (Exception e) {
                    callback.onError(4, StringDecoder.decode(new byte[]{}, 14));
                    eventTag = TextDecoding.decode(new byte[]{}, 148);
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 215), TextDecoding.decode(new byte[]{}, 59), e);
                }

            }
        }
        // eventTag stays empty only after onSuccess, so a success produces no status report.
        if (TextUtils.isEmpty(eventTag)) return;
        AdReporter.reportAdStatus(adModel, eventTag, String.valueOf(landingUrl));
    }

    /**
     * Fails with code 6 when there is no model or landing URL. Otherwise it URL-encodes the
     * landing URL, puts a decoded prefix before it and passes the result to openAdTargetWithUrl.
     * An exception while encoding or opening is swallowed and the new, unfilled OpenResult is
     * returned.
     */
    public static OpenResult openAdLanding(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int eventExtra) {
        OpenResult result = new OpenResult();
        if (adModel == null || TextUtils.isEmpty(adModel.getLandingUrl())) {
            result.success = false;
            result.code = 6;
            result.message = TextDecoding.decode(new byte[]{}, 219);
        } else {
            try {
                String landingUrl = StringDecoder.decode(new byte[]{}, 216) +
                        URLEncoder.encode(adModel.getLandingUrl(), StringDecoder.decode(new byte[]{}, 186));
                result = openAdTargetWithUrl(context, landingUrl, adModel, backUrlInfo, eventExtra);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns an OpenResult that is changed only on failure, with the same codes and tags as
     * openIntentUrl; a successful start returns the OpenResult as constructed. A status report is
     * sent only when a failure set eventTag.
     */
    public static OpenResult openAdTargetWithUrl(Context context, String landingUrl, AdModel adModel, BackUrlInfo backUrlInfo, int eventExtra) {
        String eventTag = "";
        String openUrl = landingUrl;
        OpenResult result = new OpenResult();
        AdBehavior intentData = adModel.getIntentData();
        Intent intent = null;
        // A non-empty intent URI from the model replaces the landingUrl argument, so
        // openAdTarget's null argument is safe whenever the model carries one.
        if (intentData != null && !TextUtils.isEmpty(intentData.getIntentUri())) {
            openUrl = intentData.getIntentUri();
        }
        try {
            // A URISyntaxException gives code 6; any other exception here leaves intent null and
            // the result unchanged, and nothing is reported.
            intent = Intent.parseUri(openUrl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(StringDecoder.decode(new byte[]{}, 73));
            intent.setSelector(null);
            intent.setComponent(null);
        } catch (URISyntaxException e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 238), TextDecoding.decode(new byte[]{}, 67), e);
            eventTag = StringDecoder.decode(new byte[]{}, 30);
            result.success = false;
            result.code = 6;
            result.message = StringDecoder.decode(new byte[]{}, 6);
        } catch (Exception e) {
        }

        // Continues only when parsing produced an intent; the resolve, package pinning and start
        // steps match openIntentUrl without the chooser option.
        if (intent != null) {
            String url = fillBackUrlPlaceholders(openUrl, backUrlInfo);
            PackageManager packageManager = context.getPackageManager();
            // An intent that does not resolve sets success to false before the reason code is
            // chosen.
            if (packageManager.resolveActivity(intent, 0) == null) {
                LogUtil.d(TextDecoding.decode(new byte[]{}, 154), TextDecoding.decode(new byte[]{}, 232));
                result.success = false;
                String scheme = "";
                String host = "";
                Uri data = intent.getData();
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                }
                // Code 6 covers missing data, scheme or host; otherwise the installed state of the
                // model's package chooses between codes 2 and 3.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    result.code = 6;
                    result.message = StringDecoder.decode(new byte[]{}, 23);
                    eventTag = StringDecoder.decode(new byte[]{}, 7);
                } else {
                    boolean appExist = AdJumpUtils.isPackageInstalled(context, AdUtils.getPackageName(adModel));
                    if (appExist) {
                        result.code = 2;
                        result.message = TextDecoding.decode(new byte[]{}, 16);
                        eventTag = TextDecoding.decode(new byte[]{}, 210);
                    } else {
                        result.code = 3;
                        result.message = StringDecoder.decode(new byte[]{}, 100);
                        eventTag = StringDecoder.decode(new byte[]{}, 74);
                    }
                }
            } else {
                // The package lookup uses the placeholder-filled URL, while the intent keeps its
                // original data.
                String schemePackage = resolveSchemePackage(url);
                if (!TextUtils.isEmpty(schemePackage)) {
                    intent.setPackage(schemePackage);
                }
                putAdExtra(intent, adModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.d(TextDecoding.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 161));
                // Casting to Activity throws for non-Activity contexts and lands in the code 4
                // branch; a false return from startActivityIfNeeded gives code 5.
                try {
                    Activity activity = (Activity) context;
                    boolean hasActivity = activity.startActivityIfNeeded(intent, -1);
                    if (!hasActivity) {
                        result.success = false;
                        result.code = 5;
                        result.message = TextDecoding.decode(new byte[]{}, 89);
                        eventTag = TextDecoding.decode(new byte[]{}, 4);
                        LogUtil.e(TextDecoding.decode(new byte[]{}, 194), TextDecoding.decode(new byte[]{}, 75));
                    }
                } catch (Exception e) {
                    result.success = false;
                    result.code = 4;
                    result.message = TextDecoding.decode(new byte[]{}, 254);
                    eventTag = StringDecoder.decode(new byte[]{}, 50);
                    LogUtil.e(TextDecoding.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 50), e);
                }
            }
        }

        // Success leaves eventTag empty, so the result is returned with no status report.
        if (TextUtils.isEmpty(eventTag)) return result;
        AdReporter.reportAdStatus(adModel, eventTag, String.valueOf(eventExtra));
        return result;
    }

    /**
     * Returns landingUrl unchanged unless it contains a decoded marker and backUrlInfo has a
     * non-empty back URL. In that case the back URL is URL-encoded and put in place of a
     * placeholder. A button name, limited by TextUtil.truncate with 10, is then encoded into a
     * second placeholder.
     */
    private static String fillBackUrlPlaceholders(String landingUrl, BackUrlInfo backUrlInfo) {
        String result = landingUrl;
        // A null landingUrl or backUrlInfo fails these checks before anything is dereferenced, so
        // the method returns null or the original string.
        if (landingUrl != null && landingUrl.contains(TextDecoding.decode(new byte[]{}, 230)) && backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            try {
                String backUrl;
                // If the back URL lacks a decoded substring, a decoded suffix is added before
                // encoding; if it already contains it, the back URL is encoded as it is.
                if (backUrlInfo.getBackUrl().contains(TextDecoding.decode(new byte[]{}, 60))) {
                    backUrl = URLEncoder.encode(backUrlInfo.getBackUrl(), StringDecoder.decode(new byte[]{}, 129));
                } else {
                    backUrl = URLEncoder.encode(backUrlInfo.getBackUrl() + TextDecoding.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 242));
                }
                result = landingUrl.replace(TextDecoding.decode(new byte[]{}, 59), backUrl);
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TextDecoding.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 229), e);
            }

            // The button name step runs even if encoding the back URL failed, in which case it
            // works on the original landingUrl.
            if (result.contains(StringDecoder.decode(new byte[]{}, 32)) && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                try {
                    String btnName = TextUtil.truncate(backUrlInfo.getBtnName(), 10);
                    result = result.replace(TextDecoding.decode(new byte[]{}, 231), URLEncoder.encode(btnName, TextDecoding.decode(new byte[]{}, 6)));
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 191), e);
                }
            }
        }

        return result;
    }

    /**
     * Adds one extra built by joining the ad token, a decoded separator and the click URL,
     * Base64-encoding that and then URL-encoding it through UrlUtils. A null model leaves the
     * intent unchanged.
     */
    public static void putAdExtra(Intent intent, AdModel adModel) {
        if (adModel != null) {
            String adToken = adModel.getAdToken();
            String extra = StringDecoder.decode(new byte[]{}, 210);
            String clickUrl = adModel.getClickUrl();
            // String concatenation turns a null token or click URL into the text "null" rather
            // than throwing.
            intent.putExtra(StringDecoder.decode(new byte[]{}, 216),
                    UrlUtils.urlEncode(UrlUtils.base64Encode(adToken + extra + clickUrl)));
        }
    }

    /**
     * The index starts at 1: value 6 (binary 110) with index 2 gives (6 >> 1) & 1 = 1, and with
     * index 1 gives 0. Subtraction binds before the shift, and the shift before the mask.
     */
    public static int extractBit(int value, int index) {
        return value >> index - 1 & 1;
    }

    /**
     * Same result as isPackageInstalled, including false for a null context or an empty name.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * Passes every argument unchanged, so callers can choose webViewType, which startWebView fixes
     * at 1.
     */
    public static void openWebPage(Context context, AdModel adModel, boolean webViewFlag, boolean webViewOption, BackUrlInfo backUrlInfo, String landingUrl, int requestNum, int sourceType, int mobAdsId, boolean webViewSwitch, String eventExtra, int webViewIndex, boolean webViewMode, int webViewType) {
        startWebViewWithType(context, adModel, webViewFlag, webViewOption, backUrlInfo, landingUrl, requestNum, sourceType, mobAdsId, webViewSwitch, eventExtra, webViewIndex, webViewMode, webViewType);
    }
}
