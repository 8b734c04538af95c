/*
 * Displays a tip text from the launching intent in a window pinned to the top of the screen, sized
 * and offset by the orientation AppConfig reports. onCreate sets window flags and layout
 * attributes before super.onCreate and setContentView, then fills the text view, restyles it for
 * landscape, and records a true boolean in PrefsStore. The window is non-modal and watches outside
 * touches, so a tap outside it or a click on the tnp view finishes the activity.
 */
package com.selnedor;

import app.util.Logger;
import app.util.PrefsStore;
import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;
import app.config.remote.AppConfig;
import app.ui.widget.LayoutUtils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xd.xxshsj.vivo.R;

public class NoticeActivity extends Activity {

    public TextView tip_tv;
    public String tip;

    /**
     * Looks up a dimension resource whose name, type and package come from decoded strings. It
     * returns that resource's pixel size when the identifier is positive, 0 when no identifier is
     * found, and 30 dp if the lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 99),
                    StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 113));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = LayoutUtils.dp2px(this,30);
        }
        return result;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int orientation = AppConfig.getInstance().getScreenOrientation();
        //是否运行在android O 且 targetSDK >= 28
        boolean runOnAndroid8TargetSdk28 = getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
        if (runOnAndroid8TargetSdk28) {
            //此时不设置屏幕方向
            Logger.debug(TextDecoding.decode(new byte[]{}, 0), TextDecoding.decode(new byte[]{}, 243));
        } else {
            setRequestedOrientation(orientation);
        }

        // Lets touches outside the window pass through to whatever lies behind it instead of being
        // blocked.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Required for onTouchEvent to receive ACTION_OUTSIDE when the user taps outside the
        // window.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow(); // 得到对话框

        window.getDecorView().setPadding(0, 0, 0, 0); // 消除边距


        WindowManager.LayoutParams wl = window.getAttributes();

        wl.gravity = Gravity.TOP;
        wl.horizontalMargin = 0;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // A width of -1 is MATCH_PARENT, so in landscape the window spans the full screen
            // width.
            wl.width=-1;
            wl.verticalMargin = 0;
        }

        // In portrait the window is pushed down by the status bar height so it sits below the bar,
        // while landscape keeps it at the top edge; for example, a 72 px status bar gives y = 72.
        wl.y = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 0 : getStatusBarHeight();
        window.setAttributes(wl);



        super.onCreate(savedInstanceState);
        setContentView(R.layout.pi_);
        findViewById(R.id.tnp).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // getStringExtra returns null when the intent carries no such extra.
        tip = getIntent().getStringExtra(TextDecoding.decode(new byte[]{}, 7));
        tip_tv = (TextView) findViewById(R.id.ex1);
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Logger.info(StringDecoder.decode(new byte[]{}, 213), TextDecoding.decode(new byte[]{}, 47));
            // In landscape the text becomes 10 sp and left-aligned, with 10 dp side margins and a
            // 2 dp top margin, applied through new RelativeLayout params.
            tip_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10.0f);
            tip_tv.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams.leftMargin = LayoutUtils.dp2px(this,10);
            relativeLayoutParams.rightMargin = LayoutUtils.dp2px(this,10);
            relativeLayoutParams.topMargin = LayoutUtils.dp2px(this,2);
            tip_tv.setLayoutParams(relativeLayoutParams);
        }
        tip_tv.setText(tip);
        // Stores true under keys built from decoded strings every time the notice is created.
        PrefsStore.putBoolean2(StringDecoder.decode(new byte[]{}, 88), TextDecoding.decode(new byte[]{}, 198), true);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only outside taps close the window; every other event goes to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }


}
