/*
 * A TextView that shrinks its text on each draw so it fits the width left after a margin, then
 * clamps the size between a minimum and a maximum. onMeasure stores the usable width, and
 * initAttributes sets the limits and margin from dp defaults or layout attributes. onDraw combines
 * these with measureTextWidth, then sets the size and draws.
 */
package app.ui.widget;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.ui.widget.LayoutUtils;
import app.util.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xd.xxshsj.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * Measured width minus the margin, in px. It stays 0 until the first onMeasure, so drawing
     * before then pushes any non-empty text down to the minimum.
     */
    private int availableWidth;
    private float maxTextSize;
    private float minTextSize;
    private float margin;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxTextSize = 10f;
        this.minTextSize = 4f;
        this.margin = 6F;
        initAttributes(context, attrs);
    }
    /**
     * Each call resets the limits to 8dp and 14dp and the margin to 6dp, then lets layout
     * attributes override them. The repeated calls from the chained constructors therefore end
     * with the same values.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = LayoutUtils.dpToPx(context, 8.0F);
        maxTextSize = LayoutUtils.dpToPx(context, 14.0F);
        margin = LayoutUtils.dpToPx(context, 6.0F);

        if (attrs != null) {
            int[] attrsArray = {R.attr.mpe, R.attr.p04, R.attr.ec1};
            TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
            // Index 2 of attrsArray gives the minimum, index 1 the maximum and index 0 the margin.
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);
            typedArray.recycle();
        }
    }

    public int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        int width = 0;
        for (int i = 0; i < length; i++) {
            // Each glyph width is rounded up before summing, so widths 3.2 and 4.5 give 9.
            width += (int) Math.ceil(widths[i]);
        }
        return width;
    }


    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = (float) measureTextWidth(getPaint(), getText().toString());
        float viewWidth = availableWidth;

        // Shrink the text so it fits the available width, then clamp to the min/max size
        if (textWidth > viewWidth) {
            // Width scales linearly with size: 400px of text at size 40px in 302px gives a ratio
            // of 10 and a new size of 30.2px. The size only shrinks here, so text that later gets
            // shorter keeps the smaller size unless it falls below the minimum.
            float ratio = textWidth / textSize;
            textSize = viewWidth / ratio;
        }

        // The minimum is applied before the maximum, so if min exceeds max, the max wins.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }

        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        String end = TextDecoding.decode(new byte[]{}, 167) + textSize;
        Logger.info(StringDecoder.decode(new byte[]{}, 128), end);

        String end2 = TextDecoding.decode(new byte[]{}, 30) + maxTextSize;
        Logger.info(StringDecoder.decode(new byte[]{}, 216), end2);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 320px spec with an 18px margin leaves 302px.
        this.availableWidth = (int) (((float) View.MeasureSpec.getSize(widthMeasureSpec)) - margin);
    }


    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
