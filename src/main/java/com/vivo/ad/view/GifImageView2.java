package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

import java.io.File;

/** An image click widget (icon, logo) that also shows GIF data: it records where a release fell and hands its clicks to a ClickCallback. */
public abstract class GifImageView2 extends ImageView implements View.OnClickListener, AdWidgetClickable {

    /** Where the last release fell: on the screen, and inside this view. */
    protected int rawX;
    protected int rawY;
    protected int relativeX;
    protected int relativeY;
    protected ClickCallback clickListener;
    /** The corners are rounded by this radius (px). */
    protected int cornerRadius;
    private int overlayColor;

    public GifImageView2(Context context, int cornerRadius) {
        super(context);
        this.cornerRadius = cornerRadius;
        if (cornerRadius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), GifImageView2.this.cornerRadius);
                }
            });
            setClipToOutline(true);
        }
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            relativeX = (int) event.getX();
            relativeY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** Shows image data from the loader: any picture BitmapFactory reads (a GIF shows its first frame); the file is the fallback. */
    public void setGifData(byte[] data, File file) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null && file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        if (overlayColor != 0) {
            setColorFilter(overlayColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setImageData(byte[] data, File file) {
        setGifData(data, file);
    }

    public void loadImage(byte[] data, File file) {
        setGifData(data, file);
    }

    /** A colour laid over the GIF's frames. */
    public void setGifRoundWithOverlayColor(int color) {
        overlayColor = color;
    }

    public void setOnADWidgetClickListener(ClickCallback listener) {
        clickListener = listener;
    }
}
