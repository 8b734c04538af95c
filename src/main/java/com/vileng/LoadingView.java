package com.vileng;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An action button of the ad templates: its label followed by three dots, the third in its own colour. */
public class LoadingView extends LinearLayout {
    private final TextView labelView;
    private final View[] dots = new View[3];

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        labelView = new TextView(context);
        addView(labelView);
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dots[i].setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            addView(dots[i], params);
        }
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setDotColor(int color) {
        for (int i = 0; i < 2; i++) {
            ((GradientDrawable) dots[i].getBackground()).setColor(color);
        }
    }

    public void setDotThreeColor(int color) {
        ((GradientDrawable) dots[2].getBackground()).setColor(color);
    }
}
