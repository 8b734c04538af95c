package com.vivo.mobilead.util;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;

/** Rules over an ad's data: its app, pictures and kind. */
public class AdUtils {

    /** Whether the ad offers an app (it names a package). */
    public static boolean isSoldier(AdModel ad) {
        return ad != null && getPackageName(ad) != null;
    }

    public static String getPackageName(AdModel ad) {
        AdDeepLink app = ad == null ? null : ad.getDisplayConfig();
        return app == null ? null : app.getAppId();
    }

    public static String getAppName(AdModel ad) {
        AdDeepLink app = ad == null ? null : ad.getDisplayConfig();
        return app != null && app.getName() != null ? app.getName() : ad == null ? null : ad.getTitle();
    }

    public static String getIconUrl(AdModel ad) {
        if (ad == null) {
            return null;
        }
        AdDeepLink app = ad.getDisplayConfig();
        return app != null && app.getIconUrl() != null ? app.getIconUrl() : ad.getIconUrl();
    }

    /** The first picture of the ad, or its video's cover. */
    public static String getCoverUrl(AdModel ad) {
        if (ad == null) {
            return null;
        }
        if (ad.getMaterialInfo() != null && ad.getMaterialInfo().getImageUrls() != null
                && !ad.getMaterialInfo().getImageUrls().isEmpty()) {
            return ad.getMaterialInfo().getImageUrls().get(0);
        }
        return ad.getVideoInfo() == null ? null : ad.getVideoInfo().getIconUrl();
    }

    /** 4 video, 1 picture. */
    public static int getMaterialType(AdModel ad) {
        return ad != null && ad.isVideoType() ? 4 : 1;
    }

    public static int getAdStyleType(AdModel ad) {
        return getMaterialType(ad);
    }

    public static boolean isClickable(AdModel ad) {
        return ad != null && ad.isInteractionEnabled();
    }

    /** Whether a click on a card's background counts as the ad's click (bit 2 of the close-area setting, as the reward
     * views read it). */
    public static boolean isBgClickable(AdModel ad) {
        return ad != null && ad.getAdParams() != null && AdJumpUtils.extractBit(ad.getAdParams().getCloseArea(), 2) == 1;
    }
}
