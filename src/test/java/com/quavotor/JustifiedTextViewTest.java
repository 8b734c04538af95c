package com.quavotor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The justified text of the popup dialog's lines (AppConfig.showPopupDialog): a line that ends its paragraph is not stretched. */
@RunWith(RobolectricTestRunner.class)
public class JustifiedTextViewTest {

    @Test
    public void aParagraphsEndBeforeTheLastLineIsNotStretched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JustifiedTextView view = new JustifiedTextView(activity);
        view.setText("ab\ncdef");
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        float[] rightmost = {0};
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("ab\n".contains(text)) {
                    rightmost[0] = Math.max(rightmost[0], x);
                }
            }
        });
        assertTrue(rightmost[0] < 500);
    }
}
