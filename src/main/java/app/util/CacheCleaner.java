/*
 * Deletes app cache and data directories recursively. clearAll clears the internal cache, then the
 * external cache, then two directories built from fixed strings around the package name, then the
 * files directory, and finally each extra path it is given. Every route ends in deleteRecursive,
 * which skips null or missing targets and logs each child it visits.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.File;

/**
 * 缓存清理工具类
 */
public class CacheCleaner {

    /**
     * 清空内部缓存(/data/data/{包名}/cache/)
     *
     * @param context
     */
    public static void clearInternalCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    /**
     * 清空外部缓存(/mnt/sdcard(或者SD)/Android/data/{包名}/cache/)
     *
     * @param context
     */
    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals the string returned by
        // StringDecoder.decode.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 48))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * 清空所有缓存
     * 包括 /data/data/{包名}/cache/
     * 包括以包名拼接出的两个目录
     * 包括 /data/data/{包名}/files/
     * 还包括 /mnt/sdcard(或者SD)/Android/data/{包名}/cache/
     *
     * @param context
     */
    public static void clearAll(Context context, String... paths) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearFirstPackageDir(context);
        clearSecondPackageDir(context);
        clearFilesDir(context);

        // With no extra paths the varargs array is empty, so only the fixed directories are
        // cleared.
        for (String path : paths) {
            clearPath(path);
        }
    }

    public static void clearPath(String path) {
        deleteRecursive(new File(path));
    }

    /**
     * 递归删除文件 或者文件夹
     *
     * @param file
     */
    public static void deleteRecursive(File file) {
        // The null check covers getExternalCacheDir, which returns null when external storage is
        // unavailable.
        if (file == null || !file.exists()) return;

        // A plain file passed in directly is left in place: only a directory and its contents are
        // removed.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {

                String path = TextDecoding.decode(new byte[]{}, 51) + f.getPath();
                Log.i(TextDecoding.decode(new byte[]{}, 229), path);

                // A failure on one child is logged and the loop goes on to the next one.
                try {
                    if (f.isDirectory()) {
                        deleteRecursive(f);
                    } else {
                        boolean delete = f.delete();
                        Log.i(TextDecoding.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 112) + delete);
                    }
                } catch (Exception e) {
                    Log.i(TextDecoding.decode(new byte[]{}, 213), TextDecoding.decode(new byte[]{}, 234) +
                            e.toString());
                }
            }
            // The directory itself is deleted after it is emptied, so clearInternalCache removes
            // the cache folder as well as its contents.
            file.delete();
        }
    }


    /**
     * 清空以包名拼接出的第一个目录的内容
     *
     * @param context
     */
    public static void clearFirstPackageDir(Context context) {
        deleteRecursive(new File(StringDecoder.decode(new byte[]{}, 183) + context.getPackageName() + TextDecoding.decode(new byte[]{}, 141)));
    }

    /**
     * 清理以包名拼接出的第二个目录的内容
     *
     * @param context
     */
    public static void clearSecondPackageDir(Context context) {
        deleteRecursive(new File(StringDecoder.decode(new byte[]{}, 147) + context.getPackageName() + TextDecoding.decode(new byte[]{}, 248)));
    }

    /**
     * 清理 /data/data/{packageName}/files/ 内容
     *
     * @param context
     */
    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

}
