/*
 * Turns one ad-configuration JSON object into typed fields, all filled in the constructor, and
 * exposes them through getters and flag checks that compare a stored int with 1, 0 or non-zero.
 * Each read passes a default as its last argument, and nested objects and arrays become model
 * objects, with entries that fail to parse skipped. The constructor also writes into the
 * AdConfigManager and FileCache singletons and calls DeepLinkUtil.register, so building an
 * instance changes global state, and the most recently built instance's values stay in effect.
 * applyManagerLimit pushes one more interval afterwards. The trailing accessors read loosely typed
 * values from the extra-data map by literal keys.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.file.FileCache;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 广告配置信息
 *
 */
public class AdConfig implements Serializable {

    private int realtimeType;

    private int interactionType = 0;

    private int displayDelay;

    private int splashDuration;

    private int skipEnabled = 0;

    private int preloadCount;

    /**
     * Map parsed from one JSON string field; the constructor replaces a null result with an empty
     * map, so it is non-null after construction, and the literal-key accessors at the bottom read
     * from it.
     */
    private Map<String, Object> extraData;

    /**
     * Map parsed from a different JSON string field; it stays null when that string is empty or
     * absent, and only getExtraString reads it.
     */
    private Map<String, Object> extraMap;

    private int clickArea;

    private String iconUrl;

    private NativeConfig nativeStyle;

    /**
     * Templates keyed by AdTextItem.getType(); always created, possibly empty, and a later entry
     * with the same type replaces an earlier one.
     */
    private HashMap< Integer, AdTextItem > templateMap;

    private int renderType;

    private int autoPlay;

    private int playDuration;

    private int countdownTime;

    private int splitType;

    private int landingMode;

    private int displayMode;

    private int skipCount;

    private int maxDuration;

    private int minDuration;

    private int loadLimit;

    private int requestTimeout;

    private int retryCount;

    private int pollInterval;

    private int loadInterval;

    private int cacheExpireTime;

    private int timeLimit;

    private int bannerType;

    private int groupId;

    private int verticalVideo;

    private int maxShowTimes;

    private int cacheLimit;

    private int reportInterval;

    private int cacheCount;

    private int showMode;

    private int closeArea;

    private int maxLength;

    private int animationDuration;

    private int shakeSensitivity;

    private String landingUrl;

    private int fillMode;

    private String deepLink;

    private int subType;

    private int splashStyle;

    private int coverType;

    private int loopTimes;

    private long cacheDuration;

    private int splitCount;

    private int neverExpire;

    private int frameCount;

    private int splitPosition;

    private int openEnabled;

    private int muted;

    private int splashType;

    private int autoClose;

    private int splashCount;

    private int buttonStyle;

    private int skipButtonPosition;

    private int videoAutoPlay;

    private int displayTimes;

    private int fullScreen = 0;

    private String appKey;

    private int lockScreen;

    private int interactionEnabled;

    private int cornerRadius;

    private int exposureMode = 0;

    private AdExtraInfo bannerConfig;

    private int endDuration;

    private VideoConfig videoConfig;

    /**
     * Null when the source array is absent or empty, not an empty list; otherwise it holds only
     * the entries that parsed.
     */
    private List<EndCard> endCards;

    private int countdownType;

    private AdTextSet exposureSetting;

    /**
     * Never null after construction; it falls back to a single default button when the source
     * array is missing or empty.
     */
    private List<AdButtonInfo> sizeConfigs;

    /**
     * Keyed by each entry's scroll type; null when the source array is absent or empty, so callers
     * must check before use.
     */
    private HashMap< Integer, AdTextSet > exposureSettings;

    private String sourceName;

    private List<AdEventConfig> cardList;

    private SplashDownloadConfig splashDownload;

    /**
     * One AdInteraction per adType; null when the source array is absent, and empty when the array
     * is present but every entry failed.
     */
    private HashMap< Integer, AdInteraction > ecpmMap;

    private int trackingEnabled;

    private float scaleFactor;

    private int topPadding;

    private int bottomOffset;

    public AdConfig(JSONObject json, final int adCode, final boolean isLocalVideo) {

        autoPlay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 113), json, 0);

        renderType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 142), json, 0);
        playDuration = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 72), json, 2);
        landingMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 215), json, 0);
        displayMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 241), json, 0);

        // maxDuration and minDuration share the default 15.
        maxDuration = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 109), json, 15);
        minDuration = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 143), json, 15);

        JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 242), json, 0);

        JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 50), json, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 10), json, 0);

        JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 230), json, 300000);
        JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 74), json, 0);
        JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 86), json, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 83), json, 0);

        // Defaults here are loadLimit 1, requestTimeout 80, retryCount 5, pollInterval 0,
        // loadInterval 180 and cacheExpireTime 60; pollInterval and loadInterval are only held
        // here until applyManagerLimit pushes one of them.
        loadLimit = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 94), json, 1);
        requestTimeout = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 43), json, 80);
        retryCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 38), json, 5);
        pollInterval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 9), json, 0);
        loadInterval = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 89), json, 180);
        cacheExpireTime = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 182), json, 60);
        realtimeType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 220), json, 0);
        countdownTime = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 155), json, 0);
        splitType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 154), json, 0);
        skipCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 134), json, 0);
        videoAutoPlay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 39), json, 0);
        splashDuration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 64), json, 0);
        neverExpire = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 33), json, 0);

        JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 60), json);
        // Created before the branch so the list is non-null whatever the array holds.
        sizeConfigs = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // A malformed entry is skipped silently, so a non-empty array whose entries all
                // fail leaves the list empty rather than taking the default button below.
                try {
                    JSONObject ajson = array.getJSONObject(i);
                    // Per-entry defaults are index 10 and style 6, with a decoded fallback
                    // directory passed to optString for an absent field.
                    int index = ajson.optInt(StringDecoder.decode(new byte[]{}, 187), 10);
                    int style = ajson.optInt(StringDecoder.decode(new byte[]{}, 191), 6);
                    String directory = ajson.optString(TextDecoding.decode(new byte[]{}, 189), TextDecoding.decode(new byte[]{}, 157));
                    AdButtonInfo buttonInfo = new AdButtonInfo(index, directory, style);
                    sizeConfigs.add(buttonInfo);
                } catch (JSONException e) {
                    // ignore
                }
            }
        } else {
            // Reached only for a missing or zero-length array: one default button with index 10
            // and style 6.
            AdButtonInfo buttonInfo = new AdButtonInfo(10, TextDecoding.decode(new byte[]{}, 16), 6);
            sizeConfigs.add(buttonInfo);
        }

        // 按广告类型选择默认填充模式
        int fillMode = 511;
        // The default passed for the fill-mode read below is 511, except 383 when adCode is 2, and
        // 447 when adCode is 9 or adCode is 4 with isLocalVideo set; for example adCode 4 with
        // isLocalVideo false falls through to 511.
        if (adCode == 2) {
            fillMode = 383;
        } else if ((adCode == 4 && isLocalVideo) || adCode == 9) {
            fillMode = 447;
        }
        splashStyle = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 79), json, 0);
        // The local fillMode shadows the field, hence this.fillMode; the computed number is only
        // the fallback, so a value present in the JSON wins.
        this.fillMode = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 143), json, fillMode);
        // splashStyle is read first because it selects both the keys and the defaults for the next
        // two fields: 15 and 10 when it is 1, otherwise 30 and 12.
        if (splashStyle == 1) {
            animationDuration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 251), json, 15);
            maxLength = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 244), json, 10);
        } else {
            animationDuration = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 70), json, 30);
            maxLength = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 65), json, 12);
        }

        closeArea = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 188), json, 3);

        appKey = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 78), json);

        // Read as a long; the default works out to 30 * 60 = 1800.
        cacheDuration = JsonParserUtil.getLong(TextDecoding.decode(new byte[]{}, 100), json, 30 * 60);

        splitCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 218), json, 0);

        splashCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 177), json, 0);
        splashType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 239), json, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 61), json, 200);
        displayDelay = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 211), json, 0);
        lockScreen = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 145), json, 1);

        interactionEnabled = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 36), json, 0);

        cornerRadius = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 239), json, 0);

        shakeSensitivity = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 17), json, 1);

        skipButtonPosition = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 107), json, 0);

        displayTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 114), json, 0);

        endDuration = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 173), json, 5);

        JSONObject videoObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 63), json);
        // videoConfig stays null when the nested object is absent.
        if (videoObj != null) {
            videoConfig = new VideoConfig(videoObj);
        }

        JSONArray endCardsArray = JsonParserUtil.getJSONArray(TextDecoding.decode(new byte[]{}, 115), json);

        // endCards stays null for a missing or empty array; entries that throw are logged and
        // skipped rather than aborting the constructor.
        if (endCardsArray != null && endCardsArray.length() > 0) {
            endCards = new ArrayList<>(endCardsArray.length());
            for (int i = 0; i < endCardsArray.length(); i++) {
                try {
                    JSONObject jo = endCardsArray.getJSONObject(i);
                    if (jo != null) {
                        endCards.add(new EndCard(jo));
                    }
                } catch (JSONException e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 48), "", e);
                }
            }
        }
        loopTimes = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 236), json, 0);

        groupId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 113), json, 0);
        JSONObject settingJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 97), json);
        if (settingJson != null) {
            exposureSetting = new AdTextSet(settingJson);
        }
        // The array variable is reused here for the list of per-scroll-type exposure settings.
        array = JsonParserUtil.getJSONArray(TextDecoding.decode(new byte[]{}, 154), json);
        if (array != null && array.length() > 0) {
            exposureSettings = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject settingJo = array.optJSONObject(i);
                if (settingJo == null) {
                    continue;
                }
                // Read without a default; the result becomes the map key, so two entries with the
                // same scroll type leave only the later one.
                int scrollType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 5), settingJo);
                JSONObject jo = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 110), settingJo);
                // Entries without the nested object are dropped rather than stored as null values.
                if (jo != null) {
                    AdTextSet set = new AdTextSet(jo);
                    exposureSettings.put(scrollType, set);
                }
            }
        }
        openEnabled = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 128), json, 0);
        String extraDataStr = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 79), json);
        if (!TextUtils.isEmpty(extraDataStr)) {
            extraMap = JsonUtil.parseJsonToMap(extraDataStr, 10);
        }
        extraDataStr = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 23), json);
        if (!TextUtils.isEmpty(extraDataStr)) {
            extraData = JsonUtil.parseJsonToMap(extraDataStr, 10);
        }
        // This guarantees extraData is non-null once the constructor returns, even when the string
        // was absent or parsing gave null.
        if (extraData == null) {
            extraData = new HashMap<>();
        }
        // Pushes a long value, default -1, into the AdConfigManager singleton on every
        // construction, overwriting whatever an earlier instance set.
        AdConfigManager.getInstance().setLongConfig(JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 89), json, -1L));

        showMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 120), json, 0);
        verticalVideo = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 48), json, 1);

        buttonStyle = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 129), json, 0);

        interactionType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 94), json, 0);

        JSONObject bannerConfigObj = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 245), json);
        if (bannerConfigObj != null) {
            bannerConfig = new AdExtraInfo(bannerConfigObj);
        }

        muted = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 183), json, 1);

        JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 201), json, -1);
        // maxShowTimes defaults to 6 and autoClose to 0.
        maxShowTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 40), json, 6);
        autoClose = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 94), json, 0);
        cacheLimit = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 81), json, 10);
        // Each of these three values goes into the FileCache singleton as soon as it is read: the
        // default 10 to setMaxConcurrent, 3000 to setMaxSize and 4320 (3 * 24 * 60) to setMaxAge.
        FileCache.getInstance().setMaxConcurrent(cacheLimit);
        reportInterval = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 15), json, 3000);
        FileCache.getInstance().setMaxSize(reportInterval);
        cacheCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 66), json, 3 * 24 * 60);
        FileCache.getInstance().setMaxAge(cacheCount);

        templateMap = new HashMap<>();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(TextDecoding.decode(new byte[]{}, 182), json);
        // A missing array leaves templateMap empty but non-null; a parse failure drops only its
        // own entry.
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    if (jo != null) {
                        AdTextItem item = new AdTextItem(jo);
                        templateMap.put(item.getType(), item);
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
        deepLink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 163), json);
        landingUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 94), json);
        clickArea = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 133), json, 0);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 181), json);

        JSONObject nativeStyleJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 156), json);
        if (nativeStyleJson != null) {
            nativeStyle = new NativeConfig(nativeStyleJson);
        }
        JSONObject splashDownloadJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 45), json);
        if (splashDownloadJson != null) {
            splashDownload = new SplashDownloadConfig(splashDownloadJson);
        }

        sourceName = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 161), json);
        exposureMode = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 150), json, 0);

        // Runs after both deepLink and landingUrl are read and is called whether or not either was
        // present, using the context held by the AdManager2 singleton at this moment.
        DeepLinkUtil.register(AdManager2.getInstance().getContext(), deepLink, landingUrl, null);

        skipEnabled = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 132), json, 0);
        array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 211), json);
        // ecpmMap is created whenever the array exists, even when it is empty; entries are keyed
        // by adType with later duplicates replacing earlier ones, and failures are printed and
        // skipped.
        if (array != null) {
            ecpmMap = new HashMap<>();
            for (int i = 0; i < array.length(); i ++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        AdInteraction interaction = new AdInteraction(object);
                        ecpmMap.put(interaction.adType, interaction);
                    }
                } catch (JSONException e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
        splitPosition = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 161), json, 0);

        preloadCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 17), json, 0);
        frameCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 87), json, 0);

        coverType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 10), json, 0);
        // parseList receives whatever getJSONArray returned, which can be null when the key is
        // absent; isHybridEnabled guards against a null list.
        cardList = AdEventConfig.parseList(JsonParserUtil.getJSONArray(TextDecoding.decode(new byte[]{}, 201), json));

        fullScreen = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 152), json, 0);
        timeLimit = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 129), json, 1552);
        bannerType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 133), json, 0);
        trackingEnabled = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 143), json, 1);
        // The only float field, with default 1.5.
        scaleFactor = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 89), json, 1.5F);
        countdownType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 113), json, 0);
        subType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 107), json, 1);
        topPadding = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 248), json, 0);
        bottomOffset = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 139), json, 0);
    }

    public int getMinDuration() {
        return minDuration;
    }

    public boolean isNeverExpire() {
        return neverExpire == 0;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getSkipButtonPosition() {
        return skipButtonPosition;
    }

    public AdExtraInfo getBannerConfig() {
        return bannerConfig;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public String getExtraString() {
        Object value;
        // Reads extraMap rather than extraData, and returns an empty string instead of null when
        // the map is missing, the key is absent or the value is not a String.
        if (extraMap != null && (value = extraMap.get(TextDecoding.decode(new byte[]{}, 53))) != null && value instanceof String) {
            return (String) value;
        }
        return "";
    }

    public int getLandingMode() {
        return landingMode;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getSplashType() {
        return splashType;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public NativeConfig getNativeStyle() {
        return nativeStyle;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getLoadLimit() {
        return loadLimit;
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    public int getExposureMode() {
        return exposureMode;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public String getSourceName() {
        return sourceName;
    }

    public List<AdEventConfig> getCardList() {
        return cardList;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public int getEndPercent() {
        return requestTimeout;
    }

    public int getSplashCount() {
        return splashCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getCloseArea() {
        return closeArea;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void applyManagerLimit(int adType) {
        // Only ad types 9 and 5 push a value, 9 the poll interval and 5 the load interval; any
        // other type leaves AdConfigManager unchanged.
        if (adType == 9) {
            AdConfigManager.getInstance().setPollInterval(pollInterval);
        } else if (adType == 5) {
            AdConfigManager.getInstance().setLoadInterval(loadInterval);
        }
    }

    public boolean isFullScreen() {
        // True only for exactly 1; 0, 2 or any other stored value reads as false.
        return fullScreen == 1;
    }

    public List<EndCard> getEndCards() {
        return endCards;
    }

    public int getCountdownType() {
        return countdownType;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getSplitType() {
        return splitType;
    }

    public int getShakeSensitivity() {
        return shakeSensitivity;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getPlayMode() {
        return displayMode;
    }

    public int getSplashStyle() {
        return splashStyle;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getClickArea() {
        return clickArea;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public int getRealtimeType() {
        return realtimeType;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public SplashDownloadConfig getSplashDownload() {
        return splashDownload;
    }

    public int getSplashDuration() {
        return splashDuration;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public List<AdButtonInfo> getSizeConfigs() {
        return sizeConfigs;
    }

    public int getEndCardDelay() {
        return displayDelay;
    }

    public int getVideoAutoPlay() {
        return videoAutoPlay;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getSplitPosition() {
        return splitPosition;
    }

    public int getStallCheckInterval() {
        return retryCount;
    }

    public AdTextSet getExposureSetting() {
        return exposureSetting;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isSkipEnabled() {
        // Default 0, so a missing key reads as skipping disabled.
        return skipEnabled == 1;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public boolean isRenderTypeOne() {
        // Checks on renderType that exclude each other; the default 0 makes this and
        // isRenderTypeTwo both false.
        return renderType == 1;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public boolean isMuted() {
        // Default 1, so a missing key reads as muted.
        return muted == 1;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isAutoClose() {
        return autoClose == 1;
    }

    public HashMap< Integer, AdTextSet > getExposureSettings() {
        return exposureSettings;
    }

    public boolean isRenderTypeTwo() {
        return renderType == 2;
    }

    public HashMap< Integer, AdTextItem > getTemplateMap() {
        return templateMap;
    }

    public boolean isInteractionEnabled() {
        return interactionEnabled == 1;
    }

    public int getCoverType() {
        return coverType;
    }

    public boolean isAutoPlay() {
        return autoPlay == 1;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public boolean isShowControls() {
        // Any non-zero value counts, and the default 1 makes this true when the key is absent.
        return trackingEnabled != 0;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public boolean isLockScreen() {
        // Default 1, so a missing key reads as true.
        return lockScreen == 1;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public boolean isOpenEnabled() {
        return openEnabled == 1;
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public boolean isVerticalVideo() {
        // Default 1, so a missing key reads as vertical.
        return verticalVideo == 1;
    }

    public AdInteraction getEcpmConfig(int adType) {
        // Null both when no array was parsed and when no entry has this adType.
        return ecpmMap != null ? ecpmMap.get(adType) : null;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    /** "#rrggbb" or "#aarrggbb" from the extra data, or null. */
    public String getBackgroundColor() {
        Map<String, Object> extra = getExtraData();
        // Null for a missing key or for a non-String value such as a number.
        Object color = extra == null ? null : extra.get("backgroundColor");
        return color instanceof String ? (String) color : null;
    }

    /** The extra data's "flag" (1: remember the opened ad), or 0. */
    public int getFlag() {
        Map<String, Object> extra = getExtraData();
        Object flag = extra == null ? null : extra.get("flag");
        // Any Number is truncated by intValue, so a parsed 1.0 gives 1; a missing key or a String
        // such as "1" gives 0.
        return flag instanceof Number ? ((Number) flag).intValue() : 0;
    }

    /** The extra data's "exempt" (1: clicks need no level check). */
    public boolean isExempt() {
        Map<String, Object> extra = getExtraData();
        Object v = extra == null ? null : extra.get("exempt");
        // True only when the value is a Number whose intValue is 1; 1.9 also passes because
        // intValue truncates, while the String "1" does not.
        return v instanceof Number && ((Number) v).intValue() == 1;
    }

    /** The extra data's "level": the click level the ad allows. */
    public int getLevel() {
        Map<String, Object> extra = getExtraData();
        Object v = extra == null ? null : extra.get("level");
        // Same rule as getFlag: 0 when absent or not a Number.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** The ad's buttons (the size configs). */
    public List<AdButtonInfo> getButtons() {
        // Returns the same list instance as getSizeConfigs and getButtonList, so a change made
        // through one is seen through all three.
        return sizeConfigs;
    }

    public List<AdButtonInfo> getButtonList() {
        return sizeConfigs;
    }

    /** The ad's quick-app events (its card list). */
    public List<AdEventConfig> getHybridItems() {
        return cardList;
    }

    public boolean isHybridEnabled() {
        // True only when the card list exists and has at least one entry.
        return cardList != null && !cardList.isEmpty();
    }

    private int extraInt(String key) {
        Map<String, Object> extra = getExtraData();
        Object v = extra == null ? null : extra.get(key);
        // Shared reader for the int accessors: 0 for a missing key or a non-Number value,
        // otherwise the truncated intValue.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** Milliseconds before an exposure counts (the extra data's "exposureDelay"). */
    public long getExposureDelay() {
        // Widened from the int reader, so the value stays within int range and a missing key gives
        // 0.
        return extraInt("exposureDelay");
    }

    public int getCardType() {
        return extraInt("cardType");
    }

    public int getCardStyle() {
        return extraInt("cardStyle");
    }

    public String getCardImage() {
        // extraString gives null when the key is missing, unlike getExtraString, which gives an
        // empty string and reads the other map.
        return extraString("cardImage");
    }

    /** Where the smart web page's cached script came from, and its file's name (the extra data's "cacheUrl", "cacheName"). */
    public String getCacheUrl() {
        return extraString("cacheUrl");
    }

    public String getCacheName() {
        return extraString("cacheName");
    }

    private String extraString(String key) {
        Map<String, Object> extra = getExtraData();
        Object v = extra == null ? null : extra.get(key);
        // Null for missing or non-String values; a numeric value is not converted to text.
        return v instanceof String ? (String) v : null;
    }
}
