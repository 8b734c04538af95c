/*
 * Holds one video ad item parsed from a JSON object. It keeps the item's serialized text plus
 * click, deep-link, icon, page, display and action URLs, title, summary, priority, weight and
 * timestamp. adType (default 1) decides which stored URL getDisplayUrl and getActionUrl return, so
 * setAdType must come before those calls. shown and enabled are flags that callers change;
 * markShown and setShown write shown.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdVideoInfo implements Serializable {

    private int adType = 1;

    private String clickUrl; //广告跳转的url

    private int weight;

    private String rawJson;//原数据

    private boolean shown = false;
    private String iconUrl;

    private String title = ""; //广告条标题
    private String summary;

    private String deepLink;

    private String pageUrl;
    private String displayUrl;
    private String actionUrl;

    private int priority;
    private boolean enabled = true;
    private long timestamp;

    public AdVideoInfo(JSONObject item) {
        // The serialized JSON is captured before any field is read, so getRawJson also carries
        // keys this class does not parse.
        rawJson = item.toString();
        clickUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 211), item);
        deepLink = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 17), item);
        iconUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 250), item);
        pageUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 104), item);
        // timestamp, priority and weight get explicit fallbacks of 0, 0 and 5 when their keys are
        // missing.
        timestamp = JsonParserUtil.getLong(TextDecoding.decode(new byte[]{}, 188), item, 0);
        actionUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 134), item);
        displayUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 77), item);
        // title starts as "" but is overwritten here with whatever JsonParserUtil returns for the
        // key.
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 141), item);
        priority = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 101), item, 0);
        summary= JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 237), item);
        weight= JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 221), item, 5);
    }

    public int getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Always returns 1 after setting the flag. Only setShown(false) clears it again.
     */
    public int markShown() {
        shown = true;
        return 1;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getAdType() {
        return adType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDisplayUrl() {

        // Type 1 returns the icon URL and type 2 the page URL. Any other type gives "": after
        // setAdType(3), this returns "".
        if (adType == 1) {
            return iconUrl;
        } else if (adType == 2) {
            return pageUrl;
        }
        return "";
    }

    public String getActionUrl() {

        // Uses the same switch: type 1 returns the field named displayUrl, type 2 the actionUrl
        // field, and anything else "".
        if (adType == 1) {
            return displayUrl;
        } else if (adType == 2) {
            return actionUrl;
        }
        return "";

    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShown() {
        return shown;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }



    /**
     * Returns the displayUrl field directly, whatever adType is.
     */
    public String getVideoUrl() {
        return displayUrl;
    }

    public String getCoverUrl() {
        return iconUrl;
    }

    public int getType() {
        return adType;
    }

    /** Seconds. */
    public int getDuration() {
        // The value is the priority field parsed in the constructor, 0 when its key is missing.
        return priority;
    }

    /** The page the ad's video links to. */
    public String getUrl() {
        return pageUrl;
    }
}
