/*
 * Assigns a freshly generated random id as an ad model's link URL when its ad config meets any of
 * three conditions, for one model or for every model in a list.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;

import java.util.List;
import java.util.UUID;

public class AdIdUtils {

    /**
     * Takes a random UUID string and removes every occurrence of a decoded string by replacing it
     * with the empty string.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{-127}, 172),
                "");
    }

    /**
     * The checks run in order. A nonzero skip button position or display times overwrites any
     * existing link URL. Otherwise the URL is filled only while it is still empty: first when the
     * first size config's value is above 10, then when the bottom offset is 1. For example, sbp 0,
     * dt 0, an empty link and a first value of 12 give a new id.
     */
    public static void fillIds(AdModel model) {
        if (model == null || model.getAdParams() == null) {
            return;
        }
        AdConfig config = model.getAdParams();
        int sbp = config.getSkipButtonPosition();
        int dt = config.getDisplayTimes();
        if (sbp != 0 || dt != 0) {
            model.setLinkUrl(generateId());
        }
        if (TextUtils.isEmpty(model.getLinkUrl())) {
            List<AdButtonInfo> sizeConfigs = model.getAdParams().getSizeConfigs();
            if (sizeConfigs != null && sizeConfigs.size() > 0) {
                AdButtonInfo adButtonInfo = sizeConfigs.get(0);
                if (adButtonInfo != null && adButtonInfo.getValue() > 10) {
                    model.setLinkUrl(generateId());
                }
            }
        }

        if (TextUtils.isEmpty(model.getLinkUrl())) {
            if (config.getBottomOffset() == 1) {
                model.setLinkUrl(generateId());
            }
        }
    }

    /**
     * Null or empty lists are ignored; each element goes through the single-model overload, which
     * itself skips null models.
     */
    public static void fillIds(List<AdModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (AdModel adModel : list) {
            fillIds(adModel);
        }
    }
}
