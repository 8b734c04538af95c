/*
 * Holds two frames for a mute toggle: showMuted displays entry 0 and showUnmuted entry 1, taken
 * from a bitmap pair given to setFrames or, if there is none, from the frameResIds pair of
 * drawable ids. Two URL strings arrive as string attributes whose keys are resolved by name in the
 * constructor. They are only kept for the getters, and nothing here loads them.
 */
package com.vivo.mobilead.unified.base.animation;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class AdFrameImage extends NativeImage {
    private String firstUrl, secondUrl;
    private int[] frameResIds;
    /**
     * Index 0 is the muted frame and index 1 the unmuted one, which is why both show methods and
     * setFrames insist on a length of exactly two.
     */
    private Bitmap[] frames;

    private int firstUrlAttrId;
    private int secondUrlAttrId;

    public AdFrameImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        StringLoader strLoader = context.getStringLoader();
        // The attribute ids are resolved once here, and setAttribute compares incoming keys
        // against them.
        firstUrlAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 253), false);
        secondUrlAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 224), false);
    }

    public String getMuteImage() {
        return firstUrl;
    }

    public String getUnmuteImage() {
        return secondUrl;
    }

    public void showMuted() {
        // The bitmap pair takes precedence over resource ids. Auto dimensions come from the
        // frame's pixel size before the frame is shown.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            // A missing context or Resources ends the call quietly and leaves the current image in
            // place.
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            // Resources.getDrawable throws Resources.NotFoundException for an unknown id, so the
            // null check covers only a lookup that yields null.
            final Drawable drawable = resources.getDrawable(frameResIds[0]);
            if (null != drawable) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    public void showUnmuted() {
        // Same steps as showMuted, reading index 1 of whichever array is present.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            final Drawable drawable = resources.getDrawable(frameResIds[1]);
            if (null != drawable) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    public static class ImageViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            ViewBase view = new AdFrameImage(context, viewCache);
            return view;
        }
    };

    @Override
    public boolean setAttribute(int key, String value) {
        boolean parsed = true;
        // Keys the parent image accepts are never compared with the two URL ids.
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (firstUrlAttrId == key) {
            firstUrl = value;
        } else if (secondUrlAttrId == key) {
            secondUrl = value;
        } else {
            parsed = false;
        }
        return parsed;
    }

    public void setFrames(Bitmap[] frames) {
        // A null array or one of any other length is ignored and the previous pair is kept. The
        // caller's array reference is stored as-is, so later changes to its elements show through.
        if (frames != null && frames.length == 2) {
            this.frames = frames;
        }
    }
}
