/*
 * A ScrollView that limits its own height to half the display height. Each constructor keeps the
 * Context so that onMeasure can reach the Activity's window manager, and the limit is applied by
 * replacing the height spec before normal ScrollView measuring runs.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

public class HalfScreenScrollView extends ScrollView {
    private Context context;

    public HalfScreenScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            // The cast needs an Activity context; on any failure here the exception is swallowed
            // and the parent's height spec is used unchanged.
            WindowManager wm = ((Activity) context).getWindowManager();
            Display d = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            // Limit the height to half of the screen
            int maxHeight = dm.heightPixels / 2;
            // AT_MOST lets shorter content stay smaller; for example, a 1920-pixel display allows
            // at most 960 pixels, whatever limit the parent passed.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }catch(Exception e){
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
