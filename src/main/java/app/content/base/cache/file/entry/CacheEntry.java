package app.content.base.cache.file.entry;

import java.io.File;

/** A cached image file and the work (download) it belongs to. */
public class CacheEntry {
    public final File file;
    public final String workId;

    public CacheEntry(File file, String workId) {
        this.file = file;
        this.workId = workId;
    }

    public static CacheEntry fromFile(File file, String workId) {
        return new CacheEntry(file, workId);
    }
}
