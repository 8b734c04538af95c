/*
 * Entry point for loading an image or resource by URL. It is a singleton that owns a dedicated
 * HandlerThread and a static URL-to-AdLoadTask map shared with ResourceLoadRunnable. load()
 * rejects an empty URL by posting error 40219 to the main thread. Otherwise it runs a
 * ResourceLoadRunnable on the cached pool, which checks the cache, joins an in-flight task or
 * starts a new one.
 */
package com.vivo.mobilead.util.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import app.MainHandler;
import com.vivo.mobilead.util.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载器.
 */
public class ImageLoaderHolder {

    private static volatile ImageLoaderHolder instance;

    /**
     * Static and shared, so one task per URL is tracked at a time. The getter returns a raw type,
     * so callers cast the entries to AdLoadTask.
     */
    private static ConcurrentHashMap<String, AdLoadTask> tasks =
            new ConcurrentHashMap<String, AdLoadTask>();

    /**
     * Started once in the constructor; its handler serializes the callback joins and the task
     * finishing that ResourceLoadRunnable posts.
     */
    private HandlerThread thread;

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    private Handler handler;

    private ImageLoaderHolder() {
        thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 173));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ImageLoaderHolder getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor for the private handler, so runnables in this package can post onto the
     * loader thread.
     */
    public static Handler getHandler(ImageLoaderHolder holder) {
        return holder.handler;
    }

    public void load(String url) {
        load(url, null);
    }

    /**
     * A null listener is allowed: the load still runs and fills the cache, but errors are not
     * reported.
     */
    public void load(final String url, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            MainHandler.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(TextDecoding.decode(new byte[]{}, 254),
                                40219));
                    }
                }
            });
            return;
        }
        ThreadUtils2.executeOnCachedPool(new ResourceLoadRunnable(this, url, listener));
    }

}
