package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stands in for Glide's RequestBuilder: decodes the image with BitmapFactory (a file path, or a URL read on a
 * background thread) and puts it into an ImageView, or hands it back as a Future; a resource id goes straight
 * to the ImageView.
 */
public class RequestBuilder<T> {
    private String url;
    private final int resourceId;

    RequestBuilder(String url, int resourceId) {
        this.url = url;
        this.resourceId = resourceId;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView imageView) {
        if (resourceId != 0) {
            imageView.setImageResource(resourceId);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    public Future<Bitmap> submit() {
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return decode(url);
            }
        });
        new Thread(task).start();
        return task;
    }

    static Bitmap decode(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (!url.contains("://")) {
            return BitmapFactory.decodeFile(url);
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
