/*
 * Shows a draggable floating icon in its own window through WindowManager. Dragging moves the
 * window inside clamped bounds. Releasing snaps it to the nearer side edge with a 200 ms
 * animation, and after 5 s it is half tucked off screen, dimmed and tilted. dispatchTouchEvent
 * sets the flags isDrag, isMove, isWelt and mHidden, which layoutUpDate, startAnim, popFloat and
 * hiddenFloat then read. Hide tasks run on a Timer thread, are tracked in a static queue so the
 * next touch cancels them, and post their view work to the main thread. Call loadFloatInitPosition
 * (optional) and then initFloat before firstShowFloat or any touch, because most methods use
 * mFloatLayoutParams, which initFloat creates.
 */
package app.floatmenu;

import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The view itself is the window content: a RelativeLayout holding one ImageView with 15 px
 * margins, so the window is the icon size plus 30 px in each dimension.
 */
public class FloatView extends RelativeLayout {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 60);
    private static final String KEY_FLOAT_DIRECTION = TextDecoding.decode(new byte[]{}, 203);
    private static final int DEFAULT_FLOAT_SIZE = 150;
    private static final int FLOAT_ICON_MARGIN = 15;
    /**
     * Static, so it is shared by all instances; an ACTION_DOWN on any FloatView cancels every
     * pending hide task. Tasks that have already run stay here until the next clear.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue<>();
    /**
     * Null until initFloat runs; with TOP|START gravity, x and y are the window's top-left corner
     * in screen pixels.
     */
    public WindowManager.LayoutParams mFloatLayoutParams;
    public WindowManager mWindowManager;
    /**
     * Set only after WindowManager.addView succeeds; updateViewLayout does nothing while it is
     * false, so the window manager is never asked to update a view it does not hold.
     */
    private boolean isAddView;
    private ImageView mFloatIcon;
    // 浮标X轴方向位置, 默认左边；-1左边， 1右边
    private int mFloatDirectionX = -1;
    // 浮标Y轴方向位置, 默认上边；-1下边，0中间， 1上边
    private int mFloatDirectionY = 1;
    // 状态栏高度
    private int mStatusBarHeight;

    // 浮标宽高
    public int mWidth;
    /**
     * Refreshed on every layout pass and 0 before the first one, so any position math done before
     * layout treats the icon as zero-sized.
     */
    public int mHeight;

    // 悬浮窗口开始坐标
    private int mStartX;
    /**
     * Raw screen point of the last ACTION_DOWN, used to measure the drag distance against the 5 px
     * slop.
     */
    private int mStartY;

    // 手指在控件上的位置
    public float yInView;
    /**
     * Finger offset inside the view; subtracting it from the raw point keeps the icon under the
     * same spot of the finger instead of jumping its corner to the finger.
     */
    private float xInView;

    // 是否拖动
    private boolean isDrag = false;

    // touch状态
    private int mTouchSlop = 5; // 移动距离

    // 是否缩边
    private boolean isWelt = true;
    // 是否隐藏
    private boolean mHidden = false;
    // 是否移动
    private boolean isMove = false;

    /**
     * Target x of the last snap: 0 on the left, or the right-edge x computed in startAnim.
     */
    private int mWeltMoveDistance = 0;

    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Last raw x from a touch event, or -1 before any touch; isRightFloat prefers it over the
     * window x.
     */
    private float xInScreen = -1;
    /**
     * One Timer per instance; its tasks run on the timer's background thread, which is why every
     * hide task posts to the main thread.
     */
    private Timer mTimer = new Timer();

    public FloatView(Context context) {
        this(context, null);
    }

    /**
     * Auto-hide scheduled on ACTION_UP. It hides only if isWelt is true, which only startAnim's
     * frames set. ACTION_DOWN clears isWelt, so a plain tap with no drag leaves the icon shown,
     * while a drag ending in a snap leads to a hide 5 s later.
     */
    private TimerTask genHiddenTask1(){
        return new TimerTask() {
            @Override
            public void run() {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 88));
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 29) + isWelt
                        + StringDecoder.decode(new byte[]{}, 80) + isRightFloat()
                        + StringDecoder.decode(new byte[]{}, 199) + mHidden);
                if (isWelt && !mHidden) {
                    // The check runs on the timer thread, but hiddenFloat changes views and window
                    // params, so it must run on the main thread.
                    MainThreadUtils.post2(new Runnable(){
                        @Override
                        public void run() {
                            hiddenFloat();
                        }
                    });

                }
            }
        };
    }

    /**
     * Delayed hide used by hiddenFloat2; it has no isWelt check, and only hiddenFloat's own
     * isMove/mHidden guard can stop it.
     */
    private TimerTask genHiddenTask2(){
        return new TimerTask() {
            @Override
            public void run() {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 83), TextDecoding.decode(new byte[]{}, 252));
                MainThreadUtils.post2(new Runnable(){
                    @Override
                    public void run() {
                        hiddenFloat();
                    }
                });
            }
        };
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取状态栏高度
        mStatusBarHeight = getStatusBarHeight();
        // The resource lookup returns 0 when the dimension is not found, so 100 px stands in for
        // the status bar height in all later bound and offset math.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 100;
        }

        // 获取手机分辨率
        Pair<Integer, Integer> screen = DeviceUtil2.getPhysicalScreenSize(context);
        mScreenWidth = screen.first;
        mScreenHeight = screen.second;

        // ->>>增加横屏全屏时，屏幕宽度校正
        if (isHiddenStatusBar(AdManager.getInstance().getCurrentActivity()) && isLandscape()) {
            mScreenWidth += mStatusBarHeight;
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 101), TextDecoding.decode(new byte[]{}, 214) + mScreenWidth
                + TextDecoding.decode(new byte[]{}, 43) + mScreenHeight
                + StringDecoder.decode(new byte[]{}, 75) + mStatusBarHeight);
        // 给负责窗口的管理器赋值
        mWindowManager = (WindowManager) getContext().getSystemService(
                StringDecoder.decode(new byte[]{}, 210));

        setClickable(true);

        mFloatIcon = new ImageView(context);
        // The drawable is looked up by name through AdManager's context; a different name is
        // swapped in later by firstShowFloat.
        mFloatIcon.setImageResource(ResourceUtil.getDrawableId(AdManager.getInstance().getContext(),
                TextDecoding.decode(new byte[]{}, 122)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设定悬浮窗图片左右间距
        layoutParams.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN,
                FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
        addView(mFloatIcon, layoutParams);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度(px)
     */
    private int getStatusBarHeight() {
        // Returns 0 when the identifier is unknown; the constructor replaces that with 100.
        int statusBarHeight = 0;
        // 获得状态栏高度
        int resourceId = getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 213));
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private static void clearHiddenQeque(){
        if (mHiddenTaskQeque.isEmpty()){
            return;
        }

        // Each task is cancelled before the queue is cleared, so no hide already scheduled can
        // fire after this touch; cancelling a task that already ran has no effect.
        for (TimerTask timerTask: mHiddenTaskQeque){
            if (timerTask == null){
                continue;
            }
            timerTask.cancel();
        }
        mHiddenTaskQeque.clear();;
    }

    /**
     * 靠边效果
     */
    private void startAnim() {
        ValueAnimator valueAnimator;
        // The side is chosen by the window's left x against half the screen width. Example: width
        // 1080, x 600, mWidth 180 gives a right snap to 1080 - 180 = 900 in portrait, and 900
        // minus the status bar height in landscape.
        if (mFloatLayoutParams.x < mScreenWidth / 2) {
            mWeltMoveDistance = 0;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 174) + mWeltMoveDistance);
            //靠左吸附动画
            valueAnimator = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
        } else {
            if (isLandscape()) {
                mWeltMoveDistance = (mScreenWidth - mWidth) - mStatusBarHeight;
            } else {
                mWeltMoveDistance = mScreenWidth - mWidth;
            }
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 167) + mWeltMoveDistance);
            //靠右吸附动画
            valueAnimator = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting isWelt on every frame is what arms the auto-hide task scheduled on
                // ACTION_UP.
                isWelt = true;
                mFloatLayoutParams.x = (Integer) animation.getAnimatedValue();

                // Each frame posts an update with the same shared params object, so a posted
                // runnable applies whatever x holds when it runs.
                updateViewLayout(mFloatLayoutParams);
            }
        });
        valueAnimator.start();
    }


    public void initFloat(int floatWidth, int floatHeight) {
        // Not focusable, so key input stays with the app. Not touch-modal, so touches outside pass
        // to windows behind. No layout limits, so x may go below 0 or past the screen edge, which
        // hiddenFloat relies on.
        mFloatLayoutParams = new WindowManager.LayoutParams(floatWidth, floatHeight, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);

        mFloatLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // If onLayout has not run yet, mWidth is still 0, so a right-edge position lands at the
        // full screen width; firstShowFloat computes the position again after layout.
        Pair<Integer, Integer> positon = getFloatPosition();
        mFloatLayoutParams.x = positon.first;
        mFloatLayoutParams.y = positon.second;

        mWindowManager.addView(FloatView.this, mFloatLayoutParams);
        isAddView = true;

        //懒加载，初始化完毕后先隐藏，再显示(第一次图片尺寸会跟xml不一致)
        post(new Runnable() {
            @Override
            public void run() {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 173), TextDecoding.decode(new byte[]{}, 112));
                // Posted to run after addView, so the window is attached but stays invisible until
                // firstShowFloat.
                setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The cached size feeds every edge calculation: snap targets, drag bounds and the
        // half-width tuck.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * 更新浮标列表状态
     *
     * @param event 事件
     */
    private void layoutUpDate(MotionEvent event) {
        // Does nothing until a move passes the slop, then sets the window corner to the raw finger
        // point minus the in-view offset, clamped. It only writes the params; the caller pushes
        // them with updateViewLayout.
        if (!isDrag)
            return;

        //更新浮动窗口位置参数 )
        int floatX = (int) (event.getRawX() - xInView);
        int floatY = (int) (event.getRawY() - yInView);

        // 减去弹窗高度的三分之一
        int popmenuHeigth = FloatMenuHelper.getPopMenuHeight();
        // The bottom bound leaves room for a third of the popup height. Example: portrait height
        // 1920, icon 180, popup 300, status bar 60 gives maxY 1920 - 180 - 100 = 1640 and minY 60
        // + 75 = 135.
        int maxY = mScreenHeight - mHeight - popmenuHeigth/3;
        int minX = 0;
        int maxX = mScreenWidth - mWidth;

        int minY = 0;
        if (isLandscape()) {
            minY = mStatusBarHeight;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 184) + floatY
                    + StringDecoder.decode(new byte[]{}, 131) + floatX + TextDecoding.decode(new byte[]{}, 76) + minY
                    + StringDecoder.decode(new byte[]{}, 231) + maxY
                    );
        } else {
            minY = mStatusBarHeight + FloatMenuHelper.getPopMenuHeight()/4;
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 113), TextDecoding.decode(new byte[]{}, 39) + floatY
                    + TextDecoding.decode(new byte[]{}, 11) + floatX + StringDecoder.decode(new byte[]{}, 56) + minY
                    + StringDecoder.decode(new byte[]{}, 135) + maxY
            );
        }

        // 增加最大最小判断
        if(floatY <= minY) {
            floatY = minY;
        }else if(floatY >= maxY){
            floatY = maxY;
        }

        // The drag keeps x between 0 and mScreenWidth - mWidth; only hiddenFloat pushes the window
        // past an edge.
        if(floatX < minX){
            floatX = minX;
        }else if(floatX > maxX){
            floatX = maxX;
        }

        // 更新浮标位置参数
        mFloatLayoutParams.x = floatX;
        mFloatLayoutParams.y = floatY ;
    }

    private void updateViewLayout(final WindowManager.LayoutParams params){
        // Updates before initFloat has added the view are dropped; after that every update is
        // posted to the main thread, so callers on the timer thread or in animation frames can use
        // it.
        if (!isAddView){
            return;
        }
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                mWindowManager.updateViewLayout(FloatView.this, params);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is passed on to super afterwards, so clicks on the view still reach its
        // listeners even after a drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops all drag state and disarms auto-hide; isWelt stays false until
                // a later snap.
                isMove = false;
                // 设置是否靠边为false
                isWelt = false;
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                yInView = event.getY();
                xInView = event.getX();
                xInScreen = event.getRawX();
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 62),
                        TextDecoding.decode(new byte[]{}, 61)
                                + event.getRawX() + TextDecoding.decode(new byte[]{}, 55) + event.getRawY()
                                + TextDecoding.decode(new byte[]{}, 22) + event.getX()
                                + StringDecoder.decode(new byte[]{}, 120) + event.getY() );
                // The pending hides are cancelled first, then restFloatStatus turns a tucked icon
                // straight and pulls it back fully on screen.
                clearHiddenQeque();
                // 恢复暂时隐藏的浮标状态
                restFloatStatus();
                break;
            case MotionEvent.ACTION_MOVE: {
                isWelt = false;

                int dragX = ((int) event.getRawX() - mStartX);
                int dragY = ((int) event.getRawY() - mStartY);
                // A move of more than 5 px on either axis from the down point starts a drag, which
                // lasts until ACTION_UP and dismisses any open popup menu.
                boolean isout = Math.abs(dragX) > mTouchSlop || Math.abs(dragY) > mTouchSlop;
                if (isout) {
                    isDrag = true;
                    isMove = true;
                    FloatMenuHelper.dismissPopWindow();
                }

                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 154),
                        TextDecoding.decode(new byte[]{}, 125) + isDrag + StringDecoder.decode(new byte[]{}, 92)
                                + event.getRawX() + TextDecoding.decode(new byte[]{}, 43) + event.getRawY()
                                + StringDecoder.decode(new byte[]{}, 166) + event.getX()
                                + StringDecoder.decode(new byte[]{}, 79) + event.getY());
                // Below the slop layoutUpDate leaves the params unchanged, but the update is still
                // posted.
                layoutUpDate(event);
                updateViewLayout(mFloatLayoutParams);
                xInScreen = event.getRawX();
                mHidden = false;
                break;
            }
            // Only a real drag ends in a snap. A hide task is always scheduled for 5000 ms, but as
            // noted at genHiddenTask1 it hides only after a snap.
            case MotionEvent.ACTION_UP:
                isMove = false;
                xInScreen = event.getRawX();
                if (isDrag) {
                    startAnim();
                    isDrag=false;
                }
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 68),
                        TextDecoding.decode(new byte[]{}, 246)
                                + event.getRawX() + TextDecoding.decode(new byte[]{}, 129) + event.getRawY()
                                + TextDecoding.decode(new byte[]{}, 211) + event.getX()
                                + StringDecoder.decode(new byte[]{}, 133) + event.getY());
                TimerTask timerTask = genHiddenTask1();
                mHiddenTaskQeque.add(timerTask);
                mTimer.schedule(timerTask, 5000);
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    public int getFloatDirectionX() {
        return mFloatDirectionX;
    }

    private boolean isHiddenStatusBar(Activity activity) {
        if (activity == null){
            return false;
        }
        // Tests only the SYSTEM_UI_FLAG_FULLSCREEN bit of the decor view's UI visibility; other
        // flags do not matter.
        if (((activity.getWindow().getDecorView()).getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            return true;
        } else {
            return false;
        }
    }

    public int getFloatDirectionY() {
        return mFloatDirectionY;
    }


    public void firstShowFloat() {
        // Reverses the INVISIBLE set after initFloat and swaps in the second drawable.
        setVisibility(View.VISIBLE);
        setClickable(true);

        mFloatIcon.setImageResource(ResourceUtil.getDrawableId(AdManager.getInstance().getContext(),
                TextDecoding.decode(new byte[]{}, 123)));

        // Computed again here because onLayout has by now set mWidth; in initFloat the right-edge
        // x was based on a width of 0.
        Pair<Integer, Integer> positon = getFloatPosition();
        mFloatLayoutParams.x = positon.first;
        mFloatLayoutParams.y = positon.second;

        updateViewLayout(mFloatLayoutParams);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取浮标初始位置
     *
     * @return 位置坐标
     */
    public Pair<Integer, Integer> getFloatPosition() {
        // 其他取值直接作为坐标使用
        int mFloatX = mFloatDirectionX;
        // -1 and 1 map to the left and right edge; any other positive X is used as a raw pixel x,
        // and other values up to 0 become 0. For Y, -1 gives 90% of the height (80% in landscape),
        // 1 gives 10% (plus the status bar in landscape), 0 gives 50%, other negatives give 10%,
        // and other positives are raw. Example: height 1920, portrait, Y = -1 gives 1728.
        int mFloatY = mFloatDirectionY;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 16), TextDecoding.decode(new byte[]{}, 175) + mFloatDirectionX
                + TextDecoding.decode(new byte[]{}, 188) + mFloatDirectionY);
        if (mFloatDirectionX == -1) {
            // 左边
            mFloatX = 0;
        } else if (mFloatDirectionX == 1) {
            // 右边
            mFloatX = (mScreenWidth - mWidth);
        } else if (mFloatDirectionX <= 0) {
            mFloatX = 0;
        }

        if (mFloatDirectionY == -1) {
            // 下边
            mFloatY = (int) (mScreenHeight * 0.9);
            if (isLandscape()) {
                mFloatY = (int) (mScreenHeight * 0.8);
            }
        } else if (mFloatDirectionY == 1) {
            // 上边
            mFloatY = (int) (mScreenHeight * 0.1);
            if (isLandscape()) {
                mFloatY = (int) (mFloatY + mStatusBarHeight);
            }
        } else if (mFloatDirectionY == 0) {
            // 中间
            mFloatY = (int) (mScreenHeight * 0.5);
        } else if (mFloatDirectionY < 0) {
            mFloatY = (int) (mScreenHeight * 0.1);
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 255) + mFloatX
                + TextDecoding.decode(new byte[]{}, 105) + mFloatY);
        return new Pair<>(mFloatX, mFloatY);
    }

    /**
     * 判断是否右边浮动
     *
     * @return true 右边
     */
    public boolean isRightFloat() {
        // Uses the last touch x once a touch has happened. Example: width 1080 and xInScreen 541
        // gives true, since 541 > 540.
        if (xInScreen != -1) {
           return xInScreen > (mScreenWidth / 2) ;
        }
        return mFloatLayoutParams.x > (mScreenWidth / 2);
    }


    public void loadFloatInitPosition() {
        String strPostion = AppConfig.getInstance().getString(TextDecoding.decode(new byte[]{}, 188));
        // A missing, empty or badly formed value leaves the default directions (-1, 1).
        if (TextUtils.isEmpty(strPostion)) {
            return;
        }
        // 格式不符时，继续使用默认
        if (!strPostion.contains(TextDecoding.decode(new byte[]{}, 28))) {
            return;
        }

        // split takes a regular expression, and more than two parts are rejected. A single part
        // makes array[1] throw, and the catch absorbs it. Both numbers are parsed before either
        // field is set, so a failure never changes only one of them.
        String[] array = strPostion.split(TextDecoding.decode(new byte[]{}, 193));
        if (array == null || array.length > 2) {
            // 数组长度不合法，继续使用默认
            return;
        }
        try {
            Integer x = Integer.valueOf(array[0]);
            Integer y = Integer.valueOf(array[1]);
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 34) + x
                    + TextDecoding.decode(new byte[]{}, 148) + y);
            mFloatDirectionX = x;
            mFloatDirectionY = y;
        } catch (Exception e) {
        }
    }

    public boolean isHidden(){
        return mHidden;
    }

    /**
     * 恢复悬浮窗口状态
     * 1，窗口透明度减退
     * 2，去除窗口倾斜
     * 3，从新固定窗口坐标
     */
    private void restFloatStatus(){
        // 暂时爱隐藏的悬浮窗口透明度减退
        mFloatIcon.setAlpha(1.0f);
        // 去除悬浮窗口倾斜状态
        // 以控件中心为旋转中心，设置旋转角
        mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2f);//绕中心旋转
        // The pivot is set at the icon centre so setting the rotation back to 0 undoes
        // hiddenFloat's ±45° tilt about the same point.
        mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2f);
        mFloatIcon.setRotation(0);
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 130), TextDecoding.decode(new byte[]{}, 107) + mHidden
                + StringDecoder.decode(new byte[]{}, 22) + isRightFloat());
        // popFloat also clears mHidden and moves the window back onto the screen.
        popFloat();
    }

    /**
     * 使悬浮框快速显示
     */
    private void popFloat(){
        // On the right, a tucked or partly inset window goes back to mScreenWidth - mWidth; in
        // landscape the status bar height is then subtracted, which matches startAnim's right
        // target. On the left, a tucked or inset window goes to x 0.
        if(isRightFloat()){
            if(mHidden){
                mHidden = false;
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            }else if(mFloatLayoutParams.x < (mScreenWidth - mWidth)){
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            }
            if (isLandscape()) {
                // 横屏
                mFloatLayoutParams.x = mFloatLayoutParams.x  - mStatusBarHeight;
            }
        }else{
            if(mHidden){
                mHidden = false;
                mFloatLayoutParams.x  = 0;
            }else if(mFloatLayoutParams.x > 0){
                mFloatLayoutParams.x  = 0;
            }
        }

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 236), TextDecoding.decode(new byte[]{}, 173) + mFloatLayoutParams.x);
        updateViewLayout(mFloatLayoutParams);
    }

    private void hiddenFloat(){
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 159) + isMove
                + StringDecoder.decode(new byte[]{}, 150) + mHidden );
        // Skips the hide while a drag is in progress or if the icon is already tucked, so repeated
        // tasks do nothing.
        if(isMove || mHidden){
            return;
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 92), TextDecoding.decode(new byte[]{}, 83) + mWidth
                + TextDecoding.decode(new byte[]{}, 21) + (mWidth / 2));
        // 恢复popmenu 状态
        FloatMenuHelper.dismissPopWindow();

        // 暂时爱隐藏的悬浮窗口透明度减退
        mFloatIcon.setAlpha(0.8f);
        // 以控件中心为旋转中心，设置旋转角
        mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2f);//绕中心旋转
        mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2f);


        // Set before the window moves, so a later popFloat knows it must bring the window back
        // out.
        mHidden = true;


        // Half the icon goes past the edge. Example: width 1080 and mWidth 180 give x 990 on the
        // right (minus the status bar height in landscape) or -90 on the left. This works only
        // because of FLAG_LAYOUT_NO_LIMITS.
        if(isRightFloat()){
            mFloatIcon.setRotation(-45);
            if (isLandscape()) {
                // 横屏
                mFloatLayoutParams.x = mScreenWidth - (mWidth/2) - mStatusBarHeight;
            }else{
                mFloatLayoutParams.x = mScreenWidth - (mWidth/2) ;
            }
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 237), TextDecoding.decode(new byte[]{}, 159) + mFloatLayoutParams.x
                    + StringDecoder.decode(new byte[]{}, 46) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        }else{
            mFloatIcon.setRotation(45);
            mFloatLayoutParams.x = -(mWidth / 2);
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 21) + mFloatLayoutParams.x
                    + StringDecoder.decode(new byte[]{}, 68) + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        }
    }

    // 延时隐藏浮标
    public void hiddenFloat2(long delay){
        // Queued like the touch-driven tasks, so the next ACTION_DOWN cancels it; Timer.schedule
        // throws IllegalArgumentException for a negative delay.
        TimerTask timerTask = genHiddenTask2();
        mHiddenTaskQeque.add(timerTask);
        mTimer.schedule(timerTask, delay);
    }

}
