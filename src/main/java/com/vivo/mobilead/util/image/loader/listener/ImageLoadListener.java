package com.vivo.mobilead.util.image.loader.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Told the result of ImageLoaderHolder.load: a picture, or a file's bytes, or the error. */
public interface ImageLoadListener {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onFileLoaded(String url, byte[] data, File file);

    void onError(VivoAdError error);
}
