/*
 * An interstitial view that listens to its own clicks and keeps the position of the last finger
 * release. onTouchEvent stores the coordinates on ACTION_UP before the parent handles the event.
 * onClick then packs them, with NativeManager's area and jump handling, into a filled ClickInfo
 * for the listener given through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.AdParamFiller;

public class TouchClickListenerView extends InterstitialBaseView implements View.OnClickListener, S8View {

    private ClickCallback clickListener;
    /**
     * All four coordinates start at 0, so a click fired before any release reports (0, 0), and
     * each later click reuses the most recent release.
     */
    private int relativeX = 0;
    private int relativeY = 0;
    private int rawX = 0;
    private int rawY = 0;

    private String label1 = TextDecoding.decode(new byte[]{}, 252);
    private String label2 = TextDecoding.decode(new byte[]{}, 199);
    private String label3 = TextDecoding.decode(new byte[]{}, 14);

    public TouchClickListenerView(Context context) {
        super(context);
        // Registering itself here is what routes this view's clicks to onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This blank instance is sent when create or NativeManager throws an Exception; Errors are
        // not caught.
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(
                rawX,
                rawY,
                relativeX,
                relativeY,
                false,
                AdFieldKey.CLICK
                ).setArea(NativeManager.getInstance().getArea(v))
                .setHandlerJump(NativeManager.getInstance().handlerJump(v));

            AdParamFiller.fill(v, clickInfo);
        }catch (Exception e) {

        }

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep the release position for the click report.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The casts truncate, so for example a raw x of 312.8 is stored as 312.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            relativeX = (int) event.getX();
            relativeY = (int) event.getY();
        }
        // Recording comes before this call because the parent's handling of the release is what
        // triggers the click that reads these values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ClickCallback listener) {
        // This replaces any earlier listener, and passing null stops click reports.
        clickListener = listener;
    }
}
