/*
 * Helpers for the ad download module that build cache file paths, set up the download manager,
 * read download status and manage downloaded files. initDownloader must run first: it starts the
 * download manager, then pauses every known download and deletes old entries and unmatched files.
 * File names passed to getEncodedFilePath, findDownloadId and release are turned into
 * file-system-friendly names by encodeName, so one URL always maps to the same cached file. Most
 * methods swallow exceptions and return an empty string, -1, 1 or false instead of failing.
 */
package com.vivo.mobilead.download;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.file.FileCache;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheHelper {
    /**
     * Returns "" for a null context or empty name; otherwise joins a directory and the raw file
     * name.
     */
    public static String getFilePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) return "";
        String filePath = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 215) + fileName;
        // Below Android N (API 24) the path is moved to external storage; if that lookup throws,
        // the cache-directory path built above is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 143)
                        + TextDecoding.decode(new byte[]{}, 82) + fileName;
            } catch (Exception e) {
                // ignore
            }
        }
        return filePath;
    }

    /**
     * Same directory choice as getFilePath, but the name goes through encodeName first, so any URL
     * can be used as the file name.
     */
    public static String getEncodedFilePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) return "";
        String filePath = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 198) + encodeName(fileName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() + TextDecoding.decode(new byte[]{}, 228)
                        + StringDecoder.decode(new byte[]{}, 56) + encodeName(fileName);
            } catch (Exception e) {
                // ignore
            }
        }
        return filePath;
    }

    /**
     * Every step shares one try block, so an exception stops the remaining steps and is ignored
     * without notice.
     */
    public static void initDownloader(Context context) {
        try {
            BaseLib.init(context, StringDecoder.decode(new byte[]{}, 59));
            NotificationHelper.getInstance().init(context);
            String downloadFilePath = context.getCacheDir() + TextDecoding.decode(new byte[]{}, 104);
            // Downloads go into a folder under the cache dir, one at a time, without auto-start,
            // with progress reported at most every 500 ms and mobile data allowed.
            DownloadConfig config = new DownloadConfig.Builder(downloadFilePath)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(DownloadReportListener.INSTANCE)
                    .build();
            DownloadManager.getInstance().init(config);
            // These two calls query the download manager, so they must come after init(config);
            // pausing first means no download resumes on its own after a restart.
            pauseAllDownloads();
            removeStaleDownloads(AdManager2.getInstance().getContext());
            FileCache.getInstance().load(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up the first download row whose selection matches the URL and returns its first
     * column.
     */
    public static int getDownloadStatus(final String url) {
        Cursor cursor = null;
        try {
            ContentResolver cr = AdManager2.getInstance().getContext().getContentResolver();
            String[] projection = {};
            String selection = StringDecoder.decode(new byte[]{}, 145);
            String[] selectionArgs = {url};

            cursor = cr.query(Downloads.Impl.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            // 1 stands for both "no matching row" and "query failed"; the finally block closes the
            // cursor on every path.
            return 1;
        } catch (Exception e) {
            return 1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps a download-manager status to a small display code: 4 success, 5 error, 2 paused, 8 for
     * status 190, 3 downloading, 1 anything else.
     */
    public static int toDisplayStatus(int status) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        } else {
            return 1;
        }
    }

    // Sizes are compared in KB with a tolerance of 10 KB
    public static boolean isFileComplete(Context context, String filePath, long size) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // Integer division truncates, so a 509.9 KB file counts as 509; with size 500 only
                // actual sizes 491 to 509 KB pass, because both bounds are strict.
                long actualSize = file.length() / 1024;
                return actualSize > size - 10 && actualSize < size + 10;
            }
        }
        return false;
    }

    /**
     * Checks the cached copy at the encoded path for the URL, using the same 10 KB window as
     * isFileComplete.
     */
    public static boolean isCachedFileComplete(Context context, String url, long size) {
        if (context != null && !TextUtils.isEmpty(url)) {
            String filePath = getEncodedFilePath(context, url);
            File file = new File(filePath);
            // Computing the length before the exists check is harmless: a missing file has length
            // 0, and exists() then returns false anyway.
            long actualSize = file.length() / 1024;
            if (file.exists() && actualSize > size - 10 && actualSize < size + 10) {
                return true;
            }
        }
        return false;
    }

    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Cancels every download matched by the hint and removes its file along with a companion file
     * named by a fixed suffix.
     */
    public static void cancelDownloadsByHint(final String hint) {
        try {
            if (TextUtils.isEmpty(hint)) return;
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(StringDecoder.decode(new byte[]{}, 29), new String[]{hint}, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo item : downloads) {
                    DownloadManager.getInstance().cancel(item.getId());
                    deleteFile(item.getFileName() + TextDecoding.decode(new byte[]{}, 174));
                    deleteFile(item.getFileName());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the id of the first download for the URL whose stored hint equals the encoded hint,
     * with or without a fixed suffix; -1 when the URL is empty, nothing matches or a call throws.
     */
    public static long findDownloadId(final String url, final String hint) {
        try {
            if (TextUtils.isEmpty(url)) return -1L;
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo item : downloads) {
                    // A null hint does not throw here, since encodeName catches the failure and
                    // returns its default name.
                    if (encodeName(hint).equals(item.getHint()) || (encodeName(hint) + TextDecoding.decode(new byte[]{}, 84)).equals(item.getHint())) {
                        return item.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1L;
    }

    /**
     * Passes no selection to queryDownloads and pauses each entry it returns.
     */
    public static void pauseAllDownloads() {
        try {
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo item : downloads) {
                    DownloadManager.getInstance().pause(item.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels downloads not modified for two days and deletes their files, then sweeps the
     * download folder for files no remaining download claims.
     */
    public static void removeStaleDownloads(Context context) {
        try {
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                List<String> fileList = new ArrayList<>();
                for (DownloadInfo item : downloads) {
                    // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms; the long suffix keeps the product
                    // in long arithmetic.
                    if (System.currentTimeMillis() - item.getLastMod() > 2 * 24 * 60 * 60 * 1000L) {
                        DownloadManager.getInstance().cancel(item.getId());
                        deleteFile(item.getFileName() + TextDecoding.decode(new byte[]{}, 87));
                        deleteFile(item.getFileName());
                    } else {
                        fileList.add(item.getFileName());
                    }
                }

                // delete redundant files
                if (context != null) {
                    // A file stays only if its absolute path equals a kept download's file name or
                    // that name plus a fixed suffix; anything else in the folder is deleted.
                    File folder = new File(context.getCacheDir() + TextDecoding.decode(new byte[]{}, 23));
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String filename = file.getAbsolutePath();
                            boolean exist = false;
                            for(String name : fileList) {
                                if (!TextUtils.isEmpty(name) && (name.equals(filename) || (name + TextDecoding.decode(new byte[]{}, 129)).equals(filename))) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a file-name-safe form of the input; if encoding fails (for example on a null input)
     * the default name is returned.
     */
    public static String encodeName(String input) {
        String encodedName = StringDecoder.decode(new byte[]{}, 46);
        try {
            // URL_SAFE avoids '/' and '+', and NO_WRAP avoids line breaks, so the result can be a
            // single path segment; getBytes uses the platform default charset.
            encodedName = new String(Base64.encode(input.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE), TextDecoding.decode(new byte[]{}, 232));
            encodedName = encodedName + TextDecoding.decode(new byte[]{}, 250);
        } catch (Exception e) {
        }
        return encodedName;
    }


    /** Makes room for a file of len KB from the url: true when the cache folder has that much free space. */
    public static boolean allocate(Context context, String url, long len) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Usable bytes are converted to KB and compared strictly: 2,048,000 bytes gives 2000 KB,
        // so len 2000 returns false and len 1999 returns true.
        return context.getCacheDir().getUsableSpace() / 1024 > len;
    }

    /** Drops what was stored (or reserved) for the url. */
    public static void release(String url) {
        // Uses the context held by AdManager2, and does nothing when that context is null or the
        // URL is empty.
        Context context = AdManager2.getInstance().getContext();
        if (context != null && !TextUtils.isEmpty(url)) {
            deleteFile(getEncodedFilePath(context, url));
        }
    }
}
