package com.vivo.ic.dm;

/** How the engine downloads: the folder, whether mobile data may be used, progress interval, the listener. */
public class DownloadConfig {

    /** Told each change of a download (status or bytes). */
    public interface DataReportListener {
        void onDownloadChanged(DownloadInfo info);
    }

    final String downloadDir;
    final boolean allowDownloadInMobile;
    final boolean autoStartDownload;
    final int concurrentNum;
    final long progressGapMs;
    final DataReportListener listener;

    private DownloadConfig(Builder b) {
        downloadDir = b.downloadDir;
        allowDownloadInMobile = b.allowDownloadInMobile;
        autoStartDownload = b.autoStartDownload;
        concurrentNum = b.concurrentNum;
        progressGapMs = b.progressGapMs;
        listener = b.listener;
    }

    public static class Builder {
        private final String downloadDir;
        private boolean allowDownloadInMobile;
        private boolean autoStartDownload = true;
        private int concurrentNum = 1;
        private long progressGapMs = 500;
        private DataReportListener listener;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean auto) {
            autoStartDownload = auto;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            concurrentNum = num;
            return this;
        }

        /** Whether the engine checks the network before a download; it always does. */
        public Builder setDetect(boolean detect) {
            return this;
        }

        public Builder setDownloadProgressGapMs(long ms) {
            progressGapMs = ms;
            return this;
        }

        /** Threads of the engine: one per concurrent download. */
        public Builder setCoreSize(int size) {
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadConfig build() {
            GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(concurrentNum);
            return new DownloadConfig(this);
        }
    }
}
