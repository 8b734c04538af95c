/*
 * Loads images by URL and hands them to LoadListener callbacks, taking a cached disk file first
 * and otherwise downloading with OkHttp. Concurrent requests for the same url string share one
 * download: pendingCallbacks maps each url to the listeners waiting on it, and notifySuccess or
 * notifyFailure posts to the main thread to drain and remove that entry. Downloaded bytes are
 * weighed against an 80KB budget and a 262144-pixel limit. They are then either decoded with
 * subsampling and re-encoded by compressBitmap, or stored unchanged. Both routes write through
 * saveToDisk, which records the file path in pathCache so later calls take the loadFromCache
 * route.
 */
package app.image.loader;

import app.concurrent.BackgroundExecutor;
import app.base.SingletonBase;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.Md5Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 支持网络图片下载
 * 支持本地文件加载
 * 支持缓存、优先本地加载
 */
public class ImageLoader extends SingletonBase {

    // 网络请求
    public OkHttpClient httpClient = new OkHttpClient();
    // 本地缓存
    public LruCache<String, String> pathCache = new LruCache<>(500);
    // 回调接口
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadListener>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    /**
     * Returns whatever SingletonBase.getInstance yields for ImageLoader.class, cast to this type.
     */
    public static ImageLoader getShared() {
        return (ImageLoader) getInstance(ImageLoader.class);
    }

    // 是否有缓存
    public final boolean hasCachedBitmap(String url) {
        // Counts as cached only when a path is mapped for url and that file still decodes to a
        // bitmap. An evicted entry, a deleted file or an unreadable file all return false and send
        // the caller down the network path. The decode here is a full one and its bitmap is
        // dropped.
        if (pathCache.get(url) != null &&
                BitmapFactory.decodeFile(pathCache.get(url)) != null) {
            return true;
        }
        return false;
    }

    // 填充bitmap
    public void fetchBitmap(final Context context,
                            final String url,
                            LoadListener listener) {
        // trueUrl is what gets requested, while url stays the key for pendingCallbacks, pathCache
        // and every listener callback. Callers passing the same url string share one entry even
        // when the request uses an encoded form.
        String trueUrl = url;
        // Cache hit: delivery goes through loadFromCache and bypasses pendingCallbacks entirely,
        // so no other waiting listener is notified by this call.
        if (hasCachedBitmap(url)) {
            String msg = TextDecoding.decode(new byte[]{}, 166) + url;
            Logger.info(TextDecoding.decode(new byte[]{}, 13), msg);
            loadFromCache(url, listener);
        } else {
            // A download for this exact url string is already in flight, so the listener joins its
            // set and is called when that request's notifySuccess or notifyFailure runs.
            if (pendingCallbacks.containsKey(url)) {
                String msg = StringDecoder.decode(new byte[]{}, 77) + url;
                Logger.info(TextDecoding.decode(new byte[]{}, 212), msg);
                CopyOnWriteArraySet<LoadListener> callbacks = pendingCallbacks.get(url);
                if (callbacks == null) {
                    callbacks = new CopyOnWriteArraySet<>();
                }
                callbacks.add(listener);
            } else {
                try {
                    // end is the index just past the last occurrence of the decoded delimiter.
                    // When the delimiter is absent, lastIndexOf gives -1, end becomes 0 and the
                    // URL is requested unchanged.
                    int end = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 18)) + 1;
                    if (end > 0) {
                        String fileName = url.substring(end);
                        // Only the trailing segment is encoded, and only when needsEncoding finds
                        // a match in it, so the prefix keeps its separators as they are.
                        if (needsEncoding(fileName)) {
                            fileName = URLEncoder.encode(fileName, StringDecoder.decode(new byte[]{}, 41));
                        }
                        trueUrl = url.substring(0, end) + fileName;
                    }
                    Request request = new Request.Builder()
                            .get()
                            .url(trueUrl)
                            .build();
                    String tag = TextDecoding.decode(new byte[]{}, 141);
                    Logger.info(tag, TextDecoding.decode(new byte[]{}, 96) + url);
                    Logger.info(StringDecoder.decode(new byte[]{}, 165), TextDecoding.decode(new byte[]{}, 77) + trueUrl);
                    // The set is registered before enqueue, so any caller arriving while the
                    // request runs finds the key and joins instead of starting a second download.
                    CopyOnWriteArraySet<LoadListener> callbacks = new CopyOnWriteArraySet<>();
                    callbacks.add(listener);
                    pendingCallbacks.put(url, callbacks);
                    // enqueue runs the callback on an OkHttp worker thread, so the decoding, disk
                    // writes and blocking Glide wait below all happen off the caller's thread.
                    httpClient.newCall(request)
                            .enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Network-level failure: every listener registered for url
                                    // receives the exception message behind a decoded prefix.
                                    notifyFailure(url,
                                            TextDecoding.decode(new byte[]{}, 78) + e.getMessage());
                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    try {
                                        // The whole body is buffered in memory. Its length drives
                                        // the size checks, and fresh streams re-read it for each
                                        // decode below.
                                        byte[] data = response.body().bytes();

                                        //decode bitmap
                                        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                                        // The first pass reads only outWidth and outHeight without
                                        // allocating pixels, which is all computeSampleSize needs.
                                        decodeOpts.inJustDecodeBounds = true;
                                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                        BitmapFactory.decodeStream(bais, null, decodeOpts);
                                        bais.close();
                                        // 相对80KB的超出倍数
                                        int overSize = data.length / 81920 - 1;
                                        // Targets at most 262144 pixels with no minimum side. A
                                        // 2000x1500 image gives ceil(sqrt(3000000/262144)) = 4,
                                        // which rounding keeps at 4, so it decodes at 500x375.
                                        int sampleSize = computeSampleSize(decodeOpts, -1, 262144);
                                        decodeOpts.inSampleSize = sampleSize;
                                        // With sampling, the byte count is divided by sampleSize
                                        // squared to estimate the decoded size: 200,000 bytes at
                                        // sampleSize 4 gives 12500/81920 - 1 = -1. The recomputed
                                        // value only feeds the log below, because sampleSize >= 2
                                        // already selects the first branch.
                                        if (sampleSize > 1) {
                                            overSize = data.length / (sampleSize * sampleSize) / 81920 - 1;
                                        }
                                        Logger.info(TextDecoding.decode(new byte[]{}, 15), TextDecoding.decode(new byte[]{}, 11) + formatSize(data.length));
                                        if (overSize > 1) {
                                            Logger.info(StringDecoder.decode(new byte[]{}, 246), TextDecoding.decode(new byte[]{}, 139) + decodeOpts.inSampleSize);
                                        }
                                        decodeOpts.inJustDecodeBounds = false;
                                        // First branch: any sampled image, or an unsampled one of
                                        // at least 81920 bytes, is decoded and re-encoded to disk
                                        // by compressBitmap. Else branch: an image of at most
                                        // 262144 pixels and under 81920 bytes is stored as
                                        // downloaded.
                                        if (sampleSize >= 2 || overSize >= 0) {
                                            Bitmap bitmap;
                                            ByteArrayInputStream bais1 = new ByteArrayInputStream(data);
                                            bitmap = BitmapFactory.decodeStream(bais1, null, decodeOpts);
                                            //关闭输入流
                                            bais1.close();

                                            if (bitmap != null) {
                                                Logger.info(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 242));
                                                //压缩
                                                compressBitmap(context,
                                                        90,
                                                        url, bitmap);
                                                if (bitmap != null) {
                                                    // notifySuccess gives each listener its own copy and
                                                    // recycles this bitmap afterwards.
                                                    notifySuccess(url, bitmap);
                                                    return;
                                                }
                                            }
                                        } else {
                                            Logger.info(TextDecoding.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 124));
                                            // Writes the unmodified bytes and, on success, records
                                            // their path in pathCache for later hasCachedBitmap
                                            // calls.
                                            saveToDisk(context, url, data);
                                            Logger.info(StringDecoder.decode(new byte[]{}, 151), TextDecoding.decode(new byte[]{}, 147) + pathCache.get(url));
                                            // If no path is mapped for url, new File(null) throws
                                            // and the outer catch reports the failure with its
                                            // message.
                                            File file = new File(pathCache.get(url));
                                            Logger.info(StringDecoder.decode(new byte[]{}, 214), file.exists() + TextDecoding.decode(new byte[]{}, 248) + pathCache.get(url) + StringDecoder.decode(new byte[]{}, 146) + file.getTotalSpace());
                                            Bitmap bitmap = BitmapFactory.decodeFile(pathCache.get(url));
                                            if (bitmap == null) {
                                                Logger.info(TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 95));
                                                decodeBitmap(data);
                                            }
                                            // Listeners get a bitmap decoded from the in-memory
                                            // bytes, whether or not the file decode above
                                            // succeeded.
                                            bais = new ByteArrayInputStream(data);
                                            bitmap = BitmapFactory.decodeStream(bais);
                                            bais.close();
                                            if (bitmap != null) {
                                                notifySuccess(url, bitmap);
                                                return;
                                            } else {
                                                // Fallback when BitmapFactory cannot decode the
                                                // bytes: Glide loads the original url again, and
                                                // futureBitmap.get() blocks this OkHttp worker until
                                                // Glide finishes or fails.
                                                RequestManager glide = Glide.with(context);
                                                Bitmap nbjmap = null;
                                                Future<Bitmap> futureBitmap = glide.asBitmap()
                                                        .load(url)
                                                        .submit();
                                                try {
                                                    nbjmap = futureBitmap.get();
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                                if (nbjmap != null) {
                                                    notifySuccess(url, nbjmap);
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached when no decode route produced a bitmap.
                                        // Exceptions thrown in the steps above go to the catch and
                                        // are reported with their message instead.
                                        notifyFailure(url, TextDecoding.decode(new byte[]{}, 250));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        notifyFailure(url, StringDecoder.decode(new byte[]{}, 123) + e.getMessage());
                                    }
                                }
                            });
                } catch (Throwable e) {
                    notifyFailure(url, StringDecoder.decode(new byte[]{}, 159) + e.getMessage());
                }
            }
        }
    }

    // 回调接口
    public interface LoadListener {
        // 加载错误
        void onFailure2(String key, String message);
        // 加载成功
        void onSuccess(String key, Bitmap bitmap);

    }

    // 优先本质加载(将bitmap按预定大小抽样)
    public void loadImage(Context context, String url, LoadListener listener) {
        // Ends in fetchBitmap via loadWithQuality, with url and listener passed on unchanged.
        loadWithQuality(context, url, 2, listener);
    }

    // 计算bitmap缩放
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength,
                                        int maxNumOfPixels) {
        // Rounds the raw ratio up. Values up to 8 become the next power of two (3 -> 4, 5 -> 8),
        // and larger ones the next multiple of 8 (11 -> 16, 17 -> 24).
        int inSampleSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (inSampleSize <= 8) {
            roundedSize = 1;
            while (roundedSize < inSampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (inSampleSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    // 真实缩放比例
    public static int computeInitialSampleSize(BitmapFactory.Options options,
                                               int minSideLength,
                                               int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest whole ratio that brings width*height under maxNumOfPixels, or
        // 1 when that limit is -1. For 2000x1500 and 262144 it is ceil(3.38) = 4.
        int lowerBound = -1 == maxNumOfPixels ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest ratio that keeps both sides at least minSideLength, or 128
        // when that limit is -1. For 1000x600 and 300 it is min(3, 2) = 2.
        int upperBound = -1 == minSideLength ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // This also covers an image that needs more than a 128x reduction under the pixel limit
        // alone; the pixel-driven ratio is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Otherwise the bound of whichever limit is active wins, and when both are given the side
        // limit is preferred.
        if ((-1 == maxNumOfPixels) && (-1 == minSideLength)) {
            return 1;
        } else if (-1 == minSideLength) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // 每张图片大小
    public static String formatSize(long size) {
        // A size of zero returns this initial string untouched. Every other size is formatted with
        // the decoded DecimalFormat pattern plus a decoded suffix.
        String fileSize = TextDecoding.decode(new byte[]{}, 208);
        DecimalFormat format = new DecimalFormat(StringDecoder.decode(new byte[]{}, 23));
        if (size == 0) {
            return fileSize;
        }
        // The thresholds are powers of 1024. For example, 1536 falls in the second range and is
        // formatted as 1536/1024 = 1.5 before the suffix is added.
        if (size < 1024) {
            fileSize = format.format((double) size) + TextDecoding.decode(new byte[]{}, 142);
        } else if (size < 1048576) {
            fileSize = format.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 174);
        } else if (size < 1073741824) {
            fileSize = format.format((double) size / 1048576) + StringDecoder.decode(new byte[]{}, 27);
        } else {
            fileSize = format.format((double) size / 1073741824) + TextDecoding.decode(new byte[]{}, 217);
        }
        return fileSize;
    }

    // 解码图片数据
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full resolution. The SoftReference is read back at once, so the result is the
        // decoded bitmap, or null for unreadable bytes. A close error is only printed.
        options.inSampleSize = 1;
        InputStream is = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(is, null, options)).get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 创建磁盘缓存子目录
    public final void prepareCacheDir(File cacheDir) {
        // Runs before every cache write. A missing directory is created. An existing one has all
        // its top-level files deleted whenever pathCache holds no entries, since no in-memory
        // mapping points at them.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (pathCache.size() == 0) {
            //清理过期文件
            File[] caches = cacheDir.listFiles();
            if (caches != null && caches.length > 0) {
                for (File cache : caches) {
                    cache.delete();
                }
            }
        }
    }

    // 文件名是否需要URL编码
    public boolean needsEncoding(String text) {
        // The pattern is compiled from a decoded string on each call. find() reports a match
        // anywhere in text, not only a whole-string match.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 133));
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            return true;
        }
        return false;
    }

    // 删除图片请求
    public final void removePending(String url) {
        // Drops the listener set for url, so a later fetchBitmap for the same url starts a new
        // request.
        pendingCallbacks.remove(url);
    }

    // 加载-加载-图片
    public void loadWithQuality(Context context,
                                String url,
                                int quality,
                                LoadListener listener) {
        // Delegates straight to fetchBitmap, so caching, sharing of in-flight requests and
        // callbacks behave exactly as there.
        fetchBitmap(context, url, listener);
    }

    // 压缩图片
    public final Bitmap compressBitmap(Context context,
                                       int quality,
                                       String url, Bitmap bitmap) {
        // Returns the original bitmap unless the PNG route resamples it. Either way, the bytes
        // written to disk are the last encode held in baos.
        Bitmap newBitmap = bitmap;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //figure out if the bitmap has Alpha channel
            if (!bitmap.hasAlpha()) {
                Logger.info(StringDecoder.decode(new byte[]{}, 212), TextDecoding.decode(new byte[]{}, 124));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The quality == 90 clause forces the first pass while baos is still empty. After
                // that, quality drops by 5 while the output exceeds 81920 bytes. From 90, encodes
                // run at 90, 85, ..., 10 (at most 17) and stop once quality reaches 5, even if the
                // output is still over 80KB. From any other start, the body never runs and baos
                // stays empty.
                while ((baos.toByteArray().length > 81920 && quality > 5) ||
                        (quality == 90)) {//first compress
                    // reset leaves only the latest attempt in baos, so saveToDisk receives a
                    // single encoded image.
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger.info(StringDecoder.decode(new byte[]{}, 144), TextDecoding.decode(new byte[]{}, 74));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless and ignores quality, so the only way to shrink it is the
                // resample below.
                bitmap.compress(format, quality, baos);
                byte[] baosArray = baos.toByteArray();
                if (baosArray.length > 81920) {
                    Logger.info(TextDecoding.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 171) + formatSize(baosArray.length));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    //decode bitmap
                    opts.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baosArray);
                    BitmapFactory.decodeStream(bais, null, opts);
                    // Limits the re-decode to 65536 pixels. For example, a 1024x1024 image gives
                    // sqrt(16) = 4, so it decodes at 256x256.
                    int sampleSize = computeSampleSize(opts, -1, 65536);
                    opts.inSampleSize = sampleSize;
                    opts.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so the resampled bitmap loses transparency and
                    // uses 2 bytes per pixel.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baosArray), null, opts);
                    baos.reset();
                    newBitmap.compress(format, quality, baos);
                }
            }
            // Stores the current contents of baos as the cache file for url, so later fetchBitmap
            // calls take the loadFromCache route.
            saveToDisk(context, url, baos.toByteArray());
            baos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    // 通知成功
    public final void notifySuccess(final String url, final Bitmap bitmap) {
        // Only a url that is still pending is delivered; one already removed is skipped. The set
        // is looked up again on the main thread inside the Runnable.
        if (pendingCallbacks.containsKey(url)) {
            MainThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadListener l : callbacks) {
                            try {
                                // Each listener gets its own mutable RGB_565 copy, because the
                                // shared bitmap is recycled once all listeners have run. A failed
                                // copy becomes onFailure2 for that listener only.
                                Bitmap bitmap1 = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmap1 != null) {
                                    l.onSuccess(url, bitmap1);
                                } else {
                                    l.onFailure2(url, TextDecoding.decode(new byte[]{}, 249));
                                }
                            } catch (Exception e) {
                                l.onFailure2(url, TextDecoding.decode(new byte[]{}, 34));
                            }
                        }
                        // Clearing the set and then removing the key means a fetchBitmap arriving
                        // after this point starts a fresh request rather than joining a finished
                        // one.
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removePending(url);
                }
            });

        }
    }

    // 保存图片到磁盘
    public final void saveToDisk(Context context,
                                 String url,
                                 byte[] data) {
        // Files go in a private app directory whose name is a decoded string. prepareCacheDir may
        // empty it first when pathCache is empty.
        File cacheDocDir = context.getDir(StringDecoder.decode(new byte[]{}, 166), Context.MODE_PRIVATE);
        prepareCacheDir(cacheDocDir);
        File cacheFile;
        try {
            // The file name is whatever Md5Utils.md5HashKeyForDisk returns for url.
            String hashKey = Md5Utils.md5HashKeyForDisk(url);
            cacheFile = new File(cacheDocDir.getAbsolutePath(), hashKey);
            Logger.info(TextDecoding.decode(new byte[]{}, 189), TextDecoding.decode(new byte[]{}, 13) + cacheFile.getAbsolutePath());
            FileOutputStream fout = new FileOutputStream(cacheFile);
            fout.write(data);
            Logger.info(TextDecoding.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 122) + formatSize(cacheFile.length()));
            fout.flush();
            fout.close();
            // The path is recorded only after the write and close succeed. An IOException is
            // logged and leaves pathCache as it was.
            pathCache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            String msg = TextDecoding.decode(new byte[]{}, 119) + e.getMessage();
            Logger.info(StringDecoder.decode(new byte[]{}, 144), msg);
        }
    }

    // 缓存中加载图片
    public final void loadFromCache(final String url,
                                    final LoadListener listener) {
        // With a mapped path, the decode runs on the BackgroundExecutor and success is posted to
        // the main thread. onFailure2 calls inside that Runnable run on the background thread, and
        // the no-path case below runs synchronously on the caller's thread.
        if (pathCache != null && pathCache.get(url) != null) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File cacheFile = new File(pathCache.get(url));
                    // A missing file yields onFailure2 without a decode attempt.
                    if (cacheFile.exists()) {
                        try {
                            String tag = StringDecoder.decode(new byte[]{}, 69);
                            Logger.info(tag, StringDecoder.decode(new byte[]{}, 8) + pathCache.get(url));
                            Bitmap bitmap = BitmapFactory.decodeFile(pathCache.get(url));
                            Logger.info(TextDecoding.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 159) + (bitmap == null));
                            Logger.info(TextDecoding.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 191) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 2) + formatSize(bitmap.getByteCount()));
                            if (bitmap != null) {
                                MainThreadUtils.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The listener receives this decoded bitmap directly,
                                            // not a copy, and any exception it throws is only
                                            // printed.
                                            listener.onSuccess(url, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            listener.onFailure2(url, TextDecoding.decode(new byte[]{}, 162));
                            e.printStackTrace();
                        }
                    } else {
                        listener.onFailure2(url, TextDecoding.decode(new byte[]{}, 252));
                    }
                }
            });
        } else {
            listener.onFailure2(url, TextDecoding.decode(new byte[]{}, 225));
        }
    }

    // 通知失败
    public final void notifyFailure(final String url, final String erroInfo) {
        // Works like notifySuccess: delivery happens only while url is pending, on the main
        // thread, to each listener in its set; then the set is cleared and the key removed.
        if (pendingCallbacks.containsKey(url)) {
            MainThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadListener l : callbacks) {
                            l.onFailure2(url, erroInfo);
                        }
                        callbacks.clear();
                    }
                    removePending(url);
                }
            });
        }
    }

}
