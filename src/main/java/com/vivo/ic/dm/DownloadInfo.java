package com.vivo.ic.dm;

/** One download of the engine: id, source url, file, hint, status and bytes. */
public class DownloadInfo {

    private final long id;
    private final String uri;
    private final String fileName;
    private final String hint;
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    volatile long totalBytes = -1;
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String fileName, String hint) {
        this.id = id;
        this.uri = uri;
        this.fileName = fileName;
        this.hint = hint;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHint() {
        return hint;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
