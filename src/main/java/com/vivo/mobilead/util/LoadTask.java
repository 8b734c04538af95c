package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.unified.base.callback.ImageLoadListener;

/** Reads a cached picture (scaled down by sampleSize when > 1) and hands it to the listener on the main thread. */
public class LoadTask implements Runnable {

    private final String path;
    private final int sampleSize;
    private final ImageLoadListener listener;

    public LoadTask(String path, int sampleSize, ImageLoadListener listener) {
        this.path = path;
        this.sampleSize = sampleSize;
        this.listener = listener;
    }

    @Override
    public void run() {
        final Bitmap bitmap = sampleSize > 1 ? ResourceCache.getInstance().getBitmap(path, sampleSize)
                : ResourceCache.getInstance().getBitmap(path);
        if (listener != null) {
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoaded(path, bitmap);
                }
            });
        }
    }
}
