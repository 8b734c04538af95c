/*
 * Builds the parameters for one ad-list request in the constructor and sends them when the task is
 * called. The constructor gathers placement, type-specific, device, screen-size, city and tracking
 * values into one HashMap, then wraps it in an EncryptedJsonRequest aimed at ServerConfig.AD_URL
 * with an AdListParser for the same ad type and interval. call() passes that request to
 * HttpRequest, reports the parsed models or the RequestException code and message to the callback,
 * and returns the models or null. ReportCodes is static shared state: its type is set here before
 * its code is read, so tasks built at the same time on different threads can affect each other's
 * reported code.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.device.AdDeviceUtil;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdSizeManager;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.vivo.mobilead.util.ExtraInfoProvider;
import com.vivo.mobilead.util.ReportCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdRequestTask implements Callable<List<AdModel>> {

    private EncryptedJsonRequest request;
    private AdLoadCallback callback;

    public AdRequestTask(String placementId, String adTag, int adType, int mode, int loadCount, int requestCount, int videoPlayParam, String requestId, Map<String, String> extras, HashMap<String, String> behaviors, AdLoadCallback callback, int conflictReqInterval, int orientation, String extraInfo, String tokenKey, int templateType, int preloadInFillCount) {
        this.callback = callback;
        // This runs before any ReportCodes.getCode read further down in this constructor.
        ReportCodes.setType(adType);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 187), placementId);
        params.put(TextDecoding.decode(new byte[]{}, 84), extraInfo);
        if (extras != null) {
            // Extras go in before the later puts, so an extra whose key matches one of those puts
            // is overwritten by it.
            params.putAll(extras);
        }
        // -1 means no orientation was given, and the key is then left out.
        if (orientation != -1) {
            params.put(StringDecoder.decode(new byte[]{}, 163), String.valueOf(orientation));
        }
        if (!TextUtils.isEmpty(tokenKey)) {
            params.put(StringDecoder.decode(new byte[]{}, 210), tokenKey);
        }
        // A templateType of 0 sends nothing under this key.
        if (templateType != 0) {
            params.put(TextDecoding.decode(new byte[]{}, 200), String.valueOf(templateType));
        }
        params.put(TextDecoding.decode(new byte[]{}, 87), String.valueOf(preloadInFillCount));
        // A null or empty tag becomes "", so the tag entry below always holds a non-null string.
        if (TextUtils.isEmpty(adTag)) {
            adTag = "";
        }
        // parameters that depend on the ad type
        switch (adType) {
            // Type 2 sends a count read from preferences, with a default of 1 when none is stored,
            // plus a fixed value.
            case 2:
                int adNum = AdConfigManager.getPreferences().getInt(TextDecoding.decode(new byte[]{}, 99), 1);
                params.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(adNum));
                params.put(StringDecoder.decode(new byte[]{}, 17), TextDecoding.decode(new byte[]{}, 62));
                break;
            case 4:
                params.put(StringDecoder.decode(new byte[]{}, 16), String.valueOf(mode));
                break;
            case 5:
                params.put(TextDecoding.decode(new byte[]{}, 147), String.valueOf(conflictReqInterval));
                break;
            // Other types also send the report code here, so for them it goes out under two keys:
            // this one and the one just after the switch.
            default:
                params.put(TextDecoding.decode(new byte[]{}, 254), String.valueOf(ReportCodes.getCode()));
                break;
        }
        // This key is sent for every ad type.
        params.put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(ReportCodes.getCode()));
        params.put(StringDecoder.decode(new byte[]{}, 141), String.valueOf(loadCount));
        params.put(TextDecoding.decode(new byte[]{}, 231), adTag);
        // Behaviors are turned into JSON and then Base64-encoded; when the JSON string is empty,
        // the key is left out.
        String headerStr = UrlUtils.mapToJson(behaviors);
        if (!TextUtils.isEmpty(headerStr)) {
            params.put(TextDecoding.decode(new byte[]{}, 198), UrlUtils.base64Encode(headerStr));
        }
        params.put(TextDecoding.decode(new byte[]{}, 50), DeviceInfoProvider.getInstance().getSecondaryId());
        // Extra info is added only when the SystemUtils device check and the app-list permission
        // check both pass.
        if (SystemUtils.isVivoPhone() && DeviceInfoProvider.getInstance().isAppListAllowed()) {
            params.put(TextDecoding.decode(new byte[]{}, 64), ExtraInfoProvider.getInstance().getExtraInfo(adType));
        }
        Context context = AdManager2.getInstance().getContext();
        // With no context, the width, height and device-info keys are all left out.
        if (context != null) {
            AdSize adSize = AdSizeManager.getInstance().getAdSize(context);
            if (adSize != null) {
                int w = adSize.getWidth();
                int h = adSize.getHeight();
                params.put(StringDecoder.decode(new byte[]{}, 105), String.valueOf(w));
                params.put(StringDecoder.decode(new byte[]{}, 202), String.valueOf(h));
            }
            if (SystemUtils.isVivoPhone()) {
                params.put(TextDecoding.decode(new byte[]{}, 104), AdDeviceUtil.getDeviceInfo(context));
            }
        }
        // requestCount is sent only when both loadCount is 2 and adType is 5.
        if (2 == loadCount && 5 == adType) {
            params.put(StringDecoder.decode(new byte[]{}, 79), String.valueOf(requestCount));
        }
        String city = AdManager2.getInstance().getCity();
        params.put(StringDecoder.decode(new byte[]{}, 238), city);
        params.put(StringDecoder.decode(new byte[]{}, 207), String.valueOf(videoPlayParam));
        String listId = AdTracker.getListId();
        params.put(TextDecoding.decode(new byte[]{}, 120), listId);
        // The RequestConfig listener is null, so BaseRequest.deliver does nothing for this
        // request, and results reach the caller only through call().
        request = new EncryptedJsonRequest(2, ServerConfig.AD_URL, params, null, new AdListParser(adType, conflictReqInterval));
    }

    @Override
    public List<AdModel> call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request);
        List<AdModel> models;
        try {
            models = (List<AdModel>) httpRequest.execute();
            if (callback != null) {
                callback.onSuccess(models);
            }
        } catch (RequestException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getErrorMessage());
            }
            // A failed request returns null, so a caller that reads the Future must check for
            // null.
            return null;
        }

        return models;
    }

}
