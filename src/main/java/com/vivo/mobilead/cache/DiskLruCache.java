package com.vivo.mobilead.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A size-bounded cache of files on disk, keyed by a hash: value i of key k is the file "k.i" in the
 * cache's folder. Writes go to "k.i.tmp" and take effect on commit; when the folder grows past the
 * limit, the entries used longest ago are removed. The short member names are those its callers use:
 * a(dir, version, count, size) opens, b(key) reads, a(key) edits, a(key, i) names a value's file,
 * d() flushes, a(closeable) closes quietly.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** Opens (creates) the cache in the folder. */
    public static DiskLruCache a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /** Closes quietly. */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /** The file of value index of the key (it may not exist). */
    public File a(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The entry's values, or null when the key isn't (fully) cached. */
    public synchronized Snapshot b(String key) throws IOException {
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File f = a(key, i);
                lengths[i] = f.length();
                ins[i] = new FileInputStream(f);
                f.setLastModified(System.currentTimeMillis());
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                a(in);
            }
            return null;
        }
        return new Snapshot(ins, lengths);
    }

    /** An editor of the key's values. */
    public synchronized Editor a(String key) {
        return new Editor(key);
    }

    /** Writes are made on commit; nothing is buffered. */
    public void d() {
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (f.isFile() && !f.getName().endsWith(".tmp")) {
                size += f.length();
                list.add(f);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File x, File y) {
                return Long.compare(x.lastModified(), y.lastModified());
            }
        });
        for (int i = 0; size > maxSize && i < list.size(); i++) {
            size -= list.get(i).length();
            list.get(i).delete();
        }
    }

    /** The values of one entry, read. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        /** The stream of value index. */
        public InputStream a(int index) {
            return ins[index];
        }

        /** The length in bytes of value index. */
        public long b(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                DiskLruCache.a(in);
            }
        }
    }

    /** The values of one entry, being written. */
    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /** The stream to write value index to. */
        public OutputStream a(int index) throws IOException {
            return new FileOutputStream(tmp(index));
        }

        /** Commits the written values. */
        public void b() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File t = tmp(i);
                    if (t.exists()) {
                        File dst = DiskLruCache.this.a(key, i);
                        dst.delete();
                        if (!t.renameTo(dst)) {
                            throw new IOException("can't commit " + dst);
                        }
                    }
                }
            }
            trimToSize();
        }

        /** Drops the written values. */
        public void a() {
            for (int i = 0; i < valueCount; i++) {
                tmp(i).delete();
            }
        }
    }
}
