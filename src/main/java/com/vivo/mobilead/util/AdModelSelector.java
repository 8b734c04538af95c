/*
 * Picks which ad items to use for a position, using the request model held by the AdManager
 * singleton. selectAdModels makes a random draw against each item's probability. If no item
 * passes, it falls back to the DEFAULT-channel item, then to the first item, and finally to a
 * made-up default. Every path out of selectAdModels returns a non-empty map keyed by mediatorId.
 * hasValidAd builds on that selection. The same shared model also supplies the id-to-description
 * map and the per-type timeouts.
 */
package com.vivo.mobilead.util;

import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdConfigItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdRequestModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdModelSelector {
    /**
     * The map is keyed by mediatorId, so when two items share a mediatorId the later one in the
     * list replaces the earlier. Because the draw is random, two calls with the same posId can
     * return different maps.
     */
    public static HashMap<Integer, AdItem2> selectAdModels(String posId) {
        AdRequestModel adRequestModel = AdManager.getInstance().getRequestModel();
        HashMap<Integer, AdItem2> hashMap = new HashMap<>();
        if (adRequestModel != null) {
            try {
                // A null or NONE status, a missing or empty adConfigs, or missing groups all skip
                // selection and end in the made-up default below.
                if (adRequestModel.status != BaseParser.ResponseStatus.NONE && adRequestModel.adConfigs != null && adRequestModel.adConfigs.size() > 0 && adRequestModel.adItemGroups != null) {
                    Random random = new Random();
                    List<AdItem2> list = adRequestModel.adItemGroups.get(posId);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            AdItem2 baseAdModel = list.get(i);
                            // An item passes when a draw from 0..99 is at most probability*100.
                            // Example: 0.3 gives 30, which passes on 31 of 100 draws. A
                            // probability of 1.0 or more always passes, and items with zero weight
                            // never do.
                            if (baseAdModel.probability > 0.0d && baseAdModel.weight > 0.0f && random.nextInt(100) <= baseAdModel.probability * 100.0d) {
                                hashMap.put(Integer.valueOf(baseAdModel.mediatorId), baseAdModel);
                            }
                        }
                        // First fallback: the first item whose mediatorId equals the DEFAULT
                        // channel, and only that one.
                        if (hashMap.isEmpty()) {
                            Iterator<AdItem2> it = list.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                AdItem2 defaultAdModel = it.next();
                                int mediatorId = defaultAdModel.mediatorId;
                                if (mediatorId == BaseParser.AdChannel.DEFAULT.intValue()) {
                                    hashMap.put(Integer.valueOf(mediatorId), defaultAdModel);
                                    break;
                                }
                            }
                        }
                        // Second fallback: the first item of the group, whatever its channel or
                        // probability.
                        if (hashMap.isEmpty()) {
                            AdItem2 baseAdModel2 = list.get(0);
                            hashMap.put(Integer.valueOf(baseAdModel2.mediatorId), baseAdModel2);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure such as a null item in the list ends the draw. The items already added
                // stay in the map, and the made-up default below is only added if the map is still
                // empty.
                LogUtil.w(TextDecoding.decode(new byte[]{}, 25), e.getMessage() + "");
            }
        }
        // Reached when there is no model, no group for posId, or selection failed before adding
        // anything. The made-up item is certain to be chosen and has full weight.
        if (hashMap.isEmpty()) {
            AdItem2 defaultAdModel2 = new AdItem2();
            defaultAdModel2.mediatorId = BaseParser.AdChannel.DEFAULT;
            defaultAdModel2.probability = 1.0d;
            defaultAdModel2.weight = 1.0f;
            defaultAdModel2.placementId = posId;
            hashMap.put(Integer.valueOf(defaultAdModel2.mediatorId), defaultAdModel2);
        }
        return hashMap;
    }

    /**
     * True as soon as any selected item reports isActive; returns false when none does.
     */
    public static boolean hasValidAd(String posId) {
        HashMap<Integer, AdItem2> selectAdModels = selectAdModels(posId);
        if (!selectAdModels.isEmpty()) {
            for (AdItem2 adModel : selectAdModels.values()) {
                if (adModel != null && adModel.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty map when there is no model or its status is NONE. If two configs share an adId, the
     * later description wins.
     */
    public static HashMap<Integer, String> getAdIdToDescMap() {
        AdRequestModel adRequestModel = AdManager.getInstance().getRequestModel();
        HashMap<Integer, String> hashMap = new HashMap<>();
        if (!(adRequestModel == null || adRequestModel.status == BaseParser.ResponseStatus.NONE)) {
            for (AdConfigItem next : adRequestModel.adConfigs) {
                hashMap.put(Integer.valueOf(next.adId), next.description);
            }
        }
        return hashMap;
    }

    /**
     * An explicit timeoutMap entry wins. Without one, types 9, 3, 4 and 5 get 3000 and type 2 gets
     * 1500. Example: type 2 with a map lacking it gives 1500. With no model or no map at all,
     * every type, type 2 included, gets DEFAULT_TIMEOUT.
     */
    public static Long getAdTimeout(int adType) {
        AdRequestModel adRequestModel = AdManager.getInstance().getRequestModel();
        long intValue = AdRequestModel.DEFAULT_TIMEOUT;
        if (!(adRequestModel == null || adRequestModel.timeoutMap == null)) {
            Long tMan = adRequestModel.timeoutMap.get(adType);
            if (tMan == null) {
                if (adType == 9 || adType == 3 || adType == 4 || adType == 5) {
                    intValue = 3000;
                }
                if (adType == 2) {
                    intValue = 1500;
                }
            } else {
                intValue = tMan;
            }
        }
        return Long.valueOf(intValue);
    }
}
