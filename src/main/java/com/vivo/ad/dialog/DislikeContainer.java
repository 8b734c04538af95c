package com.vivo.ad.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/** The dislike dialog's column (reasons list, sub-reason header); it grows no taller than its maximum height. */
public class DislikeContainer extends LinearLayout {

    private final int maxHeight;

    public DislikeContainer(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
