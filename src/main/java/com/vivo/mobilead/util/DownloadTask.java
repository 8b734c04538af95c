package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.download.DownloadManager;
import com.vivo.mobilead.manager.AdManager2;

/** Starts the download of an ad's app (AdActionHandler.startAppDownloadTask); source goes into its reports. */
public class DownloadTask implements Runnable {

    private final boolean noDialog;
    private final AdModel adModel;
    private final Context context;
    private final int source;
    private final AdDeepLink config;

    public DownloadTask(boolean noDialog, AdModel adModel, Context context, int source, AdDeepLink config) {
        this.noDialog = noDialog;
        this.adModel = adModel;
        this.context = context;
        this.source = source;
        this.config = config;
    }

    @Override
    public void run() {
        if (adModel == null || config == null) {
            return;
        }
        AdManager2.getInstance().init(context);
        DownloadManager.getInstance().startDownload(adModel, source, noDialog ? 1 : 0);
    }
}
