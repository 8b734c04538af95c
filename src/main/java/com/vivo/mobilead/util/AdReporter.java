/*
 * Builds and submits ad telemetry reports. Each public method first tests one position of the
 * report flags from AdConfigManager and returns quietly when it is clear. It then fills a string
 * map whose keys and fixed values come from StringDecoder or TextDecoding, and
 * ReportRequest.replaceParams merges that map into a decoded template. The resulting ReportRequest
 * gets a position id and/or app id and is handed to the ReportManager singleton. Blank inputs are
 * swapped for one placeholder by valueOrDefault, and per-ad methods read their fields from an
 * AdModel while the rest take plain strings or a list of exit float items.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.database.ReportRequest;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing is kept between calls; every report is built
 * from the arguments and the current AdConfigManager flags.
 */
public class AdReporter {

    /**
     * Replaces null or empty text with the placeholder "-10000" (TextUtils.isEmpty treats null as
     * empty); for example "" and null both give "-10000", while "abc" is returned unchanged. Every
     * map value that goes through here is therefore non-empty.
     */
    private static String valueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? String.valueOf(-10000) : value;
    }

    /**
     * Reports an ad show event. It is gated by flag position 5 and silently ignores a null ad. The
     * map gets a decoded action constant, the click URL, the ad type (twice), the soldier marker,
     * the source name, reportUrl, the meta style and reportData1, each defaulted. The slot id and
     * ad id go onto the request itself rather than into the map.
     */
    public static void reportAdShow(AdModel adItem,String reportUrl,String reportData1) {
        // The flag is tested before the null check, so with the flag clear even a null adItem
        // returns without touching it.
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if(adItem == null){
            return;
        }
        // Turns the AdUtils.isSoldier result into "1" or "0"; since neither is empty, the later
        // valueOrDefault call leaves it as is.
        String isSoldier = String.valueOf(AdUtils.isSoldier(adItem) ? 1 : 0);
        AdTracker.getScene();
        // A missing meta info yields "", which valueOrDefault later turns into "-10000"; a present
        // one yields its style number as text, e.g. 3 becomes "3".
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        // Each ad-event method uses its own decoded constant for this action value and its own
        // decoded key, so changing one method's constants does not affect the others.
        String reportAdActionType = StringDecoder.decode(new byte[]{}, 248);
        params.put(TextDecoding.decode(new byte[]{}, 11), reportAdActionType);

        // The click URL is read straight from the ad; a null or empty URL is sent as "-10000".
        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(TextDecoding.decode(new byte[]{}, 240), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(StringDecoder.decode(new byte[]{}, 130), reportAdType2);

        String isSoldier2 = valueOrDefault(isSoldier);
        params.put(StringDecoder.decode(new byte[]{}, 199), isSoldier2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(TextDecoding.decode(new byte[]{}, 40), sourceName);

        // The caller's reportUrl argument is stored here, defaulted like the other fields.
        String applist = valueOrDefault(reportUrl);
        params.put(StringDecoder.decode(new byte[]{}, 146), applist);

        String styleValue = valueOrDefault(style);
        params.put(TextDecoding.decode(new byte[]{}, 232), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(TextDecoding.decode(new byte[]{}, 24), reportData2);

        // The ad type is read again and stored under a second decoded key, so the map carries the
        // same value under two keys.
        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(StringDecoder.decode(new byte[]{}, 14), reportAdType4);

        // replaceParams receives the complete map, so every put above must happen before this line
        // for its value to reach the template; the second constructor argument is a separate
        // decoded constant.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(StringDecoder.decode(new byte[]{}, 170), params),StringDecoder.decode(new byte[]{}, 213));
        // Slot id and ad id are set on the request after construction, each defaulted to "-10000"
        // when blank, so the request always carries non-empty ids.
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        // Submission is the last step; nothing is returned to the caller, so the method cannot
        // report whether the request was accepted.
        ReportManager.getInstance().submit(report);
    }

    /**
     * Reports an ad click with the same gating and field flow as reportAdShow, but the map has no
     * soldier marker entry, and every key and constant is decoded from its own values.
     */
    public static void reportAdClick(AdModel adItem,String reportUrl,String reportData1) {
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if(adItem == null){
            return;
        }
        // The meta style falls back the same way as in the show report: no meta info gives "" and
        // then "-10000".
        AdTracker.getScene();
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        String reportAdActionType = StringDecoder.decode(new byte[]{}, 151);
        params.put(TextDecoding.decode(new byte[]{}, 191), reportAdActionType);

        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(TextDecoding.decode(new byte[]{}, 49), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(StringDecoder.decode(new byte[]{}, 114), reportAdType2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(StringDecoder.decode(new byte[]{}, 76), sourceName);

        String applist = valueOrDefault(reportUrl);
        params.put(StringDecoder.decode(new byte[]{}, 23), applist);

        String styleValue = valueOrDefault(style);
        params.put(StringDecoder.decode(new byte[]{}, 150), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(StringDecoder.decode(new byte[]{}, 143), reportData2);

        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(StringDecoder.decode(new byte[]{}, 11), reportAdType4);

        // The map is complete at this point; the template and second argument use this method's
        // own decoded constants.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(StringDecoder.decode(new byte[]{}, 248), params),StringDecoder.decode(new byte[]{}, 134));
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        ReportManager.getInstance().submit(report);
    }

    /**
     * Reports an ad close. Unlike the other per-ad events it is gated by flag position 4, so it
     * can be enabled or disabled separately from them. Otherwise it fills the same fields as
     * reportAdShow, including the soldier marker.
     */
    public static void reportAdClose(AdModel adItem,String reportUrl,String reportData1) {
        if(!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 4)){
            return;
        }
        if(adItem == null){
            return;
        }
        // Soldier marker as "1" or "0", computed only after the flag and null checks pass, so
        // isSoldier is never called with a null ad.
        String isSoldier = String.valueOf(AdUtils.isSoldier(adItem) ? 1 : 0);
        AdTracker.getScene();
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        String reportAdActionType = StringDecoder.decode(new byte[]{}, 22);
        params.put(TextDecoding.decode(new byte[]{}, 55), reportAdActionType);

        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(TextDecoding.decode(new byte[]{}, 167), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(StringDecoder.decode(new byte[]{}, 100), reportAdType2);

        String isSoldier2 = valueOrDefault(isSoldier);
        params.put(StringDecoder.decode(new byte[]{}, 36), isSoldier2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(StringDecoder.decode(new byte[]{}, 117), sourceName);

        String applist = valueOrDefault(reportUrl);
        params.put(TextDecoding.decode(new byte[]{}, 229), applist);

        String styleValue = valueOrDefault(style);
        params.put(StringDecoder.decode(new byte[]{}, 64), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(StringDecoder.decode(new byte[]{}, 52), reportData2);

        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(TextDecoding.decode(new byte[]{}, 226), reportAdType4);

        // Built with a template decoded by TextDecoding, while the second argument comes from
        // StringDecoder.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(TextDecoding.decode(new byte[]{}, 44), params),StringDecoder.decode(new byte[]{}, 125));
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        ReportManager.getInstance().submit(report);
    }

    /**
     * Reports an ad download event under flag position 5, with the same map layout as
     * reportAdShow, including the soldier marker and the doubled ad type.
     */
    public static void reportAdDownload(AdModel adItem,String reportUrl,String reportData1){
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if(adItem == null){
            return;
        }
        // The soldier marker is included for downloads, as in show and close.
        String isSoldier = String.valueOf(AdUtils.isSoldier(adItem) ? 1 : 0);
        AdTracker.getScene();
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        String reportAdActionType = TextDecoding.decode(new byte[]{}, 128);
        params.put(StringDecoder.decode(new byte[]{}, 113), reportAdActionType);

        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(TextDecoding.decode(new byte[]{}, 184), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(TextDecoding.decode(new byte[]{}, 61), reportAdType2);

        String isSoldier2 = valueOrDefault(isSoldier);
        params.put(TextDecoding.decode(new byte[]{}, 70), isSoldier2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(TextDecoding.decode(new byte[]{}, 76), sourceName);

        String applist = valueOrDefault(reportUrl);
        params.put(StringDecoder.decode(new byte[]{}, 70), applist);

        String styleValue = valueOrDefault(style);
        params.put(TextDecoding.decode(new byte[]{}, 229), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(TextDecoding.decode(new byte[]{}, 46), reportData2);

        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(StringDecoder.decode(new byte[]{}, 69), reportAdType4);

        // Template and second argument are both decoded with the same number but by different
        // decoders, so they are separate constants.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(TextDecoding.decode(new byte[]{}, 85), params),StringDecoder.decode(new byte[]{}, 85));
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        ReportManager.getInstance().submit(report);

    }

    /**
     * Reports an ad install under flag position 5; like the click report it omits the soldier
     * marker and otherwise sends the same defaulted ad fields.
     */
    public static void reportAdInstall(AdModel adItem,String reportUrl,String reportData1){
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if(adItem == null){
            return;
        }
        AdTracker.getScene();
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        String reportAdActionType = StringDecoder.decode(new byte[]{}, 236);
        params.put(StringDecoder.decode(new byte[]{}, 221), reportAdActionType);

        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(StringDecoder.decode(new byte[]{}, 254), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(TextDecoding.decode(new byte[]{}, 56), reportAdType2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(TextDecoding.decode(new byte[]{}, 134), sourceName);

        String applist = valueOrDefault(reportUrl);
        params.put(StringDecoder.decode(new byte[]{}, 189), applist);

        String styleValue = valueOrDefault(style);
        params.put(TextDecoding.decode(new byte[]{}, 7), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(TextDecoding.decode(new byte[]{}, 46), reportData2);

        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(TextDecoding.decode(new byte[]{}, 91), reportAdType4);

        // Request creation follows the same pattern: merged map first, then slot id and ad id set
        // on the request.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(StringDecoder.decode(new byte[]{}, 46), params),StringDecoder.decode(new byte[]{}, 213));
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        ReportManager.getInstance().submit(report);

    }

    /**
     * Reports a deeplink event under flag position 5, with the click report's field set and no
     * soldier marker.
     */
    public static void reportAdDeeplink(AdModel adItem,String reportUrl,String reportData1){
        if (!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)) {
            return;
        }
        if(adItem == null){
            return;
        }
        AdTracker.getScene();
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        String reportAdActionType = TextDecoding.decode(new byte[]{}, 138);
        params.put(StringDecoder.decode(new byte[]{}, 98), reportAdActionType);

        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(TextDecoding.decode(new byte[]{}, 125), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(TextDecoding.decode(new byte[]{}, 134), reportAdType2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(TextDecoding.decode(new byte[]{}, 133), sourceName);

        String applist = valueOrDefault(reportUrl);
        params.put(TextDecoding.decode(new byte[]{}, 22), applist);

        String styleValue = valueOrDefault(style);
        params.put(StringDecoder.decode(new byte[]{}, 209), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(StringDecoder.decode(new byte[]{}, 177), reportData2);

        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(StringDecoder.decode(new byte[]{}, 82), reportAdType4);

        // The second argument here comes from TextDecoding, while the template comes from
        // StringDecoder.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(StringDecoder.decode(new byte[]{}, 225), params),TextDecoding.decode(new byte[]{}, 175));
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        ReportManager.getInstance().submit(report);

    }

    /**
     * Convenience form of reportBasicExtra that passes "" as the extra params text.
     */
    public static void reportBasic(String appSign, String appName, String slotId, String adIds, String requestId,String mode){
        reportBasicExtra(appSign, appName, slotId, adIds, requestId,mode,"");
    }

    /**
     * Sends a basic report gated by flag position 1. The map gets a decoded fixed value, the slot
     * id, ad ids, request id, mode and the extra params. appSign becomes the request's app id, and
     * no position id is set.
     */
    public static void reportBasicExtra(String appSign, String appName, String slotId, String adIds, String requestId,String mode,String params){
        if(!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(),1)){
            return;
        }
        Map<String, String> basicParams = new HashMap<>();
        String apptok = StringDecoder.decode(new byte[]{}, 43);
        basicParams.put(TextDecoding.decode(new byte[]{}, 209), apptok);

        String posid = valueOrDefault(slotId);
        basicParams.put(StringDecoder.decode(new byte[]{}, 205), posid);

        String adids = valueOrDefault(adIds);
        basicParams.put(StringDecoder.decode(new byte[]{}, 71), adids);

        String reqid = valueOrDefault(requestId);
        basicParams.put(TextDecoding.decode(new byte[]{}, 237), reqid);

        String operation = valueOrDefault(mode);
        basicParams.put(StringDecoder.decode(new byte[]{}, 82), operation);

        // Unlike the other fields, params is not passed through valueOrDefault. A null becomes the
        // text "null", and the "" passed by reportBasic stays empty instead of becoming "-10000".
        String params2 = String.valueOf(params);
        basicParams.put(TextDecoding.decode(new byte[]{}, 14), params2);

        // Only the app id is set here, from appSign or "-10000" when it is blank.
        ReportRequest request = new ReportRequest(ReportRequest.replaceParams(TextDecoding.decode(new byte[]{}, 8), basicParams), TextDecoding.decode(new byte[]{}, 164));
        request.setAppId(valueOrDefault(appSign));
        ReportManager.getInstance().submit(request);
    }

    /**
     * Convenience form of reportDetailedExtra that passes "" as params; inside, that empty text is
     * replaced by "-10000".
     */
    public static void reportDetailed(String appSign,String appName,String slotId,String adId,String traceId,String sspTraceId,String adSSP,String adToken,String reqType,String eCpm){
        reportDetailedExtra(appSign, appName, slotId, adId, traceId,sspTraceId,adSSP,adToken,reqType,eCpm,"");
    }

    /**
     * Sends a detailed report gated by flag position 2. It maps the slot id, ad id, SSP trace id,
     * ad SSP, ad token, request type, eCPM and params, all defaulted. traceId becomes the
     * request's position id and appSign its app id.
     */
    public static void reportDetailedExtra(String appSign,String appName,String slotId,String adId,String traceId,String sspTraceId,String adSSP,String adToken,String reqType,String eCpm,String params){
        if(!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(),2)){
            return;
        }
        Map<String, String> basicParams = new HashMap<>();
        String apptok = TextDecoding.decode(new byte[]{}, 64);
        basicParams.put(StringDecoder.decode(new byte[]{}, 19), apptok);

        String posid = valueOrDefault(slotId);
        basicParams.put(StringDecoder.decode(new byte[]{}, 255), posid);

        // The ad id argument is stored under this decoded key, held in a local named reqid.
        String reqid = valueOrDefault(adId);
        basicParams.put(StringDecoder.decode(new byte[]{}, 203), reqid);

        String ssptraceid = valueOrDefault(sspTraceId);
        basicParams.put(StringDecoder.decode(new byte[]{}, 71), ssptraceid);

        String adssp = valueOrDefault(adSSP);
        basicParams.put(StringDecoder.decode(new byte[]{}, 138), adssp);

        String adToken1 = valueOrDefault(adToken);
        basicParams.put(TextDecoding.decode(new byte[]{}, 161), adToken1);

        String reqTypeNew = valueOrDefault(reqType);
        basicParams.put(StringDecoder.decode(new byte[]{}, 182), reqTypeNew);

        String eCpmNew = valueOrDefault(eCpm);
        basicParams.put(StringDecoder.decode(new byte[]{}, 183), eCpmNew);

        String params2 = valueOrDefault(params);
        basicParams.put(TextDecoding.decode(new byte[]{}, 95), params2);


        ReportRequest request = new ReportRequest(ReportRequest.replaceParams(TextDecoding.decode(new byte[]{}, 211), basicParams), TextDecoding.decode(new byte[]{}, 199));
        // The request's position id comes from traceId, not slotId; slotId only goes into the map
        // above.
        request.setPosId(valueOrDefault(traceId));
        request.setAppId(valueOrDefault(appSign));
        ReportManager.getInstance().submit(request);
    }

    /**
     * Sends a full report gated by flag position 3, the same flag as reportExitFloatList. appSign
     * goes into the map here, unlike the basic and detailed reports. The request's position id
     * comes from time and its app id from appName.
     */
    public static void reportFull(String appSign,String appName,String slotId,String adIds,String requestId,String time,String result,String reason,String exReason,String ecpm,String errorCode,String exParam){
        if(!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(),3)){
            return;
        }
        Map<String,String> params = new HashMap<>();
        String apptok = TextDecoding.decode(new byte[]{}, 56);
        params.put(StringDecoder.decode(new byte[]{}, 137), apptok);

        // appSign is sent as a map value here rather than as the request's app id.
        String sign = valueOrDefault(appSign);
        params.put(StringDecoder.decode(new byte[]{}, 76), sign);

        String adids = valueOrDefault(adIds);
        params.put(TextDecoding.decode(new byte[]{}, 127), adids);

        String reqid = valueOrDefault(requestId);
        params.put(StringDecoder.decode(new byte[]{}, 154), reqid);

        String resultNew = valueOrDefault(result);
        params.put(TextDecoding.decode(new byte[]{}, 255), resultNew);

        String reasonNew = valueOrDefault(reason);
        params.put(TextDecoding.decode(new byte[]{}, 179), reasonNew);

        String exReasonNew = valueOrDefault(exReason);
        params.put(StringDecoder.decode(new byte[]{}, 113), exReasonNew);

        String ecpmNew = valueOrDefault(ecpm);
        params.put(TextDecoding.decode(new byte[]{}, 162), ecpmNew);

        String errorCodeNew = valueOrDefault(errorCode);
        params.put(TextDecoding.decode(new byte[]{}, 239), errorCodeNew);

        String params2 = valueOrDefault(exParam);
        params.put(TextDecoding.decode(new byte[]{}, 171), params2);

        ReportRequest request = new ReportRequest(ReportRequest.replaceParams(StringDecoder.decode(new byte[]{}, 206), params), StringDecoder.decode(new byte[]{}, 39));
        // The time argument, defaulted, becomes the position id, and appName becomes the app id.
        request.setPosId(valueOrDefault(time));
        request.setAppId(valueOrDefault(appName));
        ReportManager.getInstance().submit(request);
    }

    /**
     * Sends an exit float list report gated by flag position 3. Each usable item is turned into a
     * JSON object and collected into an array, whose text is then added to the map with the width,
     * height, mode, eCPM, rend and reason values. requestId becomes the request's app id.
     */
    public static void reportExitFloatList(List<ExitFloatItem> exitFloatItemList, String requestId,String adItemPos, String width,String height,String mode, String eCpm,String rend, String reason){
        if(!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(),3)){
            return;
        }
        JSONArray list = new JSONArray();
        // A null or empty list skips the loop, leaving the array empty; the report is still sent
        // with that empty array.
        if((exitFloatItemList!=null)&&(exitFloatItemList.size()>0)){
            for(ExitFloatItem exitFloatItem : exitFloatItemList){
                // Null items and items whose ad is null are skipped, so they add no entry to the
                // array.
                if(exitFloatItem==null){
                    continue;
                }
                AdModel adItem = exitFloatItem.getAd();
                if(adItem==null){
                    continue;
                }

                JSONObject object = new JSONObject();

                // Click URL, slot id and source name are added only when non-empty, so objects for
                // sparse ads may lack these keys instead of carrying "-10000".
                if(!TextUtils.isEmpty(adItem.getClickUrl())) {
                    String clickUrl = adItem.getClickUrl();
                    JsonUtil.putSafely(object, TextDecoding.decode(new byte[]{}, 255), clickUrl);
                }

                if(!TextUtils.isEmpty(adItem.getSlotId())){
                    String slod = adItem.getSlotId();
                    JsonUtil.putSafely(object,TextDecoding.decode(new byte[]{}, 20), slod);
                }

                // The ad type and the template marker below are always added, with no emptiness
                // check.
                String adType = String.valueOf(adItem.getAdType());
                JsonUtil.putSafely(object,StringDecoder.decode(new byte[]{}, 58), adType);

                if(!TextUtils.isEmpty(adItem.getSourceName())) {
                    String sourceName = adItem.getSourceName();
                    JsonUtil.putSafely(object,TextDecoding.decode(new byte[]{}, 120), sourceName);
                }

                AdBehavior templateConfig = adItem.getTemplateConfig();
                // The marker is "1" only when a template config exists and its type equals 1; a
                // null config counts as type 0, so it gives "0", and so does, for example, type 2.
                String isTemplate = 1 == (templateConfig!=null?templateConfig.getType():0)?"1":"0";
                JsonUtil.putSafely(object,StringDecoder.decode(new byte[]{}, 41), isTemplate);

                // Only non-empty objects are appended to the array.
                if(object.length()>0){
                    list.put(object);
                }
            }
        }
        Map<String,String> params = new HashMap<>();
        String apptok = TextDecoding.decode(new byte[]{}, 209);
        params.put(TextDecoding.decode(new byte[]{}, 201), apptok);
        String w = valueOrDefault(width);
        params.put(StringDecoder.decode(new byte[]{}, 36), w);
        String h = valueOrDefault(height);
        params.put(StringDecoder.decode(new byte[]{}, 228), h);
        // The mode argument is stored in a local named opTime and sent under its own decoded key.
        String opTime = valueOrDefault(mode);
        params.put(StringDecoder.decode(new byte[]{}, 11), opTime);
        String ecpm = valueOrDefault(eCpm);
        params.put(StringDecoder.decode(new byte[]{}, 174), ecpm);
        String rend2 = valueOrDefault(rend);
        params.put(TextDecoding.decode(new byte[]{}, 220), rend2);
        String reason2 = valueOrDefault(reason);
        params.put(TextDecoding.decode(new byte[]{}, 170), reason2);
        // An empty JSONArray prints as "[]", which is not empty, so this value is never replaced
        // by "-10000"; with one item it holds one JSON object inside the brackets.
        String items = valueOrDefault(list.toString());
        params.put(TextDecoding.decode(new byte[]{}, 45), items);

        ReportRequest request = new ReportRequest(ReportRequest.replaceParams(TextDecoding.decode(new byte[]{}, 191), params), TextDecoding.decode(new byte[]{}, 168));
        // Only the app id is set, taken from requestId; no position id is set.
        request.setAppId(valueOrDefault(requestId));
        ReportManager.getInstance().submit(request);
    }


    /**
     * Reports an ad status event under flag position 5, with the same fields as reportAdShow,
     * including the soldier marker and the doubled ad type.
     */
    public static void reportAdStatus(AdModel adItem,String reportUrl,String reportData1) {
        if(!AdJumpUtils.isBitSet(AdConfigManager.getInstance().getReportFlags(), 5)){
            return;
        }
        if(adItem == null){
            return;
        }
        // Builds the "1" or "0" marker directly as a string instead of through String.valueOf; the
        // value sent is the same as in reportAdShow.
        String isSoldier = AdUtils.isSoldier(adItem) ? "1" : "0";
        AdTracker.getScene();
        String style = adItem.getMetaInfo()!=null?String.valueOf(adItem.getMetaInfo().getStyle()):"";
        Map<String,String> params = new HashMap<>();
        String reportAdActionType = StringDecoder.decode(new byte[]{}, 246);
        params.put(TextDecoding.decode(new byte[]{}, 74), reportAdActionType);

        String clickUrl = valueOrDefault(adItem.getClickUrl());
        params.put(StringDecoder.decode(new byte[]{}, 202), clickUrl);

        String reportAdType = String.valueOf(adItem.getAdType());
        String reportAdType2 = valueOrDefault(reportAdType);
        params.put(StringDecoder.decode(new byte[]{}, 179), reportAdType2);

        String isSoldier2 = valueOrDefault(isSoldier);
        params.put(TextDecoding.decode(new byte[]{}, 20), isSoldier2);

        String sourceName = valueOrDefault(adItem.getSourceName());
        params.put(TextDecoding.decode(new byte[]{}, 118), sourceName);

        String applist = valueOrDefault(reportUrl);
        params.put(TextDecoding.decode(new byte[]{}, 230), applist);

        String styleValue = valueOrDefault(style);
        params.put(StringDecoder.decode(new byte[]{}, 129), styleValue);

        String reportData2 = valueOrDefault(reportData1);
        params.put(StringDecoder.decode(new byte[]{}, 1), reportData2);

        String reportAdType3 = String.valueOf(adItem.getAdType());
        String reportAdType4 = valueOrDefault(reportAdType3);
        params.put(StringDecoder.decode(new byte[]{}, 105), reportAdType4);

        // Template and second argument are both decoded by TextDecoding, with the fully built map
        // merged in before the ids are set.
        ReportRequest report = new ReportRequest(ReportRequest.replaceParams(TextDecoding.decode(new byte[]{}, 233), params),TextDecoding.decode(new byte[]{}, 82));
        String slotId = valueOrDefault(adItem.getSlotId());
        report.setPosId(slotId);
        String adId = valueOrDefault(adItem.getAdId());
        report.setAppId(adId);

        ReportManager.getInstance().submit(report);
    }
}
