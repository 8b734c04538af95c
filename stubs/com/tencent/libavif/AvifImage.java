// Stand-in for the native AVIF decoder's frame (outside code): holds the decoded bitmap.
package com.tencent.libavif;

import android.graphics.Bitmap;

public class AvifImage {
    private Bitmap bitmap;

    AvifImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap(boolean copy) {
        return bitmap;
    }

    public void destroy() {
        bitmap = null;
    }
}
