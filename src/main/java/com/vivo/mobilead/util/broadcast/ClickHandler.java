package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdReportUtils;

/**
 * Joins an ad whose app the store downloads to the store's broadcasts about it: they are keyed by the ad's broadcast id
 * (the id AdIdUtils gives it), and each tells how far the store got (1 download started, 2 downloaded, 3 installed).
 */
public class ClickHandler {

    public static void register(AdModel ad, ClickListener listener) {
        if (ad == null || listener == null) {
            return;
        }
        String key = ad.getLinkUrl();
        BroadcastRegistry registry = BroadcastRegistry.getInstance();
        if (TextUtils.isEmpty(key) || registry.isRegistered(key, listener)) {
            return;
        }
        registry.addListener(key, listener);
        registry.startListening(key);
    }

    /** Stops hearing the store's broadcasts about the ad. */
    public static void unregister(AdModel ad) {
        if (ad != null) {
            BroadcastRegistry.getInstance().removeListener(ad.getLinkUrl());
        }
    }

    /** Reports the store's step for the ad while the page that asked for the download is still open. */
    public static void handleClick(BroadcastPayload payload, AdModel ad, Activity activity) {
        if (payload == null || ad == null || activity == null || activity.isFinishing()) {
            return;
        }
        switch (payload.getCode()) {
            case 1:
                AdReportUtils.reportDownloadStart(ad, 1, 1, payload.getData());
                break;
            case 2:
                AdReportUtils.reportDownloadResult(ad, 1, 0, payload.getData());
                break;
            case 3:
                AdReportUtils.reportInstallState(ad, 1);
                break;
            default:
                break;
        }
    }
}
