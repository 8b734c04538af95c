package com.vivo.mobilead.download;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager2;

/**
 * The app downloads of ads: one AppDownloadHandler per download url (DownloadRegistry), over the
 * channel download engine (com.vivo.ic.dm), which is started on first use.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private static String urlOf(AdModel ad) {
        return ad == null || ad.getDisplayConfig() == null ? null : ad.getDisplayConfig().getDownloadUrl();
    }

    private AppDownloadHandler handlerFor(AdModel ad) {
        String url = urlOf(ad);
        if (url == null) {
            return null;
        }
        Context context = AdManager2.getInstance().getContext();
        if (context != null && !com.vivo.ic.dm.DownloadManager.getInstance().isInit()) {
            CacheHelper.initDownloader(context);
        }
        AppDownloadHandler handler = DownloadRegistry.getInstance().get(url);
        if (handler == null) {
            handler = new AppDownloadHandler(ad);
            DownloadRegistry.getInstance().put(url, handler);
        }
        return handler;
    }

    private AppDownloadHandler findByPackage(String packageName) {
        if (packageName == null) {
            return null;
        }
        for (AppDownloadHandler handler : DownloadRegistry.getInstance().all()) {
            if (packageName.equals(handler.getPackageName())) {
                return handler;
            }
        }
        return null;
    }

    /** Starts (or restarts) the download of the ad's app; clickType and source go into its reports. */
    public void startDownload(AdModel ad, int clickType, int source) {
        AppDownloadHandler handler = handlerFor(ad);
        if (handler != null) {
            handler.reportStartOrPause(clickType, source);
            handler.beginDownload();
        }
    }

    public void resumeDownload(AdModel ad) {
        AppDownloadHandler handler = handlerFor(ad);
        if (handler != null) {
            handler.resumeDownload();
        }
    }

    public boolean isDownloading(String packageName) {
        AppDownloadHandler handler = findByPackage(packageName);
        return handler != null && !handler.isIdle() && !handler.isFinished();
    }

    public boolean isDownloaded(String packageName) {
        AppDownloadHandler handler = findByPackage(packageName);
        return handler != null && handler.isFinished();
    }

    /** The display state (CacheHelper.toDisplayStatus) of the download from url. */
    public int getDownloadState(String url) {
        return CacheHelper.toDisplayStatus(CacheHelper.getDownloadStatus(url));
    }
}
