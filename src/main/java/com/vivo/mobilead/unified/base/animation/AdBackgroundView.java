/*
 * Wraps a NativeBackgroundView as a virtual-view node. The constructor creates the native view and
 * hands it to the base class through __mNative. The int attribute 94842723 stores a fill colour
 * and applies it at once, and onParseValueFinished re-applies the stored colour once parsing is
 * complete.
 */
package com.vivo.mobilead.unified.base.animation;

import app.text.codec.StringDecoder;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class AdBackgroundView extends NativeViewBase {
    /**
     * Parsed once per instance at construction; a later 94842723 attribute replaces it, and
     * onParseValueFinished applies whichever value is current.
     */
    private int backgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 116));

    private NativeBackgroundView nativeBackground;

    public AdBackgroundView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeBackground = new NativeBackgroundView(context.forViewConstruction());
        __mNative = nativeBackground;
    }

    public void setBackgroundAlpha(float alpha) {
        nativeBackground.setBackgroundAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float scaleValue) {
        super.onParseValueFinished(scaleValue);
        nativeBackground.setFillColor(backgroundColor);
    }

    public static class BackgroundViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            ViewBase view = new AdBackgroundView(context, viewCache);
            return view;
        }
    };

    @Override
    public boolean setAttribute(int key, int value) {
        boolean parsed = true;
        // The base class gets each key first, so only keys it rejects reach the colour branch.
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (94842723 == key) {
            // The colour is stored as well as applied, so the re-application after parsing uses
            // this same value.
            backgroundColor = value;
            nativeBackground.setFillColor(value);
        } else {
            parsed = false;
        }
        return parsed;
    }

    @Override
    public void reset() {
        super.reset();
    }

}
