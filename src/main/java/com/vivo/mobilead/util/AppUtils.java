package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Rules over an ad's app: whether it downloads by itself, and whether it installs without the store. */
public class AppUtils {

    public static boolean shouldAutoDownload(AdModel ad) {
        return ad != null && ad.getAdParams() != null && ad.getAdParams().getNativeStyle() != null
                && ad.getAdParams().getNativeStyle().isAutoDownload();
    }

    public static boolean shouldAutoDownloadOnCard(AdModel ad) {
        return shouldAutoDownload(ad) && AdTypeChecker.isCardAd(ad);
    }

    public static boolean supportsDirectDownload(AdModel ad) {
        return ad != null && ad.getDisplayConfig() != null && ad.getDisplayConfig().isDirectInstall();
    }
}
