package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Rules over an ad's kind. */
public class AdTypeChecker {

    /** The ad downloads an app (its types 5, 6 and 12, as AdActionHandler treats them). */
    public static boolean isAppAd(AdModel ad) {
        return ad != null && (ad.getAdType() == 5 || ad.getAdType() == 6 || ad.getAdType() == 12);
    }

    /** Whether the ad has its app's info. */
    public static boolean hasAppInfo(AdModel ad) {
        return ad != null && ad.getDisplayConfig() != null;
    }

    /** Whether all of the ad's end cards can be shown (the second one is the app's card). */
    public static boolean isSupported(AdModel ad) {
        return isAppAd(ad) && hasAppInfo(ad);
    }

    /** The feedback (dislike) entry is offered until the user has disliked the ad. */
    public static boolean shouldShowFeedback(AdModel ad) {
        return ad != null && (ad.getMetaInfo() == null || !ad.getMetaInfo().isDisliked());
    }

    /** The ad comes with end cards. */
    public static boolean isCardAd(AdModel ad) {
        return ad != null && ad.getAdParams() != null && ad.getAdParams().getEndCards() != null
                && !ad.getAdParams().getEndCards().isEmpty();
    }
}
