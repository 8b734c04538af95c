package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.database.ReportRequest;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.model.report.ClickArea;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's event reports (ad load, click handling, downloads, installs): each is a url made from the
 * report server's template and the event's values, queued and sent by ReportManager.
 */
public class AdReportUtils {

    static final String SOURCE = "ad_event";

    /** When the last load of each position started (reportAdLoadResult). */
    private static final Map<String, Long> loadStarts = new java.util.concurrent.ConcurrentHashMap<>();

    /** Builds the event's report and hands it to the report queue; returns it. */
    static ReportRequest send(String event, AdModel ad, Object... values) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        if (ad != null) {
            params.put("adId", String.valueOf(ad.getAdId()));
            params.put("posId", String.valueOf(ad.getSlotId()));
        }
        for (int i = 0; i < values.length; i++) {
            params.put("v" + i, String.valueOf(values[i]));
        }
        ReportRequest request = new ReportRequest(ReportRequest.replaceParams(ServerConfig.REPORT_URL, params), SOURCE);
        if (ad != null) {
            request.setAppId(ad.getAdId());
            request.setPosId(ad.getSlotId());
        }
        ReportManager.getInstance().submit(request);
        return request;
    }

    public static void reportAdLoadResult(String sessionId, String requestId, String placementId, String adTag,
                                          int reportCode, int mode, int sceneType, int result, int loadCount,
                                          int errorCode, int orientation, Integer channel, boolean hasExtras) {
        if (placementId != null) {
            loadStarts.put(placementId, System.currentTimeMillis());
        }
        send("load", null, sessionId, requestId, placementId, adTag, reportCode, mode, sceneType, result, loadCount,
                errorCode, orientation, channel, hasExtras ? 1 : 0);
    }

    /** An open attempt (1 deeplink, 2 app, 3 landing page, 4 app with query): result 1 done, 2 failed. */
    public static void dispatchAdEvent(AdModel ad, int openType, int result, String message, String traceId) {
        send("open", ad, openType, result, message, traceId);
    }

    public static void reportAdStatus(AdModel ad, int state, int status, String message, String traceId,
                                      int statusCode, ClickArea clickArea, String extraKey) {
        send("status", ad, state, status, message, traceId, statusCode, clickArea, extraKey);
    }

    /** A click on one of the ad's feedback links (privacy, report, help). */
    public static void reportAdStatus(AdModel ad, String positionId) {
        send("status", ad, positionId);
    }

    public static void reportAdExposure(AdModel ad, int state, int errorCode, String message, String traceId,
                                        int statusCode, ClickArea clickArea, String extraKey) {
        send("target", ad, state, errorCode, message, traceId, statusCode, clickArea, extraKey);
    }

    public static void reportIntentLaunch(AdModel ad, int result, String traceId, int statusCode, ClickArea clickArea,
                                          String extraKey) {
        send("intent", ad, result, traceId, statusCode, clickArea, extraKey);
    }

    public static void reportAdWithMessage(AdModel ad, int result, String message) {
        send("message", ad, result, message);
    }

    public static void reportAdInfo(AdModel ad, String landingUrl, String dspId, String kind, String extra) {
        send("launch", ad, landingUrl, dspId, kind, extra);
    }

    public static void reportDownloadStart(AdModel ad, int eventType, int eventSource, String sessionId) {
        send("download_start", ad, eventType, eventSource, sessionId);
    }

    /** result 1 finished, 0 failed (with the reason). */
    public static void reportDownloadResult(AdModel ad, int result, int reason, String sessionId) {
        send("download_result", ad, result, reason, sessionId);
    }

    public static void reportDownloadResume(AdModel ad, int eventType, String sessionId) {
        send("download_resume", ad, eventType, sessionId);
    }

    public static void reportInstallWaitResult(AdModel ad, int result) {
        send("install_wait", ad, result);
    }

    public static void reportInstallStart(AdModel ad) {
        send("install_start", ad);
    }

    public static void reportInstallState(AdModel ad, int installed) {
        send("install", ad, installed);
    }

    public static void reportStatusChange(AdModel ad, String sessionId) {
        send("download_status", ad, sessionId);
    }

    public static void reportVideoPlay(AdModel ad, String source, String token, int position, int endType,
                                       int duration, int scene, String extra, String reason, String requestId) {
        send("video_play", ad, source, token, position, endType, duration, scene, extra, reason, requestId);
    }

    public static void reportAdAction(AdModel ad, int action, int result, String message, String traceId,
                                      int statusCode, int clickArea, String extraKey) {
        send("action", ad, action, result, message, traceId, statusCode, clickArea, extraKey);
    }

    public static void reportAdCustom(AdModel ad, String key, String value) {
        send("custom", ad, key, value);
    }

    public static void reportAdEventWithCount(AdModel ad, String event, int count) {
        send("event", ad, event, count);
    }

    public static void reportAdLoadError(AdModel ad, String message, int code, int type) {
        send("load_error", ad, message, code, type);
    }

    public static void reportClick(AdModel ad, com.vivo.mobilead.model.ClickInfo click, String source,
                                   String token, String requestId, int position, String extra) {
        send("click", ad, click == null ? "" : click.rawX + "," + click.rawY, source, token, requestId, position, extra);
    }

    public static void reportClose(AdModel ad, String source, String requestId, int position, int duration, int type) {
        send("close", ad, source, requestId, position, duration, type);
    }

    public static void reportCloseClick(AdModel ad, String source) {
        send("close_click", ad, source);
    }

    public static void reportCloseDetail(AdModel ad, String source, String requestId, int position, int duration,
                                         int type, String extra, int scene, String reason) {
        send("close_detail", ad, source, requestId, position, duration, type, extra, scene, reason);
    }

    public static void reportEndCardClose(AdModel ad, String source) {
        send("endcard_close", ad, source);
    }

    public static void reportFailure(AdModel ad, String source, String code, String message) {
        send("failure", ad, source, code, message);
    }

    public static void reportSensor(AdModel ad, String source, double x, double y, double z) {
        send("sensor", ad, source, x, y, z);
    }

    public static void reportVideoComplete(AdModel ad, int position, int duration, int scene, String source, String requestId) {
        send("video_complete", ad, position, duration, scene, source, requestId);
    }

    public static void reportVideoError(AdModel ad, int code, String message, String source) {
        send("video_error", ad, code, message, source);
    }

    /** When the position's last load started (now when it has none). */
    public static long parseStartTime(String placementId) {
        Long start = placementId == null ? null : loadStarts.get(placementId);
        return start == null ? System.currentTimeMillis() : start;
    }

    public static void reportExposure(AdModel ad, String source, String token, String requestId, int position, String extra, int scene) {
        send("exposure", ad, source, token, requestId, position, extra, scene);
    }

    public static void reportShow(AdModel ad, String source, String token, String requestId, int position, String extra, int scene) {
        send("show", ad, source, token, requestId, position, extra, scene);
    }

    public static void reportExposureStart(AdModel ad, String source, String token, String requestId, int position, String extra) {
        send("exposure_start", ad, source, token, requestId, position, extra);
    }

    public static void reportVideoStart(AdModel ad, String source, String token, String requestId) {
        send("video_start", ad, source, token, requestId);
    }

    public static void reportVideoStall(AdModel ad, String source, String token, String requestId, long stallMillis, String extra) {
        send("video_stall", ad, source, token, requestId, stallMillis, extra);
    }

    public static void reportClickEvent(AdModel ad, int buttonType, com.vivo.mobilead.model.ClickInfo click, String source,
                                        boolean auto, String extra, int scene) {
        send("click_event", ad, buttonType, click == null ? "" : click.rawX + "," + click.rawY, source, auto, extra, scene);
    }

    public static void reportAdEventDetailed(AdModel ad, int iconStatus, String requestId, String targetUrl, String channel,
                                             int position, int scene, String extra, int type, int visibility) {
        send("exposure_start", ad, iconStatus, requestId, targetUrl, channel, position, scene, extra, type, visibility);
    }

    public static void reportAdEventFull(AdModel ad, int iconStatus, String requestId, String targetUrl, String channel,
                                         int position, int scene, String reason, int code, String extra, int type, int visibility) {
        send("exposure", ad, iconStatus, requestId, targetUrl, channel, position, scene, reason, code, extra, type, visibility);
    }

    public static void reportAdClick(AdModel ad, int iconStatus, com.vivo.mobilead.model.ClickInfo click, String channel) {
        send("click", ad, iconStatus, click == null ? "" : click.rawX + "," + click.rawY, channel);
    }

    /** The interactive page's load result (1 loaded, 0 failed with the code). */
    public static void reportAdAction(AdModel ad, String event, String url, String message, int result, int code) {
        send("interact_load", ad, event, url, message, result, code);
    }

    public static void reportAdEvent(AdModel ad, int buttonType, com.vivo.mobilead.model.ClickInfo click, String channel,
                                     boolean auto, String extra, int scene, Map<String, String> values) {
        send("click_event", ad, buttonType, click == null ? "" : click.rawX + "," + click.rawY, channel, auto, extra, scene,
                values == null ? "" : String.valueOf(values));
    }

    public static void reportRetainShow(int type, int autoPlay, AdModel ad, String requestId, String targetUrl, String channel,
                                        int scene) {
        send("retain_show", ad, type, autoPlay, requestId, targetUrl, channel, scene);
    }

    /** Another network's load result: result 1 loaded, 2 failed (with the network's code and message). */
    public static void reportAdDownloadResult(String positionId, String requestId, String event, String token,
                                              int mode, int count, int result, int code, String message,
                                              int channel, boolean bidding) {
        send("network_load", null, positionId, requestId, event, token, mode, count, result, code, message, channel,
                bidding ? 1 : 0);
    }

    /** Another network's load was asked for. */
    public static void reportAdStatus(String positionId, String requestId, String event, int state, int mode,
                                      int count, int channel, int status, boolean bidding) {
        send("network_request", null, positionId, requestId, event, state, mode, count, channel, status,
                bidding ? 1 : 0);
    }

    /** A click on another network's ad. */
    public static void reportDurationEvent(String event, String channel, String token, String requestId,
                                           String positionId, int position, boolean auto, boolean bidding) {
        send("network_click", null, event, channel, token, requestId, positionId, position, auto, bidding ? 1 : 0);
    }

    /** Another network's ad was shown, the time since its load started. */
    public static void reportTimedEvent(String event, String channel, String token, String requestId,
                                        String positionId, long elapsedMillis, int position, boolean bidding) {
        send("network_show", null, event, channel, token, requestId, positionId, elapsedMillis, position,
                bidding ? 1 : 0);
    }

    /** Another network's ad video started. */
    public static void reportEventRecord(String event, String channel, String token, String requestId,
                                         String positionId, int count, boolean bidding) {
        send("network_video", null, event, channel, token, requestId, positionId, count, bidding ? 1 : 0);
    }
}
