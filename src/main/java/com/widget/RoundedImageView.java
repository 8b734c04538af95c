/*
 * Draws its drawable clipped to a rounded rectangle whose radius comes from the o6s attribute or
 * from setCornerRadius. Each onDraw converts the drawable to a bitmap, wraps it in a clamped
 * BitmapShader scaled to cover the view, and paints a view-sized rounded rect with that shader in
 * place of the default image drawing.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.xd.xxshsj.vivo.R;

public class RoundedImageView extends AppCompatImageView {

    private BitmapShader shader;
    private Matrix       matrix;
    private Paint        paint;

    /**
     * The radius is in pixels. The constructor overwrites this default with the attribute value,
     * which is 0 when the attribute is unset.
     */
    private int cornerRadius = 10;// 自定义ImageView圆角弧度

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { R.attr.o6s });
        cornerRadius = typedArray.getDimensionPixelOffset(0, 0);
    }
    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered into a
     * new ARGB_8888 bitmap at its intrinsic size, falling back to the view's size for any
     * non-positive dimension.
     */
    private  Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = (drawable.getIntrinsicWidth() <= 0) ? getWidth() : drawable.getIntrinsicWidth();
        int height = (drawable.getIntrinsicHeight() <= 0) ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    @Override
    public void onDraw(Canvas canvas) {

        if(getDrawable() == null) {
            return;
        }

        // Negative radii, such as one from setCornerRadius(-5), are clamped to 0, which gives
        // square corners.
        if(cornerRadius < 0) {
            cornerRadius = 0;
        }



        Bitmap image = drawableToBitmap(getDrawable());
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scaleX = 1.f;
        float scaleY = 1.f;
        // The larger of the two ratios is used for both axes so the image covers the view, and the
        // excess is clipped. For example, a 100x50 image in a 200x200 view gives ratios 2 and 4,
        // so a scale of 4 yields 400x200, cropped to 200x200 from the left edge.
        if(image.getWidth() != getWidth() || image.getHeight() != getHeight()) {
            scaleX = 1.f * getWidth() / image.getWidth();
            scaleY = 1.f * getHeight() / image.getHeight();
            scaleX = Math.max(scaleX, scaleY);
            scaleY = scaleX;
        }
        matrix.setScale(scaleX, scaleY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);



        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The same radius is used on both axes, so each corner is a circular arc.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    /**
     * The new value is used at the next onDraw.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
