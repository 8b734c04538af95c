/*
 * A singleton cache of downloaded resources, keyed by a hash of each resource's path string. It
 * holds three DiskLruCache stores and a size-bounded in-memory map from hashed key to a file in
 * its own cache directory. init must run before anything else, because it is the only place the
 * stores, the map and the directory are assigned. Writes go through writeStream and
 * saveToPathCache, and reads go to dataCache to decode bitmaps, measure images or copy bytes.
 * Every lookup runs its path through hashKey, so one path string reaches the same entry from every
 * method. Most failures are logged and turned into false, null, "", -1 or 1 rather than thrown.
 */
package com.vivo.mobilead.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.ImageLoadListener;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ResourceCache {


    /**
     * Decoded once when the class is initialized and used as the log tag for every message here;
     * getTag exposes the same value.
     */
    private final static String TAG = TextDecoding.decode(new byte[]{}, 169);
    /**
     * Backs putData, containsData, getBitmap, getImageSize, getAvailableSize, calculateSampleSize,
     * readBytes and getCacheFile, and stays null until init succeeds for type 1.
     */
    private DiskLruCache dataCache;
    private DiskLruCache imageCache;
    private DiskLruCache fileCache;
    //key path
    private LruCache<String, String> pathCache;
    /**
     * Directory whose files back pathCache entries; each file is named by a hashKey result, and
     * that name is also the key used when the map is seeded.
     */
    private File cacheDir;


    /**
     * Private so the only instance is the one Holder creates.
     */
    private ResourceCache() {

    }

    public static ResourceCache getInstance() {
        return ResourceCache.Holder.get();
    }

    /**
     * Opens the four stores in a fixed order; calling any lookup before this leaves the fields
     * null.
     */
    public void init(Context context) {
        // Cache sizes here are 20971520 = 20 × 1024 × 1024 bytes (20 MiB) for type 1 and 10485760
        // bytes (10 MiB) for types 2 and 3.
        openCache(1, context, StringDecoder.decode(new byte[]{}, 229), 1, 1, 20971520L);
        openCache(2, context, StringDecoder.decode(new byte[]{}, 177), 1, 1, 10485760L);
        openCache(3, context, StringDecoder.decode(new byte[]{}, 247), 1, 1, 10485760L);
        // For type 4 the size becomes the LruCache maxSize, and with the default per-entry size of
        // 1 that bounds pathCache to 50 entries, not 50 bytes.
        openCache(4, context, StringDecoder.decode(new byte[]{}, 192), 1, 1, 50L);
    }

    /**
     * The cacheType selects which field is assigned, so each call sets exactly one of dataCache,
     * imageCache, fileCache or the cacheDir/pathCache pair; any other value opens nothing.
     */
    private void openCache(int cacheType, Context context, String filePath, int appVersion, int valueCount, long cacheSize) {
        File file = new File(context.getCacheDir().getAbsolutePath() + filePath);

        // mkdir creates only the last directory level, so the second exists check decides whether
        // anything is opened; if it fails, the field for this type stays null.
        if (!file.exists()) {
            file.mkdir();
        }

        if (file.exists()) {
            try {
                if (cacheType == 1) {
                    dataCache = DiskLruCache.a(file, appVersion, valueCount, cacheSize);
                } else if (cacheType == 2) {
                    imageCache = DiskLruCache.a(file, appVersion, valueCount, cacheSize);
                } else if (cacheType == 3) {
                    fileCache = DiskLruCache.a(file, appVersion, valueCount, cacheSize);
                } else if (cacheType == 4) {
                    cacheDir = file;
                    // Android LruCache calls entryRemoved for evictions and also for replacements
                    // and explicit removals, and only evictions hand the old file path to
                    // FileStore.deleteAsync.
                    pathCache = new LruCache<String, String>((int) cacheSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.debug(TAG, key + StringDecoder.decode(new byte[]{}, 98) + oldValue + TextDecoding.decode(new byte[]{}, 46) + newValue);
                            if (evicted) {
                                FileStore.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Seeds the map from files already on disk so earlier saves are found after a
                    // restart; if more than 50 files exist, the earliest ones put are evicted
                    // during this loop and passed to FileStore.deleteAsync. A null listing throws
                    // and ends up in the general catch.
                    File[] caches = file.listFiles();
                    for (File cacheFile : caches) {
                        pathCache.put(cacheFile.getName(), cacheFile.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 227) + e.getMessage());
            } catch (Exception e) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 181) + e.getMessage());
            }
        }

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Builds the path only when containsImage reports an imageCache entry, so the result is either
     * that path with the hashed key in it or "" on a miss or failure.
     */
    public String getImagePath(Context context, String path) {
        if (containsImage(path)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 225) + StringDecoder.decode(new byte[]{}, 168) + hashKey(path) + StringDecoder.decode(new byte[]{}, 69);
            } catch (Exception e) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same pattern as getImagePath, but gated on fileCache membership.
     */
    public String getFileCachePath(Context context, String path) {
        if(containsFile(path)){
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 33) + TextDecoding.decode(new byte[]{}, 255) + hashKey(path) + StringDecoder.decode(new byte[]{}, 88);
            } catch (Exception e) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
            }
        }
        return "";
    }


    public boolean containsImage(String path) {
        return hasEntry(imageCache, path);
    }

    public boolean containsData(String path) {
        return hasEntry(dataCache, path);
    }

    public boolean containsFile(String path) {
        return hasEntry(fileCache, path);
    }


    /**
     * Reports presence only: it returns true when b(key) gives a non-null Snapshot for the hashed
     * path. An empty path, a missing store, an empty key or any exception gives false.
     */
    public boolean hasEntry(DiskLruCache diskLruCache, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (diskLruCache == null) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 26));
            return false;
        }
        DiskLruCache.Snapshot value = null;
        try {
            String key = hashKey(path);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // The finally block below runs before either return, so a Snapshot found here is
            // closed even when true is returned.
            value = diskLruCache.b(key);

            if (value == null) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 206) + e.getMessage());
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 211) + e.getMessage());
        } finally {
            if (value != null) {
                try {
                    value.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 130) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list of the paths with no dataCache entry, keeping input order and duplicates;
     * null or empty input gives null, not an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            ArrayList<String> uncached = new ArrayList<>();
            for (String path : paths) {
                if (!containsData(path)) {
                    uncached.add(path);
                }
            }
            return uncached;
        }
        return null;
    }


    // hex digest of the path; falls back to the string hash code
    public String hashKey(String key) {
        // An empty key is what hasEntry treats as not present, so null or empty paths never match
        // an entry.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cacheKey;

        try {
            // key.getBytes() uses the platform default charset, so the same path hashes the same
            // way only while that charset stays the same.
            final MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 188));
            digest.update(key.getBytes());
            cacheKey = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is a decimal int and may start with a minus sign, for example
            // "-123", so keys stored under it differ from hex-digest keys.
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Turns each byte into two lowercase hex digits, so the output is always twice the digest
     * length.
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255 and
            // then "ff", while byte 10 becomes "a" and is padded to "0a" below.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns whatever dataCache.a(key, 0) yields for the hashed path; any exception, including
     * one from a dataCache that is still null, gives null.
     */
    public File getCacheFile(String path) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(path);
            return dataCache.a(key, 0);
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 214) + e.getMessage());
        } finally {
            DiskLruCache.a(snapshot);
        }
        return null;
    }

    /**
     * Requires init to have set pathCache and cacheDir; a map hit returns at once, and a miss
     * falls back to checking the disk.
     */
    public String getCachePath(String path) {
        String key = hashKey(path);
        String filePath = pathCache.get(key);

        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        // A file can be on disk without a map entry, for example after eviction from the map, so
        // its presence is rechecked and the mapping restored below.
        filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(filePath);
        if (file.exists()) {
            filePath = file.getAbsolutePath();
            pathCache.put(key, filePath);
            return filePath;
        }

        return "";
    }

    /**
     * Decodes the full image stored for the path in dataCache. It returns null on an empty path, a
     * missing store, no entry, an undecodable stream or any exception, and the stream is closed
     * before its Snapshot.
     */
    public Bitmap getBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 111));
            return null;
        }

        DiskLruCache.Snapshot value = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String key = hashKey(path);
            value = dataCache.b(key);
            if (value != null) {
                inputStream = value.a(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 124) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 163) + e.getMessage());
                }
            }
            if (value != null) {
                try {
                    value.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 252) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Like getBitmap(String), but with a subsampling factor: with inSampleSize 2, a 1000×800 image
     * decodes to about 500×400.
     */
    public Bitmap getBitmap(String path, int inSampleSize) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 93));
            return null;
        }

        DiskLruCache.Snapshot value = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String key = hashKey(path);
            value = dataCache.b(key);
            if (value != null) {
                inputStream = value.a(0);
                // Values of 1 or less take the plain decode, so 0 or negative factors are never
                // passed to BitmapFactory.
                if (inSampleSize > 1) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 205) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 127) + e.getMessage());
                }
            }
            if (value != null) {
                try {
                    value.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 194) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns {width, height} read from the image header, without allocating pixels; it returns
     * null on an empty path, a missing store, no entry or an exception.
     */
    public int[] getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 206));
            return null;
        }

        DiskLruCache.Snapshot value = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(path);
            value = dataCache.b(key);
            if (value == null) {
                return null;
            }
            inputStream = value.a(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
            // and outHeight, which are read on the next lines.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 136) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 133) + e.getMessage());
                }
            }
            if (value != null) {
                try {
                    value.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 156) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 for every failure case: empty path, no dataCache, no entry, a null stream or an
     * exception.
     */
    public int getAvailableSize(String path) {
        if(TextUtils.isEmpty(path)){
            return -1;
        }

        DiskLruCache.Snapshot value = null;
        InputStream inputStream = null;
        try {
            if (dataCache == null) {
                return -1;
            }

            String key = hashKey(path);
            value = dataCache.b(key);

            if (value == null) {
                return -1;
            }

            inputStream = value.a(0);
            if(inputStream == null){
                return -1;
            }

            // InputStream.available() is an estimate of bytes readable without blocking, not a
            // guaranteed total size.
            return inputStream.available();
        } catch (Exception e) {
            LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, 242) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(inputStream, value);
            } catch (Exception e) {
                LogUtil.error(TAG, TextDecoding.decode(new byte[]{}, 155) + e.getMessage());
            }
        }
        return -1;
    }


    /**
     * Picks an integer downscale factor for fitting the stored image into width × height, measured
     * from header bounds only. Any case that cannot be computed returns 1.
     */
    public int calculateSampleSize(String path, float width, float height) {
        if (TextUtils.isEmpty(path) || (width == 0 && height == 0)) {
            return 1;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 1));
            return 1;
        }

        InputStream inputStream = null;
        DiskLruCache.Snapshot value = null;

        try {
            String key = hashKey(path);
            value = dataCache.b(key);
            if (value != null) {
                inputStream = value.a(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                // The factors are floored: an image of 1000×800 with target 300×400 gives
                // floor(3.33) = 3 and floor(2.0) = 2.
                int widthSize = width == 0 ? 1 : (int) Math.floor(options.outWidth / width);
                int heightSize = height == 0 ? 1 : (int) Math.floor(options.outHeight / height);

                // Taking the smaller factor keeps both decoded sides at or above the target; in
                // the example the result is 2. If either target is 0, its factor is 1, so the
                // minimum is at most 1 and the method returns 1.
                int sampleSize = Math.min(widthSize, heightSize);
                if (sampleSize > 1) {
                    return sampleSize;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 171) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 195) + e.getMessage());
                }
            }
            if (value != null) {
                try {
                    value.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 213) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * Posts a LoadTask to ThreadUtils2 unless the path is empty or dataCache is null while a
     * listener is given; in that case the listener gets onLoaded(path, null) directly.
     */
    public void loadImage(String path, int index, ImageLoadListener LoadImgListener) {
        // && binds tighter than ||, so a null listener always reaches the posting branch whatever
        // the path and store are.
        if (!TextUtils.isEmpty(path) && dataCache != null || LoadImgListener == null) {
            ThreadUtils2.postOrRun(new LoadTask(path, index, LoadImgListener));
            return;
        }

        LoadImgListener.onLoaded(path, null);
    }

    /**
     * On an empty url or no dataCache, the listener, if there is one, gets onLoaded(url, null);
     * the LoadTask is posted in every case.
     */
    public void loadInBackground(String url, int index, ImageLoadListener LoadImgListener) {
        if (TextUtils.isEmpty(url) || dataCache == null) {
            if (LoadImgListener != null) {
                LoadImgListener.onLoaded(url, null);
            }
        }

        ThreadUtils2.postOrRun(new LoadTask(url, index, LoadImgListener));
    }

    public boolean putData(String path, InputStream inputStream) {
        return writeStream(dataCache, path, inputStream);
    }

    public boolean putFile(String path, InputStream inputStream) {
        return writeStream(fileCache, path, inputStream);
    }

    /**
     * Stores the stream as a plain file in cacheDir named by the hashed key, for lookup through
     * getCachePath. An existing mapping returns true without reading the stream.
     */
    public boolean saveToPathCache(String path, InputStream inputStream) {
        try {
            String key = hashKey(path);
            if (!TextUtils.isEmpty(pathCache.get(key))) {
                return true;
            }
            String filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            // The mapping is recorded only after FileStore.save reports success. The put can evict
            // the least recently used entry, whose file is then handed to FileStore.deleteAsync.
            if (FileStore.save(filePath, inputStream)) {
                pathCache.put(key, filePath);
                return true;
            }
        } catch (Exception e) {
            // any failure is reported as not saved
        }
        return false;
    }


    /**
     * Copies the dataCache entry for the path into a byte array, and returns null when the entry
     * cannot be read or any step throws.
     */
    public byte[] readBytes(String path) {
        DiskLruCache.Snapshot value = null;
        InputStream inputStream = null;
        ByteArrayOutputStream out = null;
        byte[] data = null;
        try {
            String key = hashKey(path);
            value = dataCache.b(key);
            inputStream = value.a(0);
            if (inputStream != null) {
                out = new ByteArrayOutputStream();
                int len = (int) value.b(0);
                // The buffer is kept at least one byte long because a zero-length read returns 0,
                // never -1, so the loop below would not end.
                byte[] buffer = new byte[Math.max(len, 1)];
                inputStream.mark(len);
                int count = 0;
                while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
                data = out.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 10) + e.getMessage());
        } finally {
            DiskLruCache.a(value);

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 220) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 74) + e.getMessage());
                }
            }
        }
        return data;
    }

    public boolean saveImage(String path, InputStream inputStream) {
        return writeStream(imageCache, path, inputStream);
    }

    /**
     * Copies the stream into the hashed-key entry of the given store and returns true only after
     * the copy and editor.b() complete. A null store, a null editor or any exception gives false.
     */
    public boolean writeStream(DiskLruCache diskLruCache, String path, InputStream inputStream) {
        if (diskLruCache == null) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 27));
            return false;
        }

        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        InputStream input = null;
        boolean saved = false;
        try {
            String key = hashKey(path);
            editor = diskLruCache.a(key);
            if (editor != null) {
                os = editor.a(0);
                // Both sides are wrapped in 8192-byte buffers because the loop copies one byte per
                // call.
                os = new BufferedOutputStream(os, 8192);
                input = new BufferedInputStream(inputStream, 8192);
                int b = 0;
                while ((b = input.read()) != -1) {
                    os.write(b);
                }
                // Closing here flushes the buffered bytes before editor.b() runs, so b sees the
                // complete written data.
                os.close();
                editor.b();
                saved = true;
            }
            // Reached after the copy, whether or not an editor was obtained; it is skipped when an
            // exception is thrown.
            diskLruCache.d();
        } catch (IOException e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 137) + e.getMessage());
            try {
                // Only IOExceptions reach this call to editor.a(); other exceptions are just
                // logged.
                if (editor != null) {
                    editor.a();
                }
            } catch (Exception e1) {
                LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 226) + e.getMessage());
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 59) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(os);
                IoUtils.closeQuietly(input);
            } catch (Exception e) {
                LogUtil.debug(TAG, TextDecoding.decode(new byte[]{}, 252) + e.getMessage());
            }
        }
        return saved;
    }

    /**
     * Holds the single instance; it is created when this class is initialized, which the JVM does
     * on first use, so getInstance always returns the same object.
     */
    public static class Holder {
        private static final ResourceCache instance = new ResourceCache();

        public static ResourceCache get() {
            return instance;
        }
    }
}
