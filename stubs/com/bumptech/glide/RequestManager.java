package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stands in for Glide's RequestManager: starts a request for an image (a resource id or a URL/file path). */
public class RequestManager {
    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(url, 0);
    }

    public RequestBuilder<Drawable> load(int resourceId) {
        return new RequestBuilder<>(null, resourceId);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(null, 0);
    }
}
