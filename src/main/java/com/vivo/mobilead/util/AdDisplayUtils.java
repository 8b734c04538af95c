/*
 * Reads display fields from an AdModel and turns them into the strings, colors, flags and numeric
 * state codes that ad views show. Each method walks the model's nested configs (display, video,
 * material, slot, params) and returns an empty string, -1, 0, false or null when a link is
 * missing. The button-text, button-type, download-state, action-text and title resolvers share one
 * decision order: first the ad kind, then whether the target package is installed according to
 * AdJumpUtils, then the template action type, the SystemUtils phone check and the file cache.
 * hasSplashStyle feeds that order for apps that are not installed. selectAdTextSetByStyle picks
 * the AdTextSet that resolveTitle then reads.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.advv.Color;
import com.vivo.ad.appcard.AdIconLoader;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdTextSet;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.file.FileCache;
import com.vivo.mobilead.parser.BaseParser.AdChannel;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdReportModel;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.model.AdReportModel.AdFieldKey;
import androidx.annotation.ColorInt;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so the static methods share no state and can be called in any order.
 */
public class AdDisplayUtils {

    // ==================== 基础字段获取 ====================

    public static String getAdSummary(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Video ads take the name from the display config. Other ads prefer material info over
        // slot info, so a model that has both uses the material name.
        if (ad.isVideoType()) {
            return ad.getDisplayConfig() != null ? ad.getDisplayConfig().getName() : "";
        } else {
            if (ad.getMaterialInfo() != null) {
                return ad.getMaterialInfo().getName();
            } else if (ad.getSlotInfo() != null) {
                return ad.getSlotInfo().getName();
            } else {
                return "";
            }
        }
    }

    public static String getAppPackage(AdModel ad) {
        // Reads only the display config; the video and material configs are never consulted here.
        AdDeepLink info = ad.getDisplayConfig();
        return info != null ? info.getPackageName() : "";
    }

    public static String getAppLabel(AdModel ad) {
        // Types 2, 5 and 6 and plugin ads read the display config, type 8 reads the video config
        // and type 1 reads the material info. Any other type also reads the display config. The
        // plugin check sits in the first condition, so a plugin ad of type 8 still reads the
        // display config. Example: a type 8 ad with a null video config returns an empty string
        // even when its display config has a name.
        if (ad.getAdType() == 2 || ad.getAdType() == 5 || ad.getAdType() == 6 || ad.isPluginAd()) {
            AdDeepLink info = ad.getDisplayConfig();
            return info != null ? info.getName() : "";
        } else if (ad.getAdType() == 8) {
            AdDeepLink info = ad.getVideoConfig();
            return info != null ? info.getName() : "";
        } else if (ad.getAdType() == 1) {
            AdAppInfo info = ad.getMaterialInfo();
            return info != null ? info.getName() : "";
        } else {
            AdDeepLink info = ad.getDisplayConfig();
            return info != null ? info.getName() : "";
        }
    }

    public static String getAdDescription(AdModel ad) {
        if (ad == null) return "";
        String description = "";
        // Types 2, 5, 6 and 12 and plugin ads use the display config title, and type 8 uses the
        // video config title. An empty title in either keeps the empty default rather than falling
        // back. All other types return the model's own description.
        if (ad.getAdType() == 2 || ad.getAdType() == 5 || ad.getAdType() == 6 || ad.getAdType() == 12 || ad.isPluginAd()) {
            AdDeepLink info = ad.getDisplayConfig();
            if (info != null && !TextUtils.isEmpty(info.getTitle())) {
                description = info.getTitle();
            }
        } else if (ad.getAdType() == 8) {
            AdDeepLink info = ad.getVideoConfig();
            if (info != null && !TextUtils.isEmpty(info.getTitle())) {
                description = info.getTitle();
            }
        } else {
            description = ad.getDescription();
        }
        return description;
    }

    public static String getAdId(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Material info wins over slot info. The material side is read with getAdId and the slot
        // side with getId.
        if (ad.getMaterialInfo() != null) {
            return ad.getMaterialInfo().getAdId();
        }
        if (ad.getSlotInfo() != null) {
            return ad.getSlotInfo().getId();
        }
        return "";
    }

    public static int getAdStyle(AdModel ad) {
        if (ad == null) {
            return -1;
        }
        // Starts from AdChannel.defaultValue, and only template ads that have an extra config
        // override it. A null model is the only path that returns -1 directly.
        int adStyle = AdChannel.defaultValue;
        if (ad.isTemplateAd()) {
            if (ad.getExtraConfig() != null) {
                adStyle = ad.getExtraConfig().getStyle();
            }
        }
        return adStyle;
    }

    public static String getCustomFieldValue(AdModel ad, AdClickType clickType, AdFieldKey field) {
        // Every guard returns an empty string, so a caller cannot tell a non-custom click apart
        // from a missing params map, missing extra data or a missing key.
        if (clickType != AdClickType.CUSTOM) {
            return "";
        }
        if (ad == null) {
            return "";
        }
        AdConfig adConfig = ad.getAdParams();
        if (adConfig == null) {
            return "";
        }
        Map<String, Object> extraData = adConfig.getExtraData();
        if (extraData == null) {
            return "";
        }
        if (field == null) {
            return "";
        }
        // Extra data is keyed by the field id written as a decimal string, so id 7 looks up "7". A
        // value that is not a String, such as an Integer, is ignored and gives an empty string.
        Object valueObj = extraData.get(String.valueOf(field.getId()));
        String value = "";
        if (valueObj instanceof String) {
            value += valueObj;
        }
        return value;
    }

    // ==================== 图标相关 ====================

    public static String getAdIconUrl(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Uses the same priority as getAdId: the material icon first, then the slot icon.
        if (ad.getMaterialInfo() != null) {
            return ad.getMaterialInfo().getIconUrl();
        } else if (ad.getSlotInfo() != null) {
            return ad.getSlotInfo().getIconUrl();
        } else {
            return "";
        }
    }

    public static Drawable loadIcon(Context context, AdModel ad, String sourceType, int adStyle) {
        // A non-empty source name from the params' video config wins and is passed straight to
        // AdIconLoader. Otherwise sourceType is compared with two decoded constants. If it matches
        // neither, one decoded pair is loaded; if it matches either, a different pair is used.
        // getSourceName is called twice and walks the same config chain each time.
        return !TextUtils.isEmpty(getSourceName(ad))
                ? AdIconLoader.load(context, adStyle, getSourceName(ad))
                : !StringDecoder.decode(new byte[]{}, 100).equals(sourceType)
                && !TextDecoding.decode(new byte[]{}, 160).equals(sourceType)
                ? AdIconLoader.load(context, adStyle, StringDecoder.decode(new byte[]{}, 146), TextDecoding.decode(new byte[]{}, 105))
                : AdIconLoader.load(context, adStyle, TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 1));
    }

    @ColorInt
    public static int getBackgroundColor(AdModel ad) {
        try {
            // Only strings that start with '#' and are 7 or 9 characters long, as in #RRGGBB or
            // #AARRGGBB, reach parseColor. For example, "#FF0000" passes, while "FF0000" and
            // "#F00" fall through to -1.
            if (ad != null && ad.getAdParams() != null && ad.getAdParams().getBackgroundColor() != null
                    && (ad.getAdParams().getBackgroundColor().length() == 9
                    || ad.getAdParams().getBackgroundColor().length() == 7) && ad.getAdParams().getBackgroundColor().charAt(0) == '#') {
                return Color.parseColor(ad.getAdParams().getBackgroundColor());
            }
        } catch (Exception e) {
            // A body that is not valid hex, such as "#GGGGGG", passes the length check but throws
            // in parseColor; the exception is logged and -1 is returned. As an ARGB int, -1 is
            // opaque white, so a parsed white cannot be told apart from this fallback.
            LogUtil.logException(e);
        }
        return -1;
    }

    // ==================== 信息完整性检查 ====================

    public static int hasCompleteInfo(AdModel ad) {
        // Returns 1 only when the slot name, the slot id and the getAdDescription text are all
        // non-empty, and 0 otherwise. A null model or a missing slot gives 0.
        if (ad == null) {
            return 0;
        }

        AdAppInfo3 slotInfo = ad.getSlotInfo();
        String pkgName = null;
        String pkgLabel = null;

        if (slotInfo != null) {
            pkgName = ad.getSlotInfo().getName();
            pkgLabel = ad.getSlotInfo().getId();
        }
        return !(TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkgLabel) || TextUtils.isEmpty(AdDisplayUtils.getAdDescription(ad))) ? 1 : 0;
    }

    public static boolean isInfoIncomplete(AdModel ad) {
        // Roughly the inverse of hasCompleteInfo, but it also needs the slot image URL and uses
        // its own rule for the title.
        int adType = ad.getAdType();
        AdAppInfo3 slotInfo = ad.getSlotInfo();

        if (slotInfo == null) {
            return true;
        }

        String name = slotInfo.getName();
        String id = slotInfo.getId();
        String image = slotInfo.getImageUrl();

        String title = "";
        AdDeepLink appInfo = ad.getDisplayConfig();
        AdDeepLink videoInfo = ad.getVideoConfig();

        // Unlike getAdDescription, this branch takes full-screen ads, and it omits types 5 and 6.
        // Types 5 and 6 therefore use the model description unless they are plugin or full-screen
        // ads.
        if (adType == 2 || ad.isPluginAd() || ad.isFullScreen() || adType == 12) {
            if (appInfo != null) {
                title = appInfo.getTitle();
            }
        } else if (adType == 8) {
            if (videoInfo != null) {
                title = videoInfo.getTitle();
            }
        } else {
            title = ad.getDescription();
        }

        return TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(image);
    }

    public static boolean hasValidVideoInfo(AdModel ad) {
        // All conditions must hold: a positive duration, non-empty video and cover URLs, and a
        // type of 1 or 2. A duration of 0 or a type of 3 fails.
        return ad != null && ad.getVideoInfo() != null && ad.getVideoInfo().getDuration() > 0
                && !TextUtils.isEmpty(ad.getVideoInfo().getVideoUrl())
                && !TextUtils.isEmpty(ad.getVideoInfo().getCoverUrl())
                && (ad.getVideoInfo().getType() == 1 || ad.getVideoInfo().getType() == 2);
    }

    public static boolean isCardType(AdModel ad) {
        // A card is type 12 with a non-empty landing URL; a type 12 ad without a landing URL is
        // not a card.
        return ad != null && ad.getAdType() == 12 && !TextUtils.isEmpty(ad.getLandingUrl());
    }

    // ==================== 广告标识比对 ====================

    public static boolean matchesSignature(AdModel model, String key) {
        // Returns true only when the display config's name, developer and permissions are all
        // non-null, and the key splits into exactly four parts after one decoded substring is
        // removed. Part 0 must occur in the name, part 2 (with AdReportModel.PREFIX removed) in
        // the developer, and part 3 in the permissions. Part 1 is never compared.
        boolean ret = false;
        if (key == null || model == null) {
            return false;
        }

        if (model.getDisplayConfig() != null) {
            AdDeepLink appModel = model.getDisplayConfig();
            if (appModel.getName() != null && appModel.getDeveloper() != null && appModel.getPermissions() != null) {
                key = key.replace(TextDecoding.decode(new byte[]{}, 245), "");
                String spt = StringDecoder.decode(new byte[]{}, 139);
                // String.split treats the decoded separator as a regular expression and drops
                // trailing empty parts. A key that ends in separators can therefore yield fewer
                // than four parts and fail the match.
                String[] splits = key.split(spt);
                if (splits != null && splits.length == 4) {
                    if (appModel.getName().contains(splits[0])
                            && appModel.getDeveloper().contains(splits[2].replace(AdReportModel.PREFIX, ""))
                            && appModel.getPermissions().contains(splits[3])) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    // ==================== 广告类型判断 ====================

    public static boolean isAutoDownload(AdModel ad) {
        // Each link from params to native style is null-checked, so any missing config gives
        // false.
        return ad != null
                && ad.getAdParams() != null
                && ad.getAdParams().getNativeStyle() != null
                && ad.getAdParams().getNativeStyle().isAutoDownload();
    }

    public static boolean isSilentInstall(AdModel ad) {
        return ad != null
                && ad.getAdParams() != null
                && ad.getAdParams().getNativeStyle() != null
                && ad.getAdParams().getNativeStyle().isSilentInstall();
    }

    public static int getCountdownTime(Context context, AdModel ad) {
        // Returns the native-style countdown only for a video ad that auto-downloads and whose
        // display package is not installed. Every other case returns Integer.MAX_VALUE.
        if (ad != null
                && ad.isVideoType()
                && ad.getDisplayConfig() != null
                && !AdJumpUtils.isPackageInstalled(context, ad.getDisplayConfig().getPackageName())
                && isAutoDownload(ad)) {
            // isAutoDownload returning true has already proven that the params and native style
            // are non-null, so this chained read cannot hit a null link.
            return ad.getAdParams().getNativeStyle().getCountdownTime();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    // ==================== UI 展示相关 ====================

    public static String getFirstImageUrl(AdModel model) {
        if (model == null) {
            return "";
        }
        // The material image list wins when it has at least one entry; an empty list falls through
        // to the slot image URL. The cast assumes the first list element is a String.
        if (model.getMaterialInfo() != null && model.getMaterialInfo().getImageList() != null && !model.getMaterialInfo().getImageList().isEmpty()) {
            return (String) model.getMaterialInfo().getImageList().get(0);
        } else if (model.getSlotInfo() != null) {
            return model.getSlotInfo().getImageUrl();
        } else {
            return "";
        }
    }

    public static String getSourceName(AdModel ad) {
        // Returns null rather than an empty string when the chain is missing. loadIcon uses
        // TextUtils.isEmpty, which treats null and empty alike.
        if (ad != null && ad.getAdParams() != null && ad.getAdParams().getVideoConfig() != null) {
            return ad.getAdParams().getVideoConfig().getSourceName();
        }
        return null;
    }

    public static int getSourceType(AdModel ad) {
        // Reads from the same params video config as getSourceName and returns -1 when it is
        // absent.
        if (ad != null && ad.getAdParams() != null && ad.getAdParams().getVideoConfig() != null) {
            return ad.getAdParams().getVideoConfig().getSourceType();
        }
        return -1;
    }

    // ==================== 按钮相关 ====================

    public static String resolveButtonText(Context context, AdModel ad) {
        String buttonText;
        if (context == null || ad == null) {
            return "";
        }

        // Native, banner and preview ads get the same decoded label as an ad with no display
        // config.
        if (ad.isNativeAd() || ad.isBannerAd() || ad.isPreviewAd()) {
            buttonText = StringDecoder.decode(new byte[]{}, 201);
        } else {
            AdDeepLink config = ad.getDisplayConfig();
            if (config == null) {
                buttonText = StringDecoder.decode(new byte[]{}, 201);
            } else if (ad.isPluginAd()) {
                // Plugin ads check the fallback package, not the main package, to decide install
                // state.
                if (AdJumpUtils.isPackageInstalled(context, config.getFallbackPackage())) {
                    buttonText = StringDecoder.decode(new byte[]{}, 152);
                } else {
                    buttonText = TextDecoding.decode(new byte[]{}, 190);
                }
            } else if (AdJumpUtils.isPackageInstalled(context, config.getPackageName())) {
                // For an installed app, a template action type of 1 picks one label. Any other
                // action type, or no template, picks another.
                AdBehavior templateConfig = ad.getTemplateConfig();
                if (templateConfig != null && 1 == templateConfig.getActionType()) {
                    buttonText = TextDecoding.decode(new byte[]{}, 143);
                } else {
                    buttonText = StringDecoder.decode(new byte[]{}, 92);
                }
            } else {
                // Not installed: start from the default label. A splash style can then replace it
                // with a non-empty extra string and return early, which skips the cache check
                // below.
                buttonText = StringDecoder.decode(new byte[]{}, 208);

                AdConfig extraConfig = ad.getAdParams();
                if (hasSplashStyle(extraConfig)) {
                    // hasSplashStyle is true for a null config on a matching phone, so this check
                    // is what keeps the extra string read from dereferencing null.
                    if (extraConfig != null) {
                        String summary = extraConfig.getExtraString();
                        if (!TextUtils.isEmpty(summary)) {
                            return summary;
                        }
                    }
                    return buttonText;
                }

                String downloadUrl = config.getDownloadUrl();
                String packageName = config.getPackageName();
                // The file cache is asked only when the config is not direct-install and has a
                // download URL. It checks whether the package at the expected version is stored,
                // and a hit switches the label. The lookup uses the AdManager2 context, not the
                // caller's context.
                if (!config.isDirectInstall() && !TextUtils.isEmpty(downloadUrl)) {
                    if (FileCache.getInstance().isCached(AdManager2.getInstance().getContext(), packageName, config.getExpectedVersion())) {
                        buttonText = TextDecoding.decode(new byte[]{}, 145);
                    }
                }
            }
        }

        return buttonText;
    }

    /**
     * 根据广告类型和安装状态确定按钮状态
     */
    public static int resolveButtonType(Context context, AdModel ad) {
        // Follows the branch order of resolveButtonText but returns a code. The codes are -1 for
        // null input or no display config, and 3 for native or banner ads or an installed app with
        // action type 1. They are 2 for other installed apps or a plugin whose fallback package is
        // installed, 4 for a plugin without it, and 1 for an app that is not installed. Preview
        // ads get no special case here.
        if (context == null || ad == null) {
            return -1;
        }
        if (ad.isNativeAd() || ad.isBannerAd()) {
            return 3;
        }

        AdDeepLink config = ad.getDisplayConfig();
        if (config == null) {
            return -1;
        } else if (ad.isPluginAd()) {
            if (AdJumpUtils.isPackageInstalled(context, config.getFallbackPackage())) {
                return 2;
            } else {
                return 4;
            }
        } else if (AdJumpUtils.isPackageInstalled(context, config.getPackageName())) {
            AdBehavior templateConfig = ad.getTemplateConfig();
            if (templateConfig != null && 1 == templateConfig.getActionType()) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * 根据广告类型、安装状态和本地缓存确定下载状态
     */
    public static int resolveDownloadState(Context context, AdModel ad) {
        // Same branch order again, but native and banner ads and installed apps with action type 1
        // give 1. An app that is not installed gives 3, or 8 when the cache holds it.
        if (context == null || ad == null) {
            return -1;
        }
        if (ad.isNativeAd() || ad.isBannerAd()) {
            return 1;
        }

        AdDeepLink config = ad.getDisplayConfig();
        if (config == null) {
            return -1;
        } else if (ad.isPluginAd()) {
            if (AdJumpUtils.isPackageInstalled(context, config.getFallbackPackage())) {
                return 2;
            } else {
                return 4;
            }
        } else if (AdJumpUtils.isPackageInstalled(context, config.getPackageName())) {
            AdBehavior templateConfig = ad.getTemplateConfig();
            if (templateConfig != null && 1 == templateConfig.getActionType()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            // On a phone that passes the SystemUtils check, the cache is never consulted and the
            // result is 3.
            if (SystemUtils.isVivoPhone()) {
                return 3;
            }

            String downloadUrl = config.getDownloadUrl();
            String packageName = config.getPackageName();
            // Example: not direct-install, a non-empty download URL and a cache hit at the
            // expected version give 8; a direct-install config gives 3.
            if (!config.isDirectInstall() && !TextUtils.isEmpty(downloadUrl)) {
                if (FileCache.getInstance().isCached(AdManager2.getInstance().getContext(), packageName, config.getExpectedVersion())) {
                    return 8;
                }
            }
            return 3;
        }
    }

    /**
     * 解析 Action 文本（注意：和 buttonText 不同！）
     */
    public static String resolveActionText(Context context, AdModel ad) {
        String actionText;
        AdDeepLink config = ad.getDisplayConfig();
        String pkgName = "";
        boolean isInstalled = false;
        // Install state is computed once, from the display package. With no display config the app
        // counts as not installed.
        if (config != null) {
            pkgName = config.getPackageName();
            isInstalled = AdJumpUtils.isPackageInstalled(context, pkgName);
        }

        // For types 2, 5 and 6, an app that is not installed gets a default label, which a
        // non-empty splash extra string can replace. Installed types 5 and 6 share the label of
        // the final else branch. Installed type 2 picks its label by whether a template config
        // exists.
        if (ad.getAdType() == 2 || ad.getAdType() == 5 || ad.getAdType() == 6) {
            if (!isInstalled) {
                actionText = StringDecoder.decode(new byte[]{}, 240);
                AdConfig extraConfig = ad.getAdParams();
                if (hasSplashStyle(extraConfig)) {
                    if (extraConfig != null) {
                        String summary = extraConfig.getExtraString();
                        if (!TextUtils.isEmpty(summary)) {
                            return summary;
                        }
                    }
                    return actionText;
                }
            } else if (ad.getAdType() == 5 || ad.getAdType() == 6) {
                actionText = TextDecoding.decode(new byte[]{}, 65);
            } else {
                AdBehavior behavior = ad.getTemplateConfig();
                actionText = behavior == null ? StringDecoder.decode(new byte[]{}, 30) : StringDecoder.decode(new byte[]{}, 62);
            }
        } else if (ad.getAdType() == 9) {
            // Type 9 chooses between two labels by install state alone.
            if (isInstalled) {
                actionText = TextDecoding.decode(new byte[]{}, 111);
            } else {
                actionText = StringDecoder.decode(new byte[]{}, 131);
            }
        } else if (ad.getAdType() != 1 && ad.getAdType() == 8) {
            // Type 8 has its own label. Type 1 and any other type share the label used by
            // installed types 5 and 6.
            actionText = TextDecoding.decode(new byte[]{}, 177);
        } else {
            actionText = TextDecoding.decode(new byte[]{}, 65);
        }
        return actionText;
    }

    /**
     * 解析广告标题文案
     * 逻辑：
     * 1. 原生、插件和横幅广告使用 primaryText
     * 2. 视频广告且 App 已安装（或插件广告）：有落地页用 primaryText，否则已安装用 fallbackText
     * 3. 否则如果命中 Splash 样式：优先用 extraString
     * 4. 最后兜底：有落地页用 primaryText，没有用 secondaryText
     */
    public static String resolveTitle(Context context, AdModel ad, AdTextSet textSet) {
        if (context == null || ad == null || textSet == null) {
            return "";
        }

        // Primary text is the default, so non-video ads other than native, plugin and banner also
        // get it.
        String result = textSet.getPrimaryText();
        if (ad.isNativeAd() || ad.isPluginAd() || ad.isBannerAd()) {
            result = textSet.getPrimaryText();
        } else if (ad.isVideoType()) {
            boolean pApK = false;
            AdDeepLink config = ad.getDisplayConfig();
            if (config != null) {
                pApK = AdJumpUtils.isPackageInstalled(context, config.getPackageName()); // App 已安装
            }

            // When the app is installed, link info always selects primary text. Without link info,
            // an installed app gets fallback text.
            if (pApK || ad.isPluginAd()) {
                // App 已安装
                if (ad.hasLinkInfo()) {
                    result = textSet.getPrimaryText();
                } else {
                    if (pApK) {
                        result = textSet.getFallbackText();
                    } else {
                        result = textSet.getSecondaryText();
                    }
                }
            } else {
                // App 未安装 → 优先用 extraString
                AdConfig extraConfig = ad.getAdParams();
                // Not installed: a splash style uses the extra string when it is non-empty;
                // otherwise link info selects primary text and its absence selects secondary text.
                // Example: when the config has open enabled, hasSplashStyle is false, so a linked
                // ad gets primary text.
                if (hasSplashStyle(extraConfig)) {
                    if (extraConfig != null) {
                        result = extraConfig.getExtraString();
                        if (TextUtils.isEmpty(result)) {
                            if (ad.hasLinkInfo()) {
                                result = textSet.getPrimaryText();
                            } else {
                                result = textSet.getSecondaryText();
                            }
                        }
                    } else {
                        if (ad.hasLinkInfo()) {
                            result = textSet.getPrimaryText();
                        } else {
                            result = textSet.getSecondaryText();
                        }
                    }
                } else {
                    if (ad.hasLinkInfo()) {
                        result = textSet.getPrimaryText();
                    } else {
                        result = textSet.getSecondaryText();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据广告样式选择对应的文案集合
     *
     * @param ad      广告模型
     * @param textSet 各样式的文案集合
     * @return 对应样式的文案
     */
    public static AdTextSet selectAdTextSetByStyle(AdModel ad, HashMap<Integer, AdTextSet> textSet) {
        // Keys are 3 for native or video ads with link info, 2 for native ads without it, 4 for
        // plugin ads and 5 for banner ads. Video ads without link info and all other ads use key
        // 1. Native is tested first, so an ad flagged both native and plugin takes key 3 or 2. A
        // missing key gives null, which resolveTitle turns into an empty string.
        if (ad == null || textSet == null) {
            return null;
        }
        if (ad.isNativeAd()) {
            if (ad.hasLinkInfo()) {
                return textSet.get(3);
            } else {
                return textSet.get(2);
            }
        } else if (ad.isPluginAd()) {
            return textSet.get(4);
        } else if (ad.isBannerAd()) {
            return textSet.get(5);
        } else if (ad.isVideoType()) {
            if (ad.hasLinkInfo()) {
                return textSet.get(3);
            } else {
                return textSet.get(1);
            }
        } else {
            return textSet.get(1);
        }
    }

    public static boolean hasSplashStyle(AdConfig adConfig) {
        // A null config counts as open-disabled; otherwise the config must not be open-enabled.
        // Both paths also require the SystemUtils phone check, so on other devices the result is
        // always false.
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        }
        return !adConfig.isOpenEnabled() && SystemUtils.isVivoPhone();
    }

    public static String getExtraValueA(AdModel ad) {
        if (ad == null) {
            return "";
        }
        AdConfig adParams = ad.getAdParams();
        // Reads field A of the params' banner config and returns an empty string when the model,
        // params or banner config is missing.
        if (adParams != null) {
            AdExtraInfo extra = adParams.getBannerConfig();
            if (extra != null) {
                return extra.getValueA();
            }
        }
        return "";
    }

    public static String getExtraValueB(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Same null handling as getExtraValueA, reading field B.
        AdConfig adParams = ad.getAdParams();
        if (adParams != null) {
            AdExtraInfo extra = adParams.getBannerConfig();
            if (extra != null) {
                return extra.getValueB();
            }
        }
        return "";
    }

    public static String getExtraValueC(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Same null handling as getExtraValueA, reading field C.
        AdConfig adParams = ad.getAdParams();
        if (adParams != null) {
            AdExtraInfo extra = adParams.getBannerConfig();
            if (extra != null) {
                return extra.getValueC();
            }
        }
        return "";
    }

    public static String getExtraValueD(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Same null handling as getExtraValueA, reading field D.
        AdConfig adParams = ad.getAdParams();
        if (adParams != null) {
            AdExtraInfo extra = adParams.getBannerConfig();
            if (extra != null) {
                return extra.getValueD();
            }
        }
        return "";
    }

    public static String getExtraValueE(AdModel ad) {
        if (ad == null) {
            return "";
        }
        // Same null handling as getExtraValueA, reading field E.
        AdConfig adParams = ad.getAdParams();
        if (adParams != null) {
            AdExtraInfo extra = adParams.getBannerConfig();
            if (extra != null) {
                return extra.getValueE();
            }
        }
        return "";
    }

    /**
     * 按渲染类型向参数 map 中写入对应标记
     */
    public static void putTrackingParams(AdModel ad, Map<String, String> tmpMap) {
        // Writes at most one entry. Render type one is tested first, so a config that reports both
        // types gets only the first pair, and one that reports neither leaves the map untouched.
        // Keys and values are decoded constants, and any existing entry under the same key is
        // overwritten.
        if (ad == null || tmpMap == null) {
            return;
        }
        AdConfig params = ad.getAdParams();
        if (params != null) {
            if (params.isRenderTypeOne()) {
                tmpMap.put(TextDecoding.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 210));
            } else if (params.isRenderTypeTwo()) {
                tmpMap.put(TextDecoding.decode(new byte[]{}, 164), TextDecoding.decode(new byte[]{}, 47));
            }
        }
    }
}
