/*
 * Loads images from the app's assets and wraps them as drawables. loadDrawable decodes through
 * loadBitmap, which opens the stream through openAsset and the cached AssetManager. It then picks
 * a nine-patch or a plain bitmap drawable, depending on whether the bitmap carries a nine-patch
 * chunk. Exceptions while opening or decoding give null and a LogUtil warning, while Errors are
 * rethrown once the stream is closed.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

public class DrawableUtils {


    /**
     * Filled from the first non-null context's application context, then reused on every later
     * call whatever context is passed.
     */
    private static AssetManager assetManager = null;

    private static AssetManager getAssetManager(Context context) {
        if (assetManager == null && context != null) {
            assetManager = context.getApplicationContext().getAssets();
        }
        return assetManager;
    }

    public static Drawable loadDrawable(Context context, String filename) {
        Drawable drawable = null;
        Bitmap bitmap = loadBitmap(context, filename);
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            // A non-empty chunk means the decoded bitmap carries nine-patch data, so it is drawn
            // with stretchable regions; the empty Rect gives it no padding.
            if (chunk != null && chunk.length > 0) {
                String message = StringDecoder.decode(new byte[]{}, 25) + chunk.length + TextDecoding.decode(new byte[]{}, 158) + filename;
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 107), message);
                drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            } else {
                String message = TextDecoding.decode(new byte[]{}, 82) + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 247) + bitmap.getHeight() + TextDecoding.decode(new byte[]{}, 47) + filename;
                LogUtil.debug(TextDecoding.decode(new byte[]{}, 38), message);
                drawable = new BitmapDrawable(bitmap);
            }
        }
        return drawable;
    }

    /**
     * Returns null for a null context, an empty name or any Exception from open; otherwise the
     * caller owns the stream and must close it. Checking the context first also keeps
     * getAssetManager from returning null here.
     */
    private static InputStream openAsset(Context context, String name) {
        InputStream is = null;
        if (context != null && !TextUtils.isEmpty(name)) {
            try {
                is = getAssetManager(context).open(name);
                return is;
            } catch (Exception e) {
                LogUtil.warnWithThrowable(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 59), e);
                return is;
            }
        } else {
            return is;
        }
    }

    public static Bitmap loadBitmap(Context context, String filename) {
        InputStream is = null;
        Bitmap bitmap = null;
        if (context != null && !TextUtils.isEmpty(filename)) {
            // the close failure is logged differently depending on how decoding ended
            boolean decodeFailed = false;
            try {
                // A name starting with the decoded prefix loses its first eight characters before
                // lookup; if the name is shorter, substring throws and the catch below logs it.
                try {
                    is = openAsset(context, filename.startsWith(StringDecoder.decode(new byte[]{}, 140)) ? filename.substring(8) : filename);
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    decodeFailed = true;
                    LogUtil.warnWithThrowable(StringDecoder.decode(new byte[]{}, 242), TextDecoding.decode(new byte[]{}, 33), e);
                }
            } catch (Throwable t) {
                // Only non-Exception throwables such as an OutOfMemoryError from decoding get
                // here, since the inner catch takes every Exception; the stream is closed before
                // rethrowing.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        String message = StringDecoder.decode(new byte[]{}, 30) + e.getMessage();
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, 91), message);
                    }
                }
                throw t;
            }
            // Closes the stream whether decoding succeeded or the inner catch logged a failure.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    if (decodeFailed) {
                        String message = TextDecoding.decode(new byte[]{}, 187) + e.getMessage();
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, 201), message);
                    } else {
                        String message = TextDecoding.decode(new byte[]{}, 117) + e.getMessage();
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, 203), message);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so selected and pressed come
     * before enabled, and the empty state set last matches every remaining view state.
     */
    public static StateListDrawable createStateListDrawable(Context context, Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = normalDrawable;
        Drawable pressed = pressedDrawable;
        bg.addState(new int[]{android.R.attr.state_selected}, pressed);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * getDrawable, getAssetDrawable and getBitmap only forward, so they return null on the same
     * failures.
     */
    public static Drawable getDrawable(Context context, String filename) {
        return loadDrawable(context, filename);
    }

    public static Drawable getAssetDrawable(Context context, String filename) {
        return loadDrawable(context, filename);
    }

    public static Bitmap getBitmap(Context context, String filename) {
        return loadBitmap(context, filename);
    }
}
