package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stands in for Glide's RequestManager: starts a request for an image (a resource id or a URL/file path). */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url, 0);
    }

    public RequestBuilder<Drawable> load(int resourceId) {
        return new RequestBuilder<>(context, null, resourceId);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, null, 0);
    }
}
