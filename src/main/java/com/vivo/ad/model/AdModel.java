/*
 * Parses one ad item from a JSON object into a serializable model and exposes it through getters
 * and a few derived checks. The JSON constructor reads scalar fields first, then builds each
 * nested config only when its sub-object is present, leaving that field null otherwise. Arrays
 * become the material list, extra items, intervals, primary/backup assets and weighted material
 * groups. The parsed AdConfig is shared state: asset and group sub-types are copied from it, and
 * several getters and updateLoadFlag read it, falling back to defaults when it is null. Callers
 * set the timing fields afterwards and update the counters through recordClick and
 * setExposureTime.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.download.DownloadManager;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so every non-transient field type reachable from here must also be
 * serializable for an instance to be written out.
 */
public class AdModel implements Serializable {
    private String adId;
    /**
     * Created eagerly and no method here replaces it, so getMetaInfo and getSlotId see a non-null
     * object on both constructors.
     */
    private MetaInfo metaInfo = new MetaInfo();
    private long exposureTime;
    private long showTime;
    /**
     * Changed only by recordClick; exposureCount is changed only by setExposureTime.
     */
    private int clickCount;
    private int exposureCount;
    private int status;
    private String sourceName;
    private int adChannel;
    private int adType;
    private int styleType;
    private int adLevel;
    private String clickUrl;
    private String landingUrl;
    private String iconUrl;
    private int dspId;
    private AdAppInfo3 slotInfo;
    private SplashConfig splashConfig;
    private TemplateConfig templateConfig;
    private AdDeepLink deepLinkConfig;
    private AdVideoConfig videoConfig;
    private TrackConfig trackConfig;
    private AdAppInfo materialInfo;
    private List<AdMaterial> materialList;
    private ArrayList<AdItem> extraList;
    private AdConfig adParams;
    private int[] intervals;
    private AdAsset primaryMaterial;
    private AdAsset backupMaterial;
    private RewardConfig rewardConfig;
    private InteractConfig interactConfig;
    private LinkedHashMap<Integer, LinkedList<MaterialGroup>> materialGroups;
    private int requestLevel;

    /**
     * Stays 1 until updateLoadFlag overwrites it with a download state, and keeps its old value
     * whenever that method's condition is false.
     */
    private int loadFlag = 1;
    private boolean preloaded = false;
    private long timeStamp;

    private long cacheTime = 0;
    private long loadTime = 0;
    private boolean needReport = false;

    private String bidId;
    private int repeatTimes;
    private long expireSeconds;//过期时间/s
    private long createTime;
    private long totalCount;
    private int displayCount;
    private boolean displayed = false;
    private int priority;
    private String title;
    private String description;
    private String buttonText;
    private String brandName;
    private String targetUrl;
    private String linkUrl;
    private String landingPage;

    private boolean autoPlay = false;
    private ShakeConfig shakeConfig;
    private AdVideoInfo adExtra;
    private int width;
    private String packageInfo;

    private BannerInfo bannerInfo;
    /**
     * Matches the JSON fallback below, so an instance from the no-arg constructor and one parsed
     * without this key both report 3.
     */
    private int retryCount = 3;
    private int templateFlag;
    private ArrayList<String> tagList;
    private int pageSize;
    private long deadline;


    /**
     * Parsing order matters: adChannel is read before deepLinkConfig and adParams, which both
     * receive it, and slotInfo is built before adParams because AdConfig is told whether slotInfo
     * exists. adParams must also exist before the asset and group loops, which copy its sub-type.
     */
    public AdModel(JSONObject mAdItemObj) {
        adId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 31), mAdItemObj);
        status = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 37), mAdItemObj);
        sourceName = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 204), mAdItemObj);
        adChannel = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 138), mAdItemObj);
        adType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91), mAdItemObj);
        styleType = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 159), mAdItemObj);
        adLevel = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 148), mAdItemObj);
        clickUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 14), mAdItemObj);
        landingUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 50), mAdItemObj);
        iconUrl = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 240), mAdItemObj);
        dspId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 82), mAdItemObj);
        // The three-argument getters pass the fallback shown, e.g. repeatTimes, width and
        // displayCount fall back to 0 and pageSize to 1.
        repeatTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 174), mAdItemObj, 0);
        description = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 192), mAdItemObj);
        width = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 191), mAdItemObj, 0);
        packageInfo = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 246), mAdItemObj);
        displayCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 71), mAdItemObj, 0);
        totalCount = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 68), mAdItemObj, 0L);
        priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 88), mAdItemObj, 0);
        title = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 220), mAdItemObj);
        buttonText = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 208), mAdItemObj);
        // A missing or empty button text is replaced by a fixed default label, so views that show
        // this button have text to display.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = StringDecoder.decode(new byte[]{}, 19);
        }
        brandName = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 105), mAdItemObj);
        landingPage = JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 144), mAdItemObj);
        retryCount = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 193), mAdItemObj, 3);
        expireSeconds = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 46), mAdItemObj);
        // Logs the retry count after its fallback of 3 has been applied.
        LogUtil.d(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 24) + retryCount);
        pageSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 165), mAdItemObj, 1);
        templateFlag = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 93), mAdItemObj);
        // Each nested config below follows the same rule: it is constructed only when its
        // sub-object is present, so the matching getter returns null when the key is absent.
        JSONObject splashExtraObj = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 209), mAdItemObj);
        if (splashExtraObj != null) {
            splashConfig = new SplashConfig(splashExtraObj);
        }

        JSONObject componentObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 136), mAdItemObj);
        if (componentObj != null) {
            templateConfig = new TemplateConfig(componentObj);
        }

        JSONObject obj = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 76), mAdItemObj);
        if (obj != null) {
            trackConfig = new TrackConfig(obj);
        }

        JSONObject deeplinkObj = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 183), mAdItemObj);
        if (deeplinkObj != null) {
            materialInfo = new AdAppInfo(deeplinkObj);
        }

        JSONObject effectObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 41), mAdItemObj);
        if (effectObj != null) {
            // The deep-link config is built with the ad channel, which is why adChannel is parsed
            // above.
            deepLinkConfig = new AdDeepLink(effectObj, adChannel);
        }

        JSONObject videoObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 223), mAdItemObj);
        if (videoObj != null) {
            videoConfig = new AdVideoConfig(videoObj);
        }

        // Always non-null after this constructor, even without the array; an entry whose parse
        // throws is printed and skipped, so a three-entry array whose second entry fails yields a
        // two-entry list.
        materialList = new ArrayList<>();
        JSONArray materialArr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 170), mAdItemObj);
        if (materialArr != null) {
            for (int i = 0; i < materialArr.length(); i++) {
                try {
                    AdMaterial material = new AdMaterial(materialArr.getJSONObject(i));
                    materialList.add(material);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Unlike materialList, extraList stays null when the array is absent, and entries that are
        // not JSON objects are skipped.
        JSONArray adArr = JsonParserUtil.getJSONArray(TextDecoding.decode(new byte[]{}, 230), mAdItemObj);
        if (adArr != null) {
            extraList = new ArrayList<>();
            for (int i = 0; i < adArr.length(); i++) {
                JSONObject obj1 = adArr.optJSONObject(i);
                if (obj1 != null) {
                    AdItem item = new AdItem(obj1);
                    extraList.add(item);
                }
            }
        }

        JSONObject appObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 25), mAdItemObj);
        if (appObj != null) {
            slotInfo = new AdAppInfo3(appObj);
        }

        JSONObject paramsObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 65), mAdItemObj);
        if (paramsObj != null) {
            // Receives whether slotInfo was parsed, then applyManagerLimit adjusts the new config
            // for this channel before any later step reads it.
            adParams = new AdConfig(paramsObj, adChannel, slotInfo != null);
            adParams.applyManagerLimit(adChannel);
        }

        System.currentTimeMillis();
        // 未下发时默认 3 小时
        long timeDiff = 60 * 60 * 3;
        // A value of zero or less also counts as not sent; for example, -5 becomes 60 * 60 * 3 =
        // 10800 seconds.
        if (expireSeconds <= 0) {
            expireSeconds = timeDiff;
        }

        JSONArray splashIntervalConfig = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 67), mAdItemObj);
        // Allocated only for a non-empty array; optInt yields 0 for an entry it cannot read as a
        // number, so [5, "x", 10] becomes {5, 0, 10}.
        if (splashIntervalConfig != null && splashIntervalConfig.length() > 0) {
            intervals = new int[splashIntervalConfig.length()];
            for (int i = 0; i < splashIntervalConfig.length(); i++) {
                intervals[i] = splashIntervalConfig.optInt(i);
            }
        }

        JSONObject rewardObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 240), mAdItemObj);
        if (rewardObj != null) {
            rewardConfig = new RewardConfig(rewardObj);
        }

        JSONArray assetsArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 95), mAdItemObj);
        if (assetsArray != null && assetsArray.length() > 0) {
            for (int i = 0; i < assetsArray.length(); i++) {
                JSONObject assetObj = assetsArray.optJSONObject(i);
                if (assetObj != null) {
                    AdAsset adAsset = new AdAsset(assetObj);
                    // Assets are sorted by their own type before it is overwritten: 0 or 1 goes to
                    // backupMaterial, 2 goes to primaryMaterial, other types to neither. A later
                    // asset of the same class replaces an earlier one.
                    if (adAsset.getType() == 0 || adAsset.getType() == 1) {
                        backupMaterial = adAsset;
                    } else if (adAsset.getType() == 2) {
                        primaryMaterial = adAsset;
                    }
                    AdConfig config = adParams;
                    if (config != null) {
                        // Mutates the object just stored, so the stored asset ends up with the
                        // config's sub-type. For example, with assets of type 2 and then 1 and a
                        // sub-type of 7, the primary is the first asset, the backup is the second,
                        // and both report type 7.
                        adAsset.setType(config.getSubType());
                    }
                }
            }
        }

        JSONObject interactObj = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 160), mAdItemObj);
        if (interactObj != null) {
            interactConfig = new InteractConfig(interactObj);
        }

        JSONObject shakeObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 69), mAdItemObj);
        if (shakeObj != null) {
            shakeConfig = new ShakeConfig(shakeObj);
        }

        JSONObject adExtra = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 219), mAdItemObj);
        if (adExtra != null) {
            this.adExtra = new AdVideoInfo(adExtra);
        }

        JSONObject bannerObj = JsonParserUtil.getObject(TextDecoding.decode(new byte[]{}, 76), mAdItemObj);
        if (bannerObj != null) {
            this.bannerInfo = new BannerInfo(bannerObj);
        }

        JSONArray groupArr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 237), mAdItemObj);
        // Groups are keyed by weight in a LinkedHashMap. A repeated weight replaces the earlier
        // list but keeps that key's first position, and an entry without a material array adds
        // nothing to the map.
        if (groupArr != null && groupArr.length() > 0) {
            materialGroups = new LinkedHashMap<>();
            tagList = new ArrayList<>();
            for (int i = 0; i < groupArr.length(); i++) {
                JSONObject groupObj = groupArr.optJSONObject(i);

                int weight = JsonParserUtil.getInt(TextDecoding.decode(new byte[]{}, 234), groupObj);
                JSONArray matGroupArr = JsonParserUtil.getJSONArray(TextDecoding.decode(new byte[]{}, 44), groupObj);

                LinkedList<MaterialGroup> matGroupList = new LinkedList<>();
                if (matGroupArr != null) {
                    for (int j = 0; j < matGroupArr.length(); j++) {
                        JSONObject matGroupObj = matGroupArr.optJSONObject(j);
                        MaterialGroup matGroup = new MaterialGroup(matGroupObj);
                        String name = matGroup.getGroupName();
                        if (matGroup.isPreloadable()) {
                            // Collects the names of preloadable groups across all entries,
                            // including groups whose list a later duplicate weight replaces.
                            tagList.add(name);
                        }

                        matGroupList.add(matGroup);
                        AdConfig config = adParams;
                        if (config != null) {
                            // Copies the config's sub-type onto each group after it has been
                            // appended, matching what the asset loop does.
                            matGroup.setSubType(config.getSubType());
                        }
                    }
                    materialGroups.put(weight, matGroupList);
                }
            }
        }

        // 按广告渠道选择目标地址
        if (adChannel == 3) {
            // Only channels 2, 3, 4, 5 and 9 set a target URL; any other channel leaves targetUrl
            // null.
            targetUrl = StringDecoder.decode(new byte[]{}, 33);
        } else if (adChannel == 4) {
            targetUrl = TextDecoding.decode(new byte[]{}, 228);
        } else if (adChannel == 5) {
            targetUrl = StringDecoder.decode(new byte[]{}, 134);
        } else if (adChannel == 9) {
            targetUrl = StringDecoder.decode(new byte[]{}, 222);
        } else if (adChannel == 2) {
            targetUrl = StringDecoder.decode(new byte[]{}, 136);
        }
    }

    /**
     * Leaves every parsed field at its default or initializer (for example retryCount 3, loadFlag
     * 1, materialList null); callers fill what they need through setters.
     */
    public AdModel() {}

    /**
     * Null unless the JSON had a non-empty group array.
     */
    public ArrayList<String> getTagList() {
        return tagList;
    }

    /**
     * Reads the global manager's state, not anything parsed for this ad.
     */
    public boolean isSdkEnabled() {
        return AdConfigManager.getInstance().isEnabled();
    }

    public SplashConfig getExtraConfig() {
        return splashConfig;
    }

    public TemplateConfig getTemplateConfig() {
        return templateConfig;
    }

    public AdDeepLink getDeepLinkValue() {
        return deepLinkConfig;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public boolean hasLinkInfo() {
        BehaviorConfig config = templateConfig;
        // True only when a template config exists and reports behaviour type 1.
        return config != null && config.getBehaviorType() == 1;
    }

    public InteractConfig getInteractConfig() {
        return interactConfig;
    }

    /**
     * Null unless the group array was non-empty; iteration follows the order in which each weight
     * first appeared.
     */
    public LinkedHashMap<Integer, LinkedList<MaterialGroup>> getMaterialGroups() {
        return materialGroups;
    }

    public AdAppInfo getMaterialInfo() {
        return materialInfo;
    }

    public List<AdMaterial> getMaterialList() {
        return materialList;
    }

    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }

    public AdVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    public int getPriceLevel() {
        // Returns the config's splash type, or 0 without a config; getBidWeight does the same with
        // the splash count.
        return getAdParams() != null ? getAdParams().getSplashType() : 0;
    }

    public int getBidWeight() {
        return getAdParams() != null ? getAdParams().getSplashCount() : 0;
    }

    public int[] getIntervals() {
        return intervals;
    }

    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public boolean isNeedReport() {
        return needReport;
    }

    public AdConfig getAdParams() {
        return adParams;
    }

    public String getAdIdValue() {
        return adId;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public AdTextSet buildMaterial() {
        AdConfig adParams = this.adParams;
        // With no config the selector receives a null map; the chosen set, if any, is logged
        // before being returned, and the result may be null.
        HashMap<Integer, AdTextSet> settings = adParams != null ? adParams.getExposureSettings() : null;
        AdTextSet adTextSet = AdDisplayUtils.selectAdTextSetByStyle(this, settings);
        if (adTextSet != null) {
            String textSet = adTextSet.toString();
            LogUtil.i(TextDecoding.decode(new byte[]{}, 52), textSet);
        }
        return adTextSet;
    }

    public AdTextSet getExposureSetting() {
        AdConfig config = adParams;
        // Null when no config was parsed; getReportMeta returns this same value.
        return config != null ? config.getExposureSetting() : null;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public boolean isStyleType20() {
        return styleType == 20;
    }

    public ShakeConfig getShakeConfig() {
        return shakeConfig;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public AdAppInfo3 getSlotInfo() {
        return slotInfo;
    }

    public boolean isPluginAd() {
        return adType == 9;
    }

    public boolean isNativeAd() {
        // Type 11 counts as native here and also satisfies isInteractionEnabled.
        return adType == 1
                || adType == 10
                || adType == 11;
    }

    public boolean isFullScreen() {
        return adType == 5
                || adType == 6;
    }

    public boolean isTemplateAd() {
        return templateFlag == 1;
    }

    public boolean isVideoType() {
        // Overlaps other checks: 5 and 6 are also full-screen, and 12 is also a preview ad.
        return adType == 2 || adType == 5
                || adType == 6 || adType == 12;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean hasImage() {
        // Only the first URL is checked, so a list of "" followed by "a.png" gives false.
        return getMaterialInfo() != null && getMaterialInfo().getImageUrls() != null
                && getMaterialInfo().getImageUrls().size() > 0
                && !TextUtils.isEmpty(getMaterialInfo().getImageUrls().get(0));
    }

    public int getAdType() {
        return adType;
    }

    public int getAdChannel() {
        return adChannel;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public int getTotalCount() {
        // The narrowing cast keeps the low 32 bits of the parsed long, so 4294967297 would come
        // back as 1.
        return (int) totalCount;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public int getPriority() {
        return priority;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public String getSlotId() {
        // Delegates to metaInfo; the empty-string fallback applies only if that field were null.
        MetaInfo info = metaInfo;
        if (info != null) {
            return info.getSlotId();
        }
        return "";
    }

    public void setLinkUrl(String url) {
        this.linkUrl = url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDspId() {
        return dspId;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isBannerAd() {
        return adType == 8;
    }

    public boolean isInteractionEnabled() {
        return adType == 11;
    }

    public AdVideoInfo getAdExtra() {
        return adExtra;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Stores whatever the caller passes; this class neither sets these times itself nor checks
     * their units.
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * 1 until updateLoadFlag has stored a download state.
     */
    public int getLoadFlagValue() {
        return loadFlag;
    }

    public ArrayList<AdItem> getExtraList() {
        return extraList;
    }

    public void setExtraList(ArrayList<AdItem> extraList) {
        this.extraList = extraList;
    }

    /**
     * Returns the asset whose original type was 0 or 1; getAssetB returns the one whose type was
     * 2.
     */
    public AdAsset getAssetC() {
        return backupMaterial;
    }

    public AdAsset getAssetB() {
        return primaryMaterial;
    }

    public void updateLoadFlag() {
        AdConfig config = adParams;
        // Because && binds tighter than ||, the first part holds when the config has opening
        // enabled or when the SystemUtils device check returns false. A deep-link config is
        // required in both cases, otherwise loadFlag is left unchanged.
        if ((config != null && config.isOpenEnabled() || !SystemUtils.isVivoPhone())
                && deepLinkConfig != null) {
            // Asks the download manager for the state of the deep-link config's link and stores it
            // as the new load flag.
            loadFlag = DownloadManager.getInstance().getDownloadState(deepLinkConfig.getDeepLink());
        }
    }

    @Override
    public String toString() {
        // Concatenates labelled field values; null fields print as "null", and nested configs rely
        // on their own toString.
        return TextDecoding.decode(new byte[]{}, 166) + adId + '\'' +
                TextDecoding.decode(new byte[]{}, 137) + status +
                TextDecoding.decode(new byte[]{}, 97) + sourceName + '\'' +
                StringDecoder.decode(new byte[]{}, 72) + adChannel +
                TextDecoding.decode(new byte[]{}, 207) + adType +
                StringDecoder.decode(new byte[]{}, 139) + styleType +
                StringDecoder.decode(new byte[]{}, 85) + adLevel +
                StringDecoder.decode(new byte[]{}, 108) + clickUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 142) + landingUrl + '\'' +
                TextDecoding.decode(new byte[]{}, 29) + iconUrl + '\'' +
                TextDecoding.decode(new byte[]{}, 200) + slotInfo +
                StringDecoder.decode(new byte[]{}, 136) + dspId +
                TextDecoding.decode(new byte[]{}, 10) + templateConfig +
                TextDecoding.decode(new byte[]{}, 172) + deepLinkConfig +
                TextDecoding.decode(new byte[]{}, 60) + cacheTime +
                StringDecoder.decode(new byte[]{}, 75) + metaInfo +
                StringDecoder.decode(new byte[]{}, 170) + retryCount +
                StringDecoder.decode(new byte[]{}, 80) + repeatTimes +
                TextDecoding.decode(new byte[]{}, 215) + expireSeconds +
                TextDecoding.decode(new byte[]{}, 158) + intervals +
                StringDecoder.decode(new byte[]{}, 18) + displayCount +
                StringDecoder.decode(new byte[]{}, 210) + priority +
                StringDecoder.decode(new byte[]{}, 246) + adExtra +
                '}';
    }

    /** The advertised app's info (package, version, deeplink): the deep-link config. */
    public AdDeepLink getDisplayConfig() {
        return deepLinkConfig;
    }

    /** The ad's video info. */
    public AdVideoInfo getVideoInfo() {
        return adExtra;
    }

    public String getAdId() {
        return adId;
    }

    /** A preview (landing-page) ad. */
    public boolean isPreviewAd() {
        return adType == 12;
    }

    /** The ad's intent config: what its template's action opens. */
    public AdBehavior getIntentData() {
        // Returns the template config through its AdBehavior type; getTemplateConfig returns the
        // same object.
        return templateConfig;
    }

    /** The ad's token for the apps it opens: its bid id. */
    public String getAdToken() {
        // Same value as getBidId, so it is null until setBidId is called.
        return bidId;
    }

    public AdConfig getConfig() {
        return adParams;
    }

    /** The texts the ad's reports describe it by (its exposure setting). */
    public AdTextSet getReportMeta() {
        return getExposureSetting();
    }

    public float getVideoScale() {
        // 0 when no config was parsed; otherwise the config's scale factor.
        return adParams == null ? 0f : adParams.getScaleFactor();
    }

    /** 1 plays by itself, 0 waits for the user. */
    public int getPlayPolicy() {
        // Derived only from the autoPlay flag, which the JSON constructor never sets, so it reads
        // 0 until setAutoPlay(true).
        return isAutoPlay() ? 1 : 0;
    }

    public int getAdStyle() {
        return styleType;
    }

    public String getAppName() {
        // Delegates to a utility that receives this whole model; getAppName itself keeps no state.
        return com.vivo.mobilead.util.AdUtils.getAppName(this);
    }

    public boolean isAppAd() {
        return com.vivo.mobilead.util.AdTypeChecker.isAppAd(this);
    }

    /** Counts a click on the ad. */
    public int recordClick() {
        // Pre-increment returns the new count, so the first click returns 1.
        return ++clickCount;
    }

    /** The time of an exposure of the ad (each one counted). */
    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
        // The count rises on every call, even when the same time is passed again, so calling this
        // twice to correct a timestamp counts two exposures.
        exposureCount++;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /** How often the ad was shown. */
    public int getExposureCount() {
        return exposureCount;
    }
}
