/*
 * Keeps an on-disk cache of downloaded files keyed by a hash of the URL, with an insertion-ordered
 * in-memory map mirrored by an append-only text index file. load replays the index into the map,
 * creates the storage directory and then runs eviction. put moves a finished download from its
 * temporary path to its final path and appends a record for it. The map and the index are changed
 * inside methods that hold the one static lock. Eviction first drops entries older than maxAge,
 * then removes the oldest remaining entries until the summed sizes fit maxSize, keeping at least
 * one.
 */
package com.vivo.mobilead.cache.file;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.CacheHelper;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.HashUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileCache {
    private static FileCache sInstance = new FileCache();
    /**
     * Insertion order drives the size-based eviction pass, and putting an existing key again keeps
     * that key's original position.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>();
    /**
     * Zero-length array used only as the monitor guarding the map, the index file and currentSize.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * 72 hours in milliseconds, which is 259,200,000.
     */
    private long maxAge = 72 * 60 * 60 * 1000L;
    /**
     * 3 * 1000 * 1024 = 3,072,000, compared against the sum of entry sizes.
     */
    private long maxSize = 3 * 1000 * 1024L;
    /**
     * Running total rebuilt on each evictExpired call and reset to 0 before it returns.
     */
    private long currentSize = 0;

    public static FileCache getInstance() {
        return sInstance;
    }

    private FileCache() {
        Collections.synchronizedMap(entries);
    }

    /**
     * Renames the temporary file from getCachePath to the final getFilePath location; returns
     * false when the temporary file is absent, the rename fails or an exception is thrown.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private boolean moveFile(Context context, String url) {
        try {
            File cacheFile = new File(getCachePath(context, url));
            File realFile = new File(getFilePath(context, url));
            if (cacheFile.exists()) {
                return cacheFile.renameTo(realFile);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 申请占位
     */
    public boolean reserveSpace(Context context, String url, long len) {
        // If allocation fails, release is called for the same url before returning false.
        boolean result = CacheHelper.allocate(context, url, len);
        if (!result) {
            CacheHelper.release(url);
            return false;
        }
        return true;
    }

    /**
     * 缓存数据
     */
    public boolean put(Context context, String url, long size) {
        // Null context, empty url or a non-positive size store nothing and return false.
        if (context == null || TextUtils.isEmpty(url) || size <= 0) {
            return false;
        }
        // name identifies the file on disk, while key identifies the entry in the map and the
        // index; both come from the url.
        String name = CacheHelper.encodeName(url);
        String key = HashUtil.hash(url);
        CacheEntry entry = createEntry(name, key, size);
        synchronized (LOCK) {
            // Eviction runs before the new entry is added, so the entry being stored is never
            // evicted in this call.
            evictExpired(context);
            CacheEntry oldEntry = entries.get(key);
            if (oldEntry != null) {
                // Sizes within 10 of each other count as the same file: an old size of 1000 with a
                // new size of 1005 takes the else branch, while 1010 replaces the file.
                if (!isNear(oldEntry.size, size)) {
                    // The old record is appended with its new state before the move, so a failed
                    // move leaves the old file deleted and the map holding the old entry.
                    oldEntry.state = StringDecoder.decode(new byte[]{}, 210);
                    oldEntry.time = System.currentTimeMillis();
                    deleteFile(context, name);
                    appendEntry(context, oldEntry);
                    if (!moveFile(context, url)) {
                        return false;
                    }
                    storeEntry(entry, TextDecoding.decode(new byte[]{}, 70), key, context);
                } else {
                    // A near-equal size skips the move and only replaces the map value with the
                    // new entry.
                    storeEntry(entry, StringDecoder.decode(new byte[]{}, 15), key, context);
                }
            } else {
                // For an unknown key the file must move first, so a failed move records nothing.
                if (!moveFile(context, url)) {
                    return false;
                }
                storeEntry(entry, StringDecoder.decode(new byte[]{}, 44), key, context);
            }
        }
        return true;
    }

    public void load(Context context) {
        // This sets 10 on every load, so a value from setMaxConcurrent applied earlier is
        // overwritten; call it after load.
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (LOCK) {
            // The index must be loaded before eviction, otherwise there is nothing to age or
            // size-check.
            loadIndex(context, entries);
            createDirs(context);
            evictExpired(context);
        }
    }

    // 向缓存索引插入新的下载记录
    private void storeEntry(CacheEntry entry, String info, String key, Context context) {
        // The state is overwritten before the append, so the record written to the index carries
        // the state given by the caller.
        entry.state = info;
        entries.put(key, entry);
        appendEntry(context, entry);
    }

    /**
     * 设置数据过期时间，单位分钟。
     */
    public void setMaxAge(int age) {
        // Input is in minutes and zero or negative means one minute; for example 30 gives
        // 1,800,000 ms.
        if (age <= 0) {
            maxAge = 60 * 1000L;
        } else {
            maxAge = age * 60 * 1000L;
        }
    }

    private String getFilePath(Context context, String url) {
        // An empty string is returned for a null context or an empty url.
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        String result = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 103)
                + CacheHelper.encodeName(url);
        // Below Android N the path is switched to external storage; if that throws, the cache-dir
        // path is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                result = Environment.getExternalStorageDirectory().getPath()
                        + TextDecoding.decode(new byte[]{}, 192)
                        + StringDecoder.decode(new byte[]{}, 43)
                        + CacheHelper.encodeName(url);
            } catch (Exception e) {

            }
        }
        return result;
    }

    private void evictExpired(Context context) {
        if (entries == null || entries.size() == 0) {
            return;
        }
        // First pass removes expired entries and sums the sizes of the ones that remain.
        Iterator<String> keys = entries.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            CacheEntry entry = entries.get(key);
            if (entry != null) {
                if (currentTime() - entry.time > maxAge) {
                    // An expired entry is dropped only if its file is deleted; otherwise it stays
                    // in the map and is not added to currentSize.
                    if (deleteFile(context, entry.name)) {
                        entry.state = TextDecoding.decode(new byte[]{}, 205);
                        entry.time = currentTime();
                        appendEntry(context, entry);
                        keys.remove();
                    }
                } else {
                    currentSize += entry.size;
                }
            }
        }
        int size = entries.size();
        // Example: entries of 2,000,000 and 1,500,000 total 3,500,000, which exceeds 3,072,000, so
        // the second pass deletes the older one and stops at 1,500,000.
        if (currentSize <= maxSize || size <= 1) {
            currentSize = 0;
            return;
        }
        // Second pass walks from the oldest inserted entry.
        Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CacheEntry> next = it.next();
            CacheEntry value = next.getValue();
            // Entries whose file cannot be deleted are skipped and still count toward the total.
            if (value != null && deleteFile(context, value.name)) {
                it.remove();
                size--;
                value.time = currentTime();
                value.state = TextDecoding.decode(new byte[]{}, 145);
                appendEntry(context, value);
                currentSize -= value.size;
                // Stops once the total fits or a single entry is left, so one file larger than
                // maxSize is kept.
                if (currentSize <= maxSize || size == 1) {
                    break;
                }
            }
        }
        // Cleared so the next call sums from zero instead of adding to a stale total.
        currentSize = 0;
    }

    public boolean isCached(Context context, String url, long len) {
        String key = HashUtil.hash(url);
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            long eLen = entry.size;
            // The recorded size must match within 10, and then CacheHelper decides whether the
            // file on disk is complete.
            if (isNear(eLen, len)) {
                return CacheHelper.isCachedFileComplete(context, url, len);
            }
        }
        return false;
    }

    private boolean deleteFile(Context context, String name) {
        // The path comes from CacheHelper using the encoded name; a missing file makes delete
        // return false.
        File file = new File(CacheHelper.getFilePath(context, name));
        try {
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }

    private boolean createIndexFile(Context context) {
        if (context == null) {
            return false;
        }
        // Returns true if the index already exists or was just created; any exception yields
        // false.
        String indexPath = getIndexPath(context);
        File index = new File(indexPath);
        if (index.exists()) {
            return true;
        } else {
            try {
                return index.createNewFile();
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * 设置最大空间限制
     */
    public void setMaxSize(int size) {
        // Input is in kilobytes, so 3000 gives 3,072,000, the same as the default. A negative
        // value means 1024 bytes, and 0 lets eviction keep only one entry.
        if (size < 0) {
            maxSize = 1024;
        } else {
            maxSize = size * 1024L;
        }
    }

    /**
     * 构造索引数据
     */
    private CacheEntry createEntry(String name, String key, long len) {
        CacheEntry entry = new CacheEntry();
        entry.name = name;
        entry.key = key;
        entry.size = len;
        // The timestamp is the moment of creation and is the start point for maxAge.
        entry.time = currentTime();
        return entry;
    }

    /**
     * 生成文件夹（系统7.0以下使用SD卡存放，高版本使用缓存目录）
     */
    private boolean createDirs(Context context) {
        if (context == null) {
            return false;
        }
        String path = context.getCacheDir()
                + StringDecoder.decode(new byte[]{}, 203);
        // Below Android N the directory is on external storage; if building that path throws, it
        // stays empty and nothing is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            path = "";
            try {
                path = Environment.getExternalStorageDirectory().getPath()
                        + TextDecoding.decode(new byte[]{}, 68)
                        + TextDecoding.decode(new byte[]{}, 79);

            } catch (Exception e) {

            }
        }
        boolean isDone = false;
        if (!TextUtils.isEmpty(path)) {
            File download = new File(path);
            try {
                // mkdirs returns false when the directory already exists, so false here does not
                // always mean failure.
                isDone = download.mkdirs();
            } catch (Exception e) {

            }
        }
        return isDone;
    }

    /**
     * 设置并发线程数，1-50
     */
    public void setMaxConcurrent(int concurrent) {
        // Clamped to 1..50; for example 0 becomes 1 and 80 becomes 50.
        concurrent = concurrent < 1 ? 1 : concurrent;
        concurrent = concurrent > 50 ? 50 : concurrent;
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(concurrent);
    }

    private String getCachePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // Temporary download location under the app cache dir, used as the source in moveFile.
        return context.getCacheDir()
                + StringDecoder.decode(new byte[]{}, 214)
                + CacheHelper.encodeName(url);
    }

    private String getIndexPath(@NonNull Context context) {
        // The index always lives in the app cache dir, whatever the SDK level.
        return context.getCacheDir()
                + TextDecoding.decode(new byte[]{}, 2)
                + StringDecoder.decode(new byte[]{}, 117);
    }

    private void appendEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null) {
            return;
        }
        String path = getIndexPath(context);
        File index = new File(path);
        // If the index cannot be created, the record is dropped without error.
        if (!createIndexFile(context)) {
            return;
        }
        // Field order state, name, key, size, time must match the indices 0 to 4 read by
        // parseEntry.
        String data =
                entry.state
                        + TextDecoding.decode(new byte[]{}, 25)
                        + entry.name
                        + StringDecoder.decode(new byte[]{}, 20)
                        + entry.key
                        + StringDecoder.decode(new byte[]{}, 132)
                        + entry.size
                        + StringDecoder.decode(new byte[]{}, 109)
                        + entry.time;
        FileWriter fileWriter = null;
        try {
            // Opened in append mode, so the index is a log in which later lines supersede earlier
            // ones.
            fileWriter = new FileWriter(index, true);
            fileWriter.write(data + StringDecoder.decode(new byte[]{}, 246));
        } catch (Exception e) {

        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context == null || entries == null) {
            return;
        }
        String path = getIndexPath(context);
        File index = new File(path);
        if (!index.exists()) {
            createIndexFile(context);
            return;
        }
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(index);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            CacheEntry entry;
            String line;
            int count = 0;
            while (true) {
                line = bufferedReader.readLine();
                // Reading stops at end of file or the first empty line, so records after a blank
                // line are never read.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                count += 1;
                entry = parseEntry(line);
                // Invalid lines are skipped but still counted toward the compaction threshold.
                if (isValidEntry(entry)) {
                    // Either of these two states removes the key, and any other state inserts or
                    // replaces it, so the last valid record per key wins.
                    if (StringDecoder.decode(new byte[]{}, 148).equals(entry.state)
                            || TextDecoding.decode(new byte[]{}, 216).equals(entry.state)) {
                        entries.remove(entry.key);
                    } else {
                        entries.put(entry.key, entry);
                    }
                }
            }

            // 索引记录过多时重写索引文件
            if (count > 500 && entries.size() > 0 && index.delete()
                    && createIndexFile(context)) {
                for (String key : entries.keySet()) {
                    entry = entries.get(key);
                    if (entry != null) {
                        entry.state = TextDecoding.decode(new byte[]{}, 138);
                        appendEntry(context, entry);
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private boolean isValidEntry(CacheEntry entry) {
        if (entry == null) {
            return false;
        }
        // Each of the five fields must be present, and size and time must be positive.
        if (!TextUtils.isEmpty(entry.state)
                && !TextUtils.isEmpty(entry.name)
                && !TextUtils.isEmpty(entry.key)
                && entry.size > 0
                && entry.time > 0) {
            return true;
        }
        return false;
    }

    private CacheEntry parseEntry(String data) {
        CacheEntry entry = null;
        // Fields past index 4 are ignored and empty fields are left unset.
        String[] info = data.split(TextDecoding.decode(new byte[]{}, 180));
        if (info != null) {
            entry = new CacheEntry();
            for (int i = 0, len = info.length; i < len; i++) {
                String s = info[i];
                if (!TextUtils.isEmpty(s)) {
                    switch (i) {
                        case 0:
                            entry.state = s;
                            break;
                        case 1:
                            entry.name = s;
                            break;
                        case 2:
                            entry.key = s;
                            break;
                        case 3:
                            try {
                                // A non-numeric size or time leaves that field as constructed, and
                                // isValidEntry then decides whether the line is used.
                                entry.size = Long.parseLong(s);
                            } catch (Exception e) {
                            }
                            break;
                        case 4:
                            try {
                                entry.time = Long.parseLong(s);
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return entry;
    }

    private boolean isNear(long current, long last) {
        // Both bounds are strict: with last = 100, values 91 to 109 match, while 90 and 110 do
        // not.
        return current > (last - 10) && current < (last + 10);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }
}
