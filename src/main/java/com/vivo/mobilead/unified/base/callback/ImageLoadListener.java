package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Told a picture that ResourceCache loaded from its disk cache (null when it isn't there). */
public interface ImageLoadListener {
    void onLoaded(String url, Bitmap bitmap);
}
