/*
 * Makes one side of a FrameLayout follow the other by a ratio: onMeasure replaces the width spec
 * with height times ratio (RATIO_WIDTH) or the height spec with width divided by ratio
 * (RATIO_HEIGHT), as EXACTLY specs, before normal measurement. Ratio and mode come from two styled
 * attributes or the setters.
 */
package com.garrezo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xd.xxshsj.vivo.R;

/**
 * 保持比例的FrameLayout
 */
public class RatioFrameLayout extends FrameLayout {
    public static final int RATIO_WIDTH = 0;
    public static final int RATIO_HEIGHT = 1;

    private float ratio = 0.0F;
    /**
     * The default -1 matches neither branch, so layouts built in code measure normally until
     * setMode.
     */
    private int mode = -1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Missing attributes give ratio 0 and mode 0; a ratio of 0 leaves the specs untouched.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.vvj, R.attr.i0d});
        this.ratio = typedArray.getFloat(0, 0F);
        this.mode = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == RATIO_WIDTH) {
            // width follows the measured height
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0) {
                // Height 300 with ratio 1.5 gives width 450; the cast truncates fractions.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (sizeHeight * ratio), MeasureSpec.EXACTLY);
            }
        } else if (mode == RATIO_HEIGHT) {
            // height follows the measured width
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0) {
                // Width 300 with ratio 1.5 gives height 200.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (sizeWidth / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both setters take effect at the next measure pass; nothing here triggers one.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
