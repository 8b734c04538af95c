package com.vivo.mobilead.util.loader;

import android.graphics.Bitmap;

import java.io.File;

/** Hands a material found in the cache to the load's listener: the picture, or else the file and its bytes. */
class Deliver implements Runnable {

    private final ResourceLoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    Deliver(ResourceLoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (load.listener == null) {
            return;
        }
        if (bitmap != null) {
            load.listener.onBitmapLoaded(load.url, bitmap);
        } else {
            load.listener.onFileLoaded(load.url, bytes, file);
        }
    }
}
