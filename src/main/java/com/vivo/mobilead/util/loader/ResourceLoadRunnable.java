/*
 * Runs one load request on a pool thread. It first tries ResourceCache and, on a hit, posts a
 * Deliver to the main thread. On a miss it either attaches the listener to an in-flight AdLoadTask
 * for the same URL, or registers a new task, submits it and waits up to ten seconds before routing
 * the result to that task's delivery methods. A Finish runnable is then posted to the holder's
 * handler.
 */
package com.vivo.mobilead.util.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.AdLoadResult;
import com.vivo.mobilead.model.VivoAdError;
import app.MainHandler;
import com.vivo.mobilead.util.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ResourceLoadRunnable extends SafeRunnable {

    public final ImageLoaderHolder holder;
    public final String url;
    public final ImageLoadListener listener;

    public ResourceLoadRunnable(final ImageLoaderHolder holder, final String url, final ImageLoadListener listener) {
        this.holder = holder;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        // url must be non-null here; ImageLoaderHolder.load screens out empty URLs before creating
        // this runnable.
        boolean isShowAppPrivacyInfoPage = url.endsWith(StringDecoder
                .decode(new byte[]{}, 21));
        Bitmap bitmap = null;
        File file=null;
        byte[] bytes=null;
        if (!isShowAppPrivacyInfoPage) {
            bitmap = ResourceCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = ResourceCache.getInstance().getCacheFile(url);
            }
            bytes=ResourceCache.getInstance().readBytes(url);
        }
        // A miss means all three are null; a hit on any of them is delivered straight from the
        // cache without a task.
        if (bitmap == null&& bytes==null&&file==null) {
            AdLoadTask task = (AdLoadTask) ImageLoaderHolder.getTasks().get(url);
            // An existing task only needs the new listener appended, which AddCallback does on the
            // holder thread. With a null listener, a new task is made even if one exists, and it
            // replaces the map entry.
            if (task != null && listener != null) {
                ImageLoaderHolder.getHandler(holder).post(new AddCallback(this));
            } else {
                task = new AdLoadTask.Builder(url).setListener(listener).build();
                ImageLoaderHolder.getTasks().put(url, task);

                AdLoadResult result;
                //线程池提交
                Future<AdLoadResult> submit = ThreadUtils2.submit(task);

                try {
                    // Blocks this pool thread for at most 10000 ms. A timeout, interruption or
                    // execution failure lands in the catch and becomes error 402110.
                    result = submit.get(10000, TimeUnit.MILLISECONDS);
                    if (result.error == null) {
                        // The suffix decides delivery: a bitmap for ordinary URLs, bytes and file
                        // otherwise.
                        if (!url.endsWith(TextDecoding.decode(new byte[]{}, 3))) {
                            task.onBitmapLoaded(result.bitmap);
                        } else {
                            task.onFileLoaded(result.bytes,result.file);
                        }
                    } else {
                        task.onError(result.error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.onError(new VivoAdError(TextDecoding.decode(new byte[]{}, 240),
                                402110));
                    }
                } finally {
                    // Finish is posted whether the load succeeded, failed or timed out.
                    ImageLoaderHolder.getHandler(holder).post(new Finish(this));
                }
            }
        } else {
            MainHandler.getInstance().post(new Deliver(this,bytes,file,bitmap));
        }
    }

}
