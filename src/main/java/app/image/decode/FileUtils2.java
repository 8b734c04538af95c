/*
 * Provides file and cache-directory helpers built on the shared app context. Cache lookups turn a
 * URL into an MD5 file name under a sub-directory of the base cache dir. That base dir sits in the
 * external cache when one is available and in the internal cache otherwise. Directory getters
 * create missing folders on each call. Readers return null on failure. Writers either return a
 * boolean or let exceptions propagate. Text goes through Charsets.TEXT_CHARSET, so readString and
 * both string writers agree on encoding.
 */
package app.image.decode;
import app.util.Logger;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import app.di.AppContextHelper;
import app.image.encoding.Charsets;
import app.util.Md5Utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class FileUtils2 {
    /**
     * Tag for the debug and error lines logged by the cache lookups.
     */
    public static final String LOG_TAG = TextDecoding.decode(new byte[]{},165);

    /**
     * Returns false for a null file or null content and on any IOException. Empty content still
     * creates or truncates the file and returns true.
     */
    public static boolean writeBytes(File file, byte[] content) {
        if (file != null && content != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content);
                fos.flush();
                fos.close();
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    public static File getExternalOrInternalCacheDir() {
        // External cache is preferred. The internal cache dir is the fallback when the context
        // reports no external cache, so the result is not null in that case.
        File externalDirCache = AppContextHelper.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File result = AppContextHelper.getInstance().getContext().getApplicationContext().getCacheDir();
        if (externalDirCache == null) {
            return result;
        }
        return externalDirCache;
    }

    public static byte[] readBytes(File file) {
        // Returns null for a missing file or a read IOException. Other throwables close the stream
        // and are rethrown. The buffer is sized from available() and filled by one read call.
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        byte[] buffer;
        try {
            fis = new FileInputStream(file);
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (IOException e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        try {
            fis.close();
        } catch (IOException ignored) {
        }
        return buffer;
    }

    public static File getStorageDir() {
        // Sub-folder of the private app directory, created on demand. A failed mkdirs is not
        // reported, and the File is returned anyway.
        File dir = new File(getAppDirectory(), TextDecoding.decode(new byte[]{},198));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // A cached file counts only while its companion marker file exists as well.
    public static File getCachedFile(String url) {
        try {
            File dirFile = getSubCacheDir();
            String key = toFileKey(url);
            if (!TextUtils.isEmpty(key)) {
                // The data file is named by the hashed key alone, and the marker adds a suffix to
                // that name. When both exist, both timestamps are bumped, so their modification
                // times track the last lookup.
                File cacheFile = new File(dirFile, key + StringDecoder.decode(new byte[]{},91));
                File file = new File(dirFile, key);
                if (cacheFile.exists()) {
                    if (file.exists()) {
                        file.setLastModified(System.currentTimeMillis());
                        cacheFile.setLastModified(System.currentTimeMillis());
                        Logger.debug(LOG_TAG, TextDecoding.decode(new byte[]{},217), file.getName());
                        return file;
                    } else {
                        // A marker whose data file is gone is deleted and the lookup misses. A
                        // data file without a marker is left in place but is also a miss.
                        cacheFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a failure while creating directories, is logged and treated
            // as a cache miss.
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{},181), e);
        }
        return null;
    }

    public static File getAppDirectory() {
        // Context.getDir with mode 0 (private) creates the directory when it is missing.
        return AppContextHelper.getInstance().getContext().getDir(StringDecoder.decode(new byte[]{},42), 0);
    }

    /**
     * Takes ownership of the input stream: it is closed on every path, including the false
     * returns, so callers must not reuse it.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File outFile) {
        if (inputStream == null || outFile == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            File parent = outFile.getParentFile();
            if (parent == null || parent.exists() || parent.mkdirs()) {
                outputStream = new FileOutputStream(outFile);
                // Copies in 16 KB chunks until read returns 0 or -1. Any throwable logs the target
                // path, closes both streams and returns false.
                byte[] buffer = new byte[16384];
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, count);
                }
                closeInputQuietly(inputStream);
                closeOutputQuietly(outputStream);
                return true;
            } else {
                closeInputQuietly(inputStream);
                closeOutputQuietly(null);
                return false;
            }
        } catch (Throwable th) {
            Logger.warn(String.format(TextDecoding.decode(new byte[]{},252), new Object[]{outFile.getAbsolutePath()}));
            closeInputQuietly(inputStream);
            closeOutputQuietly(outputStream);
            return false;
        }
    }

    public static void closeOutputQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opening and closing a ZipFile is the whole check. Any exception, including one from a null
     * file, gives false.
     */
    public static boolean isValidZip(File file) {
        try {
            new ZipFile(file).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Produces the same MD5 disk key as toFileKey for the same URL.
     */
    public static String toHashedName(String url) {
        return Md5Utils.md5HashKeyForDisk(url);
    }

    public static File getImageCacheDir() {
        File appDir = getBaseCacheDir();
        if (appDir == null) {
            return null;
        }
        // Image sub-folder of the base cache dir, created on demand.
        File dir = new File(appDir, TextDecoding.decode(new byte[]{},117));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getSubCacheDir() {
        // Holds the hashed data files and markers that getCachedFile looks up.
        File dir = new File(getBaseCacheDir(), StringDecoder.decode(new byte[]{},3));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String readString(File file) {
        byte[] bytes = readBytes(file);
        if (bytes != null) {
            // Decodes with the same charset that writeString and writeStringQuietly use to encode.
            return new String(bytes, Charsets.TEXT_CHARSET);
        }
        return null;
    }

    public static void writeString(File file, String string) throws Exception {
        // A null file or a null or empty string is skipped silently. Otherwise the write goes
        // through the temp-and-rename path, and exceptions propagate.
        if (file != null && !TextUtils.isEmpty(string)) {
            writeBytesAtomically(file, string.getBytes(Charsets.TEXT_CHARSET));
        }
    }

    public static String toFileKey(String url) {
        return Md5Utils.md5HashKeyForDisk(url);
    }

    // An existing file is replaced by writing a temporary sibling first and renaming it over the target.
    public static void writeBytesAtomically(File file, byte[] data) throws Exception {
        // Null data or empty data writes nothing. The parent folders are created first so the
        // stream can open.
        if (file != null && data != null && data.length != 0) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                // The temp name joins the target name, the current thread's name and
                // System.nanoTime(), so writers on different threads or at different moments use
                // distinct temp files. A missing target is written in place directly.
                File tempFile = new File(parentFile, file.getName() + StringDecoder.decode(new byte[]{},153) + Thread.currentThread().getName() + TextDecoding.decode(new byte[]{},152) + System.nanoTime());
                writeBytesFully(tempFile, data);
                tempFile.renameTo(file);
            } else {
                writeBytesFully(file, data);
            }
        }
    }

    public static File getBaseCacheDir() {
        // Base cache folder placed under the external-or-internal cache dir and created on demand.
        // The image and sub-cache folders hang off it.
        File appDir = new File(getExternalOrInternalCacheDir(), TextDecoding.decode(new byte[]{},42));
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    public static void writeBytesFully(File file, byte[] data) throws Exception {
        if (file != null && data != null && data.length != 0) {
            BufferedOutputStream bos = null;
            try {
                // The stream is closed after success and after any throwable, and the original
                // throwable is rethrown. Null or empty data skips the write.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(data);
                bos.flush();
            } catch (Throwable th) {
                if (bos != null) {
                    bos.close();
                }
                throw th;
            }
            bos.close();
        }
    }

    public static File getCachedFileIfExists(String url) {
        try {
            File dir = getImageCacheDir();
            // The URL is used as the file name as-is, not hashed as in getCachedFile. The File is
            // returned even when it does not exist, so callers must check exists(). Only an
            // existing file gets its timestamp bumped.
            if (TextUtils.isEmpty(url) || dir == null || !dir.exists()) {
                return null;
            }
            File file = new File(dir, url);
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
            }
            return file;
        } catch (Exception e) {
            // Exceptions are logged and turned into null.
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{},220), e);
            return null;
        }
    }

    public static boolean writeStringQuietly(File file, String string) {
        if (file == null || TextUtils.isEmpty(string)) {
            return false;
        }
        // Writes directly through writeBytes, not through the temp-and-rename path. Returns false
        // for a null file, an empty string or an IO failure.
        return writeBytes(file, string.getBytes(Charsets.TEXT_CHARSET));
    }

    public static void closeInputQuietly(InputStream inputStream) {
        // A null stream is allowed, and errors from close are swallowed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static File getDefaultCacheDir() {
        // Sits in the internal cache only, ignoring external storage, and is not created here.
        return new File(AppContextHelper.getInstance().getContext().getCacheDir(), TextDecoding.decode(new byte[]{},249));
    }

    public static boolean moveFile(File sourceFile, File targetFile) {
        if (sourceFile == null || targetFile == null || !sourceFile.exists()) {
            return false;
        }
        // Rename is tried first. When it fails, for example across filesystems, the method falls
        // back to copying through copyStreamToFile, which closes the source stream. A missing
        // source gives false.
        if (sourceFile.renameTo(targetFile)) {
            return true;
        }
        try {
            return copyStreamToFile(new FileInputStream(sourceFile), targetFile);
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
