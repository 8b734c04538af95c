package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;

/** The ad cards' pictures: the source icon from the assets, rounded and gradient backgrounds, rounded logos. */
public final class AdIconLoader {

    /** Which card a logo or background is for (rounded corners differ: a bottom card rounds its top only). */
    public enum CardStyleIds {
        NONE, DEFAULT, APP_INFO, BOTTOM, SIDE, ENDING_CARD
    }

    private AdIconLoader() {
    }

    /** The icon stored under the name in the assets. */
    public static Drawable load(Context context, int adStyle, String name) {
        return DrawableUtils.loadDrawable(context, name);
    }

    /** The icon under the name, else the one under the fallback name. */
    public static Drawable load(Context context, int adStyle, String name, String fallbackName) {
        Drawable drawable = DrawableUtils.loadDrawable(context, name);
        return drawable != null ? drawable : DrawableUtils.loadDrawable(context, fallbackName);
    }

    /** A background of one colour with all corners rounded by radiusDp. */
    public static GradientDrawable roundedBackground(Context context, float radiusDp, String color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(parse(color));
        background.setCornerRadius(LayoutUtils.dip2px(context, radiusDp));
        return background;
    }

    /** A background of one colour whose top corners are rounded (a card at the bottom of the screen). */
    public static GradientDrawable createBottomBackground(Context context, float radiusDp, String color) {
        float r = LayoutUtils.dip2px(context, radiusDp);
        GradientDrawable background = new GradientDrawable();
        background.setColor(parse(color));
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return background;
    }

    /** A left-to-right gradient between two colours, all corners rounded. */
    public static GradientDrawable gradientBackground(Context context, float radiusDp, String startColor, String endColor) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{parse(startColor), parse(endColor)});
        background.setCornerRadius(LayoutUtils.dip2px(context, radiusDp));
        return background;
    }

    /** The same gradient at an alpha (0..1). */
    public static GradientDrawable gradientBackground(Context context, float radiusDp, String startColor, String endColor, float alpha) {
        GradientDrawable background = gradientBackground(context, radiusDp, startColor, endColor);
        background.setAlpha(Math.round(alpha * 255));
        return background;
    }

    /** A gradient of the colours over a box of the size (px), corners rounded by cornerRadius px. */
    public static GradientDrawable createGradientDrawable(Context context, float cornerRadius, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(cornerRadius);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /** The bitmap with rounded corners (radius px); a bottom card's logo keeps its bottom corners square. */
    public static Bitmap createRoundedBitmap(Bitmap source, int radius, CardStyleIds style) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (style == CardStyleIds.BOTTOM) {
            canvas.drawRect(0, source.getHeight() / 2f, source.getWidth(), source.getHeight(), paint);
        }
        return result;
    }

    /** The colour of a "#rrggbb" string; an empty or unreadable one is transparent. */
    private static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
