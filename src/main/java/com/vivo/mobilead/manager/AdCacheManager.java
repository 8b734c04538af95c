package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** The ads whose app was opened, by ad id, with the url that opened it (kept for later reports). */
public class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private static final int MAX = 50;

    private final Map<String, String> opened = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX;
        }
    };

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheAd(AdModel ad, String adId, String url) {
        if (adId != null) {
            opened.put(adId, url);
        }
    }

    public synchronized Map<String, String> getOpened() {
        return new LinkedHashMap<>(opened);
    }
}
