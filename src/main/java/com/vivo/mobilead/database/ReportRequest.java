/*
 * Holds one report record: raw data and placement id given at construction, plus timing, version,
 * flag, ids, link, token and display fields set later through setters. extractCode reads a short
 * code out of the raw data and caches it in a field that toString also prints. The static
 * replaceParams works on any text and uses no instance state.
 */
package com.vivo.mobilead.database;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class ReportRequest {
    private String rawData;

    private String placementId;
    private long timestamp;
    private long expireTime;
    private int version;
    private int flag;
    private String appId;
    private String posId;
    private String deepLink;
    private int type;
    private int sequence;
    private int status = 0;
    private String code;
    private String title;
    private String token;
    private AdModel.AdClickType ad;
    private String url;
    /**
     * Both constructors set this to true and nothing else assigns it, so isValid always returns
     * true.
     */
    private boolean valid;
    /**
     * Stays -1 until setId stores a value, so -1 marks a request with no id assigned yet.
     */
    private long id = -1;
    private String popup;
    private int exposureCount;

    public ReportRequest(String rawData, String placementId) {
        this.rawData = rawData;
        this.placementId = placementId;
        // Stamps the creation time and fills defaults: version 1, flag 0 and expireTime -1.
        this.timestamp = System.currentTimeMillis();
        this.valid = true;
        this.version = 1;
        this.flag =0;
        this.expireTime = -1L;
    }

    /**
     * Takes every timing and version value from the caller; valid is still forced to true.
     */
    public ReportRequest(String rawData, String placementId, long timestamp, int version, int flag, long expireTime) {
        this.rawData = rawData;
        this.placementId = placementId;
        this.timestamp = timestamp;
        this.valid = true;
        this.version = version;
        this.flag = flag;
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getRawData() {
        return rawData;
    }

    public boolean isValid() {
        return valid;
    }

    public String getPosId() {
        return posId;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToken() {
        // A null token and an empty one both come back as an empty string, so callers never get
        // null here.
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public String getAppId() {
        return this.appId;
    }

    public AdModel.AdClickType getAd() {
        return ad;
    }

    // Takes up to three characters following the marker in the raw data
    public String extractCode() {
        // Without raw data or without the marker text, the field is left untouched and its current
        // value, initially null, is returned.
        if (!TextUtils.isEmpty(this.rawData)
                && this.rawData.contains(StringDecoder.decodeString(new byte[]{}, 27))) {
            // start is six characters past where the looked-up text is found; found at index 4,
            // start is 10 and end is 13.
            int start = rawData.indexOf(StringDecoder.decodeString(new byte[]{}, 126)) + 6;
            int end = start + 3;
            // If fewer than three characters remain, the rest is taken: with length 12 and start
            // 10, end 13 exceeds 11, so substring(10) gives two characters; with length 20, three
            // are taken. With exactly three left, both branches agree.
            if (end > this.rawData.length() - 1) {
                this.code = rawData.substring(start);
            } else {
                this.code = rawData.substring(start, end);
            }
            LogUtil.debug(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 159) + this.code);
        }
        return this.code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAd(AdModel.AdClickType ad) {
        this.ad = ad;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public static String replaceParams(String text, Map<String, String> rawParams) {
        if (rawParams != null) {
            // Keys are applied in the map's own iteration order, each replacement working on the
            // text left by the one before; entries with null or empty values are skipped.
            for (String key : rawParams.keySet()) {
                String value = rawParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    text = ReportManager.replaceParam(text, key, value);
                }
            }
            // Logging happens only for a non-null map; with a null map the text comes back
            // unchanged and nothing is logged.
            JSONObject jsonObject = new JSONObject(rawParams);
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 31), jsonObject.toString());
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 81), text);
        }
        return text;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out title, url, ad, id, popup, exposureCount, type and valid; code is null until
        // extractCode has matched, and the raw token field is printed, so it can show as null.
        return StringDecoder.decodeString(new byte[]{}, 116) + expireTime + TextDecoding.decode(new byte[]{}, 8) + rawData + TextDecoding.decode(new byte[]{}, 171) + timestamp + TextDecoding.decode(new byte[]{}, 245) + version + StringDecoder.decodeString(new byte[]{}, 10) + flag + TextDecoding.decode(new byte[]{}, 252) + placementId + StringDecoder.decodeString(new byte[]{}, 98) + appId + TextDecoding.decode(new byte[]{}, 192) + posId + TextDecoding.decode(new byte[]{}, 73) + deepLink + TextDecoding.decode(new byte[]{}, 200) + sequence + StringDecoder.decodeString(new byte[]{}, 117) + status + TextDecoding.decode(new byte[]{}, 232) + code + TextDecoding.decode(new byte[]{}, 184) + token + StringDecoder.decodeString(new byte[]{}, 19);
    }

    /** The row id in the report queue (DatabaseManager). */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Whether the ad showed in a pop-up ("1"). */
    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }
}
