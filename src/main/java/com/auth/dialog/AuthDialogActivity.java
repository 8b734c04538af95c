/*
 * Shows a centered, full-width dialog-style screen that closes only when the fn1 view is clicked.
 * Before the layout is inflated, it applies the orientation from AppConfig (except on Android 8.0)
 * and lets AppConfig set up the activity. Back presses are ignored and touch events are reported
 * unhandled.
 */
package com.auth.dialog;

import app.config.remote.AppConfig;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.xd.xxshsj.vivo.R;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener{

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Android 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)  {
            // The orientation comes from the shared config and is skipped only on API 26.
            setRequestedOrientation(AppConfig.getInstance().getScreenOrientation());
        }
        AppConfig.getInstance().setupActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_auth_dialog);
        findViewById(R.id.fn1).setOnClickListener(this);
        // Runs after setContentView so the window spans the full width and wraps its content
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fn1:
                finish();
                break;
        }
    }




    /**
     * The empty override swallows back presses, so the fn1 view is the only way to close this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
