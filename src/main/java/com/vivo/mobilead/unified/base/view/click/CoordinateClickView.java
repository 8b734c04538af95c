/*
 * Interstitial view that registers itself as its own click listener and remembers where the last
 * touch ended. On click it reports those coordinates to the listener set through
 * setOnADWidgetClickListener. onTouchEvent stores the raw screen position and the view-relative
 * position at ACTION_UP. The click that follows puts them into a ClickInfo, together with
 * NativeManager's area and jump handler and AdParamFiller's fields.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.AdParamFiller;

/**
 * 包含上报点击坐标的广告
 */
public class CoordinateClickView extends InterstitialBaseView implements View.OnClickListener, S1View {
	//原始的点击坐标
	private int rawClickX = 0;
	private int rawClickY = 0;
	//相对于当前view的点击坐标
	private int clickX = 0;
	private int clickY = 0;

	private String label = StringDecoder.decode(new byte[]{61}, 12);

	private String tag = StringDecoder.decode(new byte[]{-63}, 243);

	private String note = TextDecoding.decode(new byte[]{}, 227);
	
	public CoordinateClickView(Context context) {
		super(context);
		// The click listener is this view itself, so without this line taps would never reach
		// onClick below.
		this.setOnClickListener(this);
	}

	private ClickCallback clickCallback;

	@Override
	public void onClick(View view) {
		// Falls back to this empty ClickInfo if building throws; only Exception is caught, so an
		// Error still propagates.
		ClickInfo clickInfo = new ClickInfo();
		try {
			clickInfo = ClickInfo
					.create(rawClickX, rawClickY, clickX, clickY, false, AdFieldKey.CLICK)
					.setArea(NativeManager.getInstance().getArea(view))
					.setHandlerJump(NativeManager.getInstance().handlerJump(view));
			AdParamFiller.fill(view, clickInfo);
		} catch (Exception e) {
		}

		// With no listener set, the info that was built is dropped.
		if (clickCallback != null) {
			clickCallback.onClick(view, clickInfo);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 只在抬起时才记录位置
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The cast truncates toward zero, so a raw X of 120.9 is stored as 120.
			rawClickX = (int) event.getRawX();
			rawClickY = (int) event.getRawY();

			// 记录相对于当前view的显示的点击位置
			clickX = (int) event.getX();
			clickY = (int) event.getY();
		}
		// The coordinates are stored before the event goes to super, which is what turns the up
		// into the click that reads them.
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnADWidgetClickListener(ClickCallback listener) {
		// Replaces any earlier listener; passing null stops the reports.
		this.clickCallback = listener;
	}

}
