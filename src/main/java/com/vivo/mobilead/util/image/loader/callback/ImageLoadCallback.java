package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;

import java.io.File;

/** An ImageLoadListener whose callbacks do nothing: callers override those they need. */
public abstract class ImageLoadCallback implements ImageLoadListener {
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    @Override
    public void onFileLoaded(String url, byte[] data, File file) {
    }

    @Override
    public void onError(VivoAdError error) {
    }
}
