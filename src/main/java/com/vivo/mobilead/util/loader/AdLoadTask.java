/*
 * Downloads one resource URL into ResourceCache when it is not already cached, then reads it back
 * as a bitmap or, for URLs with a particular suffix, as raw bytes plus a cache file. The task
 * gathers ImageLoadListener callbacks while it runs, so concurrent requests for the same URL share
 * one download. ResourceLoadRunnable runs call() on a pool and then invokes one of onBitmapLoaded,
 * onFileLoaded or onError. Each of these posts one callback per listener to the main thread and
 * clears the list.
 */
package com.vivo.mobilead.util.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.AdLoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.HttpRequest2;
import com.vivo.mobilead.net.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import app.MainHandler;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class AdLoadTask implements Callable<AdLoadResult> {

    public Builder builder;
    /**
     * A Vector gives per-call synchronization for adds arriving from the loader handler thread;
     * the builder's listener, if set, is first.
     */
    public List<ImageLoadListener> callbacks;

    public AdLoadTask(Builder builder) {
        this.builder = builder;
        this.callbacks = new Vector<ImageLoadListener>();
        if (builder.listener != null) {
            callbacks.add(builder.listener);
        }
    }

    @Override
    public AdLoadResult call() {
        String url = builder.url;
        // Takes the bytes-and-file path instead of a bitmap when the URL ends with a decoded
        // suffix; an empty URL always takes the bitmap path.
        boolean isShowAppPrivacyInfoPage = !TextUtils.isEmpty(url) &&
                url.endsWith(StringDecoder
                        .decode(new byte[]{}, 192));
        boolean isContains = ResourceCache.getInstance().containsData(url);
        AdLoadResult result = new AdLoadResult();

        // Only uncached URLs hit the network. The response body is not read here; the result is
        // read back from ResourceCache below.
        if (!isContains) {
            HttpRequest2 request = new HttpRequest2(url, null);
            HttpRequest httpRequest = new HttpRequest(request);
            try {
                // A non-success HttpResponse becomes error code 40214, while any other return type
                // falls through to the cache read.
                Object retry = httpRequest.retryRequest(1);
                if (retry instanceof HttpRequest2.HttpResponse) {
                    HttpRequest2.HttpResponse response = (HttpRequest2.HttpResponse) retry;
                    if (!response.success) {
                        result.error = new VivoAdError(TextDecoding.decode(new byte[]{}, 252),
                                40214);
                        return result;
                    }
                }
            } catch (RequestException e) {
                String msg = TextDecoding.decode(new byte[]{}, 191) +
                        e.getMessage();
                LogUtil.warn(TextDecoding.decode(new byte[]{}, 41), msg);
                result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 56),
                        40214);
                return result;
            }
        }
        if (!isShowAppPrivacyInfoPage) {
            result.bitmap = ResourceCache.getInstance().getBitmap(url);
        } else {
            // The cache File is filled only on Android P and later, but bytes are read on every
            // version, so callers must accept a null file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result.file = ResourceCache.getInstance().getCacheFile(url);
            }
            result.bytes = ResourceCache.getInstance().readBytes(url);
        }
        return result;
    }

    public void addCallback(ImageLoadListener listener) {
        callbacks.add(listener);
    }

    /**
     * Each listener is called on the main thread through MainHandler with the task's URL. The list
     * is cleared right after posting, so a listener added later is not notified by this call.
     */
    public void onBitmapLoaded(final Bitmap bitmap) {
        try {
            for (final ImageLoadListener listener : callbacks) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBitmapLoaded(builder.url, bitmap);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtil.warn(StringDecoder.decode(new byte[]{}, 170), message);
        }
    }

    /**
     * Same delivery pattern as onBitmapLoaded, passing the bytes and the possibly null file.
     */
    public void onFileLoaded(final byte[] bytes,final File file) {
        try {
            for (final ImageLoadListener listener : callbacks) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onFileLoaded(builder.url, bytes,file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtil.warn(TextDecoding.decode(new byte[]{}, 200), message);
        }
    }

    /**
     * Delivers the same error object to every listener on the main thread, then clears the list.
     */
    public void onError(final VivoAdError error) {
        for (final ImageLoadListener listener : callbacks) {
            if (listener != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onError(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void post(SafeRunnable runnable) {
        MainHandler.getInstance().post(runnable);
    }

    /**
     * Collects the URL and an optional first listener; build passes the builder itself, and the
     * task reads both fields directly.
     */
    public static class Builder {

        @NonNull
        private String url;
        private ImageLoadListener listener;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadTask build() {
            return new AdLoadTask(this);
        }

    }

}
