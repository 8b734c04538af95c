/*
 * A ButtonView subclass that reports clicks only when a listener is registered. It first applies
 * the inherited click state, then builds a ClickInfo with a click type, a ratio, and the area and
 * jump handling from NativeManager, fills it, and delivers it. The three constructors chain down
 * to the three-argument parent constructor, passing null attributes and a zero default style.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.ButtonView;
import com.vivo.mobilead.util.AdParamFiller;

public class ClickOverlayView extends ButtonView implements S2View {

    private String label1 = TextDecoding.decode(new byte[]{}, 244);
    private String label2 = TextDecoding.decode(new byte[]{}, 41);
    private String label3 = TextDecoding.decode(new byte[]{}, 21);

    public ClickOverlayView(Context context) {
        this(context, null);
    }

    public ClickOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the whole click path, including applyClickState, is skipped.
        if (clickListener != null) {
            applyClickState(clickState);

            // This blank fallback is delivered if any step below throws before the chained result
            // is assigned. Throwable is caught, so Errors are swallowed too, and the listener is
            // still called.
            ClickInfo clickInfo = new ClickInfo();
            try {
                clickInfo = ClickInfo.create(
                    rawX,
                    rawY,
                    relativeX,
                    relativeY,
                    true,
                    AdFieldKey.CLICK
                    ).setClickType(1)
                    .setRatio(-1.0)
                    .setRatio(-1.0)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));

                // If only this call fails, the listener receives the fully chained instance,
                // without whatever fill would have added.
                AdParamFiller.fill(view, clickInfo);
            } catch (Throwable e) {
            }
            clickListener.onClick(view, clickInfo);
        }

    }
}
