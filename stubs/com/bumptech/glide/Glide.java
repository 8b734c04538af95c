package com.bumptech.glide;

import android.content.Context;

/** Stands in for Glide (image loading library, served only as an AAR): hands out a RequestManager per context. */
public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
