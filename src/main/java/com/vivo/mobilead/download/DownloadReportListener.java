package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/** Hands the download engine's changes to the app download they belong to (progress, status). */
public enum DownloadReportListener implements DownloadConfig.DataReportListener {
    INSTANCE;

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        AppDownloadHandler handler = DownloadRegistry.getInstance().get(info.getUri());
        if (handler == null) {
            return;
        }
        if (Downloads.Impl.isDownloading(info.getStatus())) {
            handler.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
        }
        handler.updateStatus(info.getStatus());
    }
}
