/*
 * Shows an inflated view as a floating window through WindowManager and lets the user drag it or
 * tap it. The constructor inflates the layout, finds the image and registers itself as the image's
 * touch listener. show adds the window at a given position, onTouch moves it with the finger, and
 * hide removes it. Touch state (the down position and the move flag) is kept in fields across the
 * down, move and up events. A tap reaches the listener from setOnClickListener only when no drag
 * happened. show must run before any drag, because updateViewPosition reads the layout params that
 * addView attaches.
 */
package com.galdavik.views;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 悬浮按钮
 */
public class FloatButton implements View.OnTouchListener {
    private Context mContext;
    private String TAG = TextDecoding.decode(new byte[] {}, 173);
    private WindowManager mWindowManager;
    private View mFloatView; //自定义的悬浮按钮视图
    private ImageView mImageView; // 自定义按钮图片
    private View.OnClickListener mClickListener;
    /**
     * Raw screen coordinates recorded on ACTION_DOWN only; drag distance is always measured from
     * this point, not from the previous move event.
     */
    private float mLastX; //上次触摸X坐标
    private float mLastY; //上次触摸Y坐标
    /**
     * Set once a move passes the threshold; on ACTION_UP it decides whether the gesture counts as
     * a click.
     */
    private boolean isMove; //当前是否在移动状态
    /**
     * Subtracted from the raw Y while dragging, so the window's y is measured below the status
     * bar.
     */
    private int mStatusBarHeight; //状态栏高度

    /**
     * FloatingButton构造函数，初始化一些布局以及位置数据
     *
     * @param context  Context
     * @param layoutId mImageView,ImageView的layout id
     * @param viewId   mImageView在layout文件中的id
     */
    public FloatButton(Context context, int layoutId, int viewId) {
        mContext = context;

        mWindowManager = (WindowManager) mContext.getSystemService(StringDecoder.decode(new byte[] {}, 23));
        mStatusBarHeight = getStatusBarHeight();//获取状态栏高度
        mFloatView = LayoutInflater.from(mContext).inflate(layoutId, null);
        mImageView = mFloatView.findViewById(viewId);
        // The touch listener is on the image, not on the root view, so only touches on the image
        // drag or click.
        mImageView.setOnTouchListener(this);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up a dimension resource by name; getIdentifier returns 0 when it is not found, and
        // the height then stays 0.
        int resourceId = mContext.getResources().getIdentifier(StringDecoder.decode(new byte[] {}, 159), StringDecoder.decode(new byte[] {}, 153),
                TextDecoding.decode(new byte[] {}, 143));
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 触摸移动后更新视图位置
     */
    private void updateViewPosition(int x, int y) {
        // Reuses the params attached by addView in show, changing only x and y, so type, flags and
        // size stay as show set them.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        mWindowManager.updateViewLayout(mFloatView, layoutParams);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        mWindowManager.removeView(mFloatView);
    }

    /**
     * FloatingButton的onTouch事件，主要用来处理拖拽逻辑
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            // Half alpha marks the press; ACTION_UP restores full alpha.
            mImageView.setAlpha(0.5f);
            isMove = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // The window's top-left corner is placed at the raw finger point, not offset by where
            // inside the image the touch began.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY() - mStatusBarHeight;
            float dx = event.getRawX() - mLastX;
            float dy = event.getRawY() - mLastY;
            // Example: down at raw (100, 300), move to (105, 312). dy is 12 > 10, so the window
            // moves to x 105, y 312 minus the status bar height, and the release is not a click. A
            // move of (5, 8) leaves the window in place, and the release fires the click.
            if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                updateViewPosition(x, y);
                isMove = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            mImageView.setAlpha(1.0f);
            if (!isMove) {
                // No null check here, so setOnClickListener must be called before the first tap.
                mClickListener.onClick(v);
            }
            break;
        }
        // Consuming every event keeps the MOVE and UP events that follow DOWN coming to this
        // listener.
        return true;
    }

    /**
     * 设置OnClickListener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void show(int x, int y) {
        // 定义窗口管理参数布局
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        String mtype = Build.MODEL;
        Logger.info(TAG, StringDecoder.decode(new byte[] {}, 219) + mtype);
        // The overlay window type is chosen by comparing Build.MODEL, ignoring case, with one
        // model string; every other model gets TYPE_PHONE.
        if (mtype.equalsIgnoreCase(TextDecoding.decode(new byte[] {}, 159))) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 设置图片格式，效果为背景透明
        localLayoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置悬浮窗口长宽数据
        localLayoutParams.gravity = Gravity.LEFT|Gravity.TOP; // 相对手机左上角显示
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner.
        localLayoutParams.x = x;
        localLayoutParams.y = y;
        localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 高宽 自动
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 显示自定义悬浮窗口
        mWindowManager.addView(mFloatView, localLayoutParams);

    }
}
