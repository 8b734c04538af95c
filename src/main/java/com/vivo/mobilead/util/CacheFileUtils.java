/*
 * Builds cache-file paths under the app's cache directory from a caller's file name plus a hash of
 * the URL, and uses them to skip or start downloads and to read cached text back. execute checks
 * isCached before handing a DownloadTask, wrapped in an HttpRequest, to ThreadUtils2, so nothing
 * is submitted while a file already sits at the path buildCachePath gives. readCachedContent goes
 * through getCachedFile, which falls back to the first entry of a second cache subdirectory when
 * the exact file is missing. Lookups report a miss as an empty string or false rather than by
 * throwing.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.RequestConfig;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.util.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CacheFileUtils {

    public static void execute(final Context context, final String url, final String fileName, final RequestConfig requestConfig) {

        if (context == null
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(fileName)) {
            return;
        }
        // The existence check runs on the calling thread, before any work is submitted, and uses
        // the same path rule as buildCachePath.
        if (isCached(context, url, fileName)) {
            return;
        }
        ThreadUtils2.submit(new Callable<Object>() {
            @Override
            public Object call() {
                // A RequestException is swallowed and the Callable returns null in every case, so
                // the submitted task carries no result or error back.
                try {
                    DownloadTask task = new DownloadTask(context, url, fileName, requestConfig);
                    HttpRequest request = new HttpRequest(task);
                    request.execute();
                } catch (RequestException e) {

                }
                return null;
            }
        });
    }

    /**
     * Returns the first entry that listFiles yields, and that order is not defined by
     * java.io.File. It returns empty when the directory is missing, is not a directory, is empty
     * or cannot be listed (listFiles gives null).
     */
    public static String getCachedFilePath(Context context) {
        String path = context.getCacheDir().getAbsolutePath() +
                File.separator +
                TextDecoding.decode(new byte[]{}, 182) +
                File.separator;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                return files[0].getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * An empty path from buildCachePath, meaning invalid arguments, skips both the exact check and
     * the fallback.
     */
    private static String getCachedFile(Context context, String fullUrl, String fileName) {

        String path = buildCachePath(context, fullUrl, fileName);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) { // 先判断文件有没有缓存，有缓存就返回该文件
                return path;
            } else { // 否则，判断getCachedFilePath路径下有无其他缓存文件，有的话就返回该文件对路径
                String cFile = getCachedFilePath(context);
                if (!TextUtils.isEmpty(cFile)) {
                    File cFileF = new File(cFile);
                    if (cFileF.exists() && cFileF.isFile()) {
                        return cFile;
                    }
                }
            }
        }
        return "";
    }


    /**
     * Uses exists(), not isFile(), so a directory at that path also counts as cached; invalid
     * arguments give false.
     */
    public static boolean isCached(Context context, String fullUrl, String fileName) {
        String path = buildCachePath(context, fullUrl, fileName);
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * Returns true only when this call created the directory; an existing directory and a failed
     * mkdir both give false.
     */
    public static boolean createCacheDir(Context context) {
        String path = context.getCacheDir().getAbsolutePath()
                + File.separator + TextDecoding.decode(new byte[]{}, 79)
                + File.separator;
        File cacheDir = new File(path);
        if (!cacheDir.exists()) {
            return cacheDir.mkdir();
        }
        return false;
    }


    /**
     * An empty result covers both "nothing cached" and a swallowed IOException. The text read may
     * come from the fallback file rather than the one for this URL.
     */
    public static String readCachedContent(Context context, String fullUrl, String fileName) {
        String jsFilePath = getCachedFile(context, fullUrl, fileName);
        if (!TextUtils.isEmpty(jsFilePath)) {
            try {
                return IoUtils.readText(new File(jsFilePath));
            } catch (IOException e) {
            }
        }
        return "";
    }


    /**
     * Layout is cacheDir/subdir/fileName + separator + hash(fullUrl) + suffix, with subdir,
     * separator and suffix all decoded constants. For fileName "ad" and URL "u", that is cacheDir,
     * the subdir, then "ad", the separator, hash("u") and the suffix.
     */
    public static String buildCachePath(Context context, String fullUrl, String fileName) {
        if (context == null || TextUtils.isEmpty(fullUrl) || TextUtils.isEmpty(fileName)) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                .append(StringDecoder.decode(new byte[]{}, 0))
                .append(File.separator).append(fileName)
                .append(StringDecoder.decode(new byte[]{-87}, 246));

        // Each distinct fullUrl under the same fileName maps to its own file as long as the hashes
        // differ.
        stringBuffer.append(HashUtil.hash(fullUrl)).append(TextDecoding.decode(new byte[]{}, 117));

        return stringBuffer.toString();
    }
}
