package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * The interstitial's background animation: it shows the picture (a still or a GIF's first frame) stored at a path
 * and tells its listener whether it loaded.
 */
public class AnimatedImageView extends ImageView {

    public interface OnCompositionLoadedListener {
        void onCompositionLoaded(boolean success);
    }

    private OnCompositionLoadedListener listener;
    private Boolean loaded;
    private boolean loop;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /** Loads the picture at path (key names it in the cache); the listener hears the result now or when it is set. */
    public void setAnimation(String path, String key) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
        loaded = bitmap != null;
        if (listener != null) {
            listener.onCompositionLoaded(loaded);
        }
    }

    public void setOnCompositionLoadedListener(OnCompositionLoadedListener listener) {
        this.listener = listener;
        if (listener != null && loaded != null) {
            listener.onCompositionLoaded(loaded);
        }
    }
}
