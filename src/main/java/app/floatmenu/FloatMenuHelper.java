/*
 * Shows a floating button over the host game's screen and a popup menu anchored beside it, with
 * entries for agreement, privacy, contact, more games, a notice dialog and background music.
 * showFloat re-checks the top activity every 5 seconds, for a capped number of tries, until its
 * class name matches a manifest metadata value; showFloatView then builds the FloatView, inflates
 * the popup, shows it once invisibly so it gets measured, and schedules the first float and menu
 * display. All state lives in static fields shared by these methods, and the showed flag lets
 * setup run only once per process. Display paths call schedule, which queues a TimerTask that
 * after five seconds closes the popup and hides the float; clearPopWindowDismissQeque cancels
 * pending tasks before a new cycle starts.
 */
package app.floatmenu;

import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.util.DeviceUtils;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavik.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FloatMenuHelper {

    private static final String TAG = StringDecoder.decode(new byte[]{},172);

    /**
     * Delay in ms before FloatView.firstShowFloat runs; firstShow waits this plus 1000 ms, so the
     * menu opens one second after the float first appears.
     */
    public static final long FIRST_SHOW_TIME = 3000;
    /**
     * Delay in ms that schedule gives each dismiss task before it closes the popup and hides the
     * float.
     */
    public static final long POP_WINDOW_DISMISS_TIME = 5000;
    /**
     * Passed to hiddenFloat2 both by the dismiss task and by the click that closes an open menu.
     */
    public static final long FLOAT_VIEW_HIDDEN_TIME = 1000;
    /**
     * showFloat increments its counter before comparing, so calls 1 to 9 post a check and the
     * tenth call returns, giving at most nine delayed checks.
     */
    private static final int MAX_INIT_TIMES = 10;

    /**
     * Set by showFloatView only once a content view has been found; every later call returns at
     * once.
     */
    private static boolean showed;
    /**
     * Cached by checkChannel only when a probe succeeds; a result of -1 is not stored, so the next
     * call probes again.
     */
    private static int mCurrentChannel; // 渠道
    // 悬浮视图
    private static FloatView mFloatView;
    private static PopupWindow mUnionPopWindow;
    private static View mUnionDialogView;
    private static View mContentView;
    // 悬浮点大小
    public static int mFlotViewSize = 55;
    /**
     * Gap in px between the float and the popup, added to the x offset on both sides.
     */
    private static final int mFlotViewSpace = 10;
    // 弹窗 view
    private static ImageView mMusicImg;
    private static ImageView mAgreeImg;
    private static ImageView mEmailImg;
    private static ImageView mPrivacyImg;
    private static ImageView mMoreGameImg;
    private static ImageView mNotiveImg;

    private static TextView mAgreeTxt;
    private static TextView mEmailTxt;
    private static TextView mPrivacyTxt;
    private static TextView mMoreGameTxt;
    private static TextView mNotiveTxt;
    private static TextView mMusicTxt;

    private static View mBtnAgreement;
    private static View mBtnEmail;
    private static View mBtnMoreGame;
    private static View mBtnPrivacy;
    private static View mBtnNotice;
    private static View mBtnMusic;

    // X/Y 坐标
    private static int mFloatXOff;
    /**
     * These x and y offsets are passed to showAsDropDown relative to the float; initDefaultXy sets
     * both after layout, and the click handler recomputes only x.
     */
    private static int mFloatYOff;
    /**
     * Starts at 2 for the agreement and privacy items, which are never hidden; initPopMenuVisible
     * adds one per extra visible item, and adjustMenuViewSize shrinks the items at 4 and again at
     * 5 or more.
     */
    private static int mVisibleCnt = 2; // "协议/隐私 (固定显示)

    /**
     * The float's click handler reads this to choose between closing and opening the menu; it is
     * refreshed from the popup's real state only on ACTION_MOVE in FloatTouchListener and cleared
     * by dismissPopWindow.
     */
    private static boolean isShowingPopMenu; // 是否显示气泡
    // 弹窗消失任务线程安全队列
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue<>();
    /**
     * Every task from schedule is kept in the queue so a later click can cancel all of them; tasks
     * run on this Timer's background thread, which is why dismissPopWindow posts its work to the
     * main thread.
     */
    private static Timer mTimer = new Timer();

    // 初始化次数
    private static int mInitTimes = 0;

    /**
     * Only valid after showFloatView has built the popup; until the popup has been laid out the
     * width and height are 0.
     */
    public static int getPopMenuWidth(){
        return mUnionDialogView.getWidth();
    }
    public static int getPopMenuHeight(){
        return mUnionDialogView.getHeight();
    }

    /**
     * 调整菜单 view 大小
     */
    private static void adjustMenuViewSize(){
        // Sizes follow the visible item count: 3 or fewer give 25dp icons and 12sp text, 4 give
        // 22dp and 10sp, 5 or more give 18dp and 7sp. At density 2.0, for example, 25dp becomes 50
        // px (25 * 2 + 0.5 = 50.5, truncated).
        int imgSize = 25;
        int txtSize = 12;
        imgSize = dip2px(AdManager.getInstance().getContext(), imgSize);
        if (mVisibleCnt >= 5){
            // 5+
            imgSize = dip2px(AdManager.getInstance().getContext(), 18);
            txtSize = 7;
        }else if (mVisibleCnt >= 4){
            // 4
            imgSize = dip2px(AdManager.getInstance().getContext(), 22);
            txtSize = 10;
        }else{
            // 3-
        }
        // set
        ViewGroup.LayoutParams param = mMusicImg.getLayoutParams();
        // All six icons get the same square size whether or not their item is visible.
        param.width = imgSize;
        param.height = imgSize;
        mMusicImg.setLayoutParams(param);

        param = mAgreeImg.getLayoutParams();
        param.width = imgSize;
        param.height = imgSize;
        mAgreeImg.setLayoutParams(param);

        param = mPrivacyImg.getLayoutParams();
        param.width = imgSize;
        param.height = imgSize;
        mPrivacyImg.setLayoutParams(param);

        param = mEmailImg.getLayoutParams();
        param.width = imgSize;
        param.height = imgSize;
        mEmailImg.setLayoutParams(param);

        param = mMoreGameImg.getLayoutParams();
        param.width = imgSize;
        param.height = imgSize;
        mMoreGameImg.setLayoutParams(param);

        param = mNotiveImg.getLayoutParams();
        param.width = imgSize;
        param.height = imgSize;
        mNotiveImg.setLayoutParams(param);

        // setTextSize with a plain float uses scaled pixels (sp), so these values are sp rather
        // than px.
        mAgreeTxt.setTextSize((float)txtSize);
        mPrivacyTxt.setTextSize((float)txtSize);
        mEmailTxt.setTextSize((float)txtSize);
        mMoreGameTxt.setTextSize((float)txtSize);
        mNotiveTxt.setTextSize((float)txtSize);
        mMusicTxt.setTextSize((float)txtSize);
    }

    /**
     * 检查渠道
     */
    private static int checkChannel(){
        // 检查缓存
        if (mCurrentChannel > 0){
            return mCurrentChannel;
        }
        // from small to big
        if (checkClass(TextDecoding.decode(new byte[]{},40))){
            // Class names are tried in a fixed order and the first one that loads decides the
            // code, so order matters if several are present; only 1001 and 1002 change the menu in
            // initPopMenuVisible.
            mCurrentChannel = 1001; return mCurrentChannel;
        }
        if (checkClass(TextDecoding.decode(new byte[]{},44))){
            mCurrentChannel = 1002; return mCurrentChannel;
        }
        if (checkClass(StringDecoder.decode(new byte[]{},199))){
            mCurrentChannel = 1003; return mCurrentChannel;
        }
        if (checkClass(TextDecoding.decode(new byte[]{},85))){
            mCurrentChannel = 1004; return mCurrentChannel;
        }
        if (checkClass(TextDecoding.decode(new byte[]{},245))){
            mCurrentChannel = 1005; return mCurrentChannel;
        }
        // default -1
        return -1;
    }
    /**
     * Class.forName also runs the class's static initializer; catching Throwable makes both a
     * missing class and an error during loading count as absent.
     */
    private static boolean checkClass(String clsName) {
        try {
            Class.forName(clsName);
            return true;
        } catch (Throwable e) {
            //不存在就会报错，捕获即可
        }
        return false;
    }

    /**
     * 当前界面判断
     */
    private static boolean checkGameActivity(Activity act){
        // The runtime class name of act must equal one of two manifest metadata values, one under
        // a key taken from AppConfig and one under a fixed key; if a lookup yields null, equals
        // returns false for that value.
        String curAct = act.getClass().getName();
        String cfgKey = AppConfig.getInstance().getGameKey();
        String cfgAct = DeviceUtils.getMetaData(act, cfgKey);
        String cfgBackup = DeviceUtils.getMetaData(act, TextDecoding.decode(new byte[]{},27));
        Logger.debugWithStack(TextDecoding.decode(new byte[]{},127), TextDecoding.decode(new byte[]{},36) + curAct + TextDecoding.decode(new byte[]{},226) + cfgKey + StringDecoder.decode(new byte[]{},158)+ cfgBackup + StringDecoder.decode(new byte[]{},110) + cfgAct);
        return curAct.equals(cfgAct) || curAct.equals(cfgBackup);
    }

    /**
     * clear pop
     */
    private static void clearPopWindowDismissQeque() {
        // Cancelling a task that has already run does nothing harmful; TimerTask.cancel only
        // returns false in that case.
        if (mPopWindowDismissQeque.isEmpty()) {
            return;
        }
        for (TimerTask tt : mPopWindowDismissQeque) {
            if (tt != null) {
                tt.cancel();
            }
        }
        mPopWindowDismissQeque.clear();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: the 55dp float at density 3.0
     * gives 55 * 3 + 0.5 = 165.5, so 165 px.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dismiss pop window
     */
    public static void dismissPopWindow() {
        // Posted to the main thread because the dismiss task calls this from the Timer thread; the
        // isShowing check makes repeated calls do nothing.
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }
            }
        });
    }

    /**
     * 首次显示, 4秒后显示
     */
    private static void firstShow() {
        // Runs 4000 ms after initPopWindow, one second after the float appears; the menu opens
        // only if the float is not hidden, but a dismiss task is scheduled either way.
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!mFloatView.isHidden()){
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{},144), StringDecoder.decode(new byte[]{},166)+mFloatXOff +TextDecoding.decode(new byte[]{},247)+mFloatYOff);
                    popMenu(mFloatXOff, mFloatYOff);
                }
                schedule();
            }
        }, FIRST_SHOW_TIME + 1000);
    }

    /**
     * timer task
     */
    private static TimerTask genDismissTask() {
        // A new task is built on every call because a TimerTask can be scheduled only once;
        // scheduling it again throws IllegalStateException.
        return new TimerTask() {
            @Override
            public void run() {
                // hidden pop
                dismissPopWindow();
                // hidden float
                mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
            }
        };
    }

    /**
     * 获取界面
     */
    private static Pair<Boolean, Activity> getRunningActivity() {
        // 顶层 activity
        Activity topActivity = AdManager.getInstance().getCurrentActivity();
        // Falls back to the last known activity when there is no current one; first is false when
        // neither exists or the chosen activity is finishing or destroyed, and isDestroyed is only
        // called on API 17 and above, where it exists.
        if (topActivity == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{},34), StringDecoder.decode(new byte[]{},179));
            topActivity = AdManager.getInstance().getLastActivity();
            if (topActivity == null) {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{},171), StringDecoder.decode(new byte[]{},101));
                return new Pair<>(false, null);
            }
        }
        // finishing
        if (topActivity.isFinishing()) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{},193), StringDecoder.decode(new byte[]{},87));
            return new Pair<>(false, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && topActivity.isDestroyed()) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{},160), TextDecoding.decode(new byte[]{},53));
            return new Pair<>(false, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && topActivity.isDestroyed()) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{},19), StringDecoder.decode(new byte[]{},149));
            return new Pair<>(false, null);
        }
        return new Pair<>(true, topActivity);
    }

    /**
     * set x/y default offset(left || right)
     */
    private static void initDefaultXy() {
        // On the right edge x = -(popup width + 10), so with a 300 px popup x is -310 and the menu
        // sits to the left of the float; on the left edge x = float width + 10.
        if (mFloatView.isRightFloat()){
            Logger.debugWithStack(StringDecoder.decode(new byte[]{},233), StringDecoder.decode(new byte[]{},17));
            mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
        }else{
            Logger.debugWithStack(TextDecoding.decode(new byte[]{},153), TextDecoding.decode(new byte[]{},223));
            mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
        }
        // showAsDropDown places the popup below the anchor, so subtracting the float height moves
        // it up to the float's top, and subtracting half the height difference centres it: a 165
        // px float and a 265 px popup give -165 - 50 = -215.
        mFloatYOff = -mFloatView.mHeight + -(mUnionDialogView.getHeight() - mFloatView.getHeight())/2;
        Logger.debugWithStack(StringDecoder.decode(new byte[]{},189), StringDecoder.decode(new byte[]{},145) + mFloatXOff + TextDecoding.decode(new byte[]{},29) + mFloatYOff + TextDecoding.decode(new byte[]{},146)
                + mFloatView.mWidth + TextDecoding.decode(new byte[]{},91) + mFloatView.mHeight + StringDecoder.decode(new byte[]{},166) + mUnionDialogView.getWidth() + TextDecoding.decode(new byte[]{},18) + mUnionDialogView.getHeight() + TextDecoding.decode(new byte[]{},69)
                + mFloatView.isRightFloat());
    }

    /**
     * set float view onClick
     */
    private static void initFloatViewOnClick(){
        // Pending dismiss tasks are cancelled first so an old countdown cannot close a menu opened
        // by this click; y keeps the value from initDefaultXy while x is recomputed because the
        // float may have been dragged to the other edge.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{},2), StringDecoder.decode(new byte[]{},143) + isShowingPopMenu);
                clearPopWindowDismissQeque();
                if (isShowingPopMenu){
                    dismissPopWindow();
                    mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
                    return;
                }
                clearPopWindowDismissQeque();
                // calculate x
                if (mFloatView.isRightFloat()){
                    mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{},203), StringDecoder.decode(new byte[]{},213) + mFloatXOff + TextDecoding.decode(new byte[]{},204) + mFloatYOff);
                    if (!mFloatView.isHidden()){
                        popMenu(mFloatXOff, mFloatYOff);
                    }
                }else{
                    mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{},69), StringDecoder.decode(new byte[]{},112)+mFloatXOff+TextDecoding.decode(new byte[]{},50)+mFloatYOff);
                    if (!mFloatView.isHidden()){
                        popMenu(mFloatXOff, mFloatYOff);
                    }
                }
                // Scheduled even when the float is hidden and no menu opened, so the hide step
                // runs again after five seconds.
                schedule();
            }
        });
    }

    /**
     * 根据渠道和配置显示菜单项
     */
    private static void initPopMenuVisible(){
        // Code 1001 shows email and more games, 1002 shows email only, and any other code shows
        // neither; music and notice depend on config. Each call adds to mVisibleCnt, which reaches
        // 6 when every item is shown.
        int channelId = checkChannel();
        if (channelId == 1001){
            mBtnEmail.setVisibility(View.VISIBLE); mVisibleCnt++;
            mBtnMoreGame.setVisibility(View.VISIBLE); mVisibleCnt++;
        }else if (channelId == 1002){
            mBtnEmail.setVisibility(View.VISIBLE); mVisibleCnt++;
        }
        // 背景音乐
        if (BgMusicManager.openBgMusic()){
            mBtnMusic.setVisibility(View.VISIBLE); mVisibleCnt++;
        }
        // 公告
        if (isShowNotice()){
            mBtnNotice.setVisibility(View.VISIBLE); mVisibleCnt++;
        }
    }

    /**
     * inflate pop view
     */
    private static void initPopWindow() {
        // The layout is found by name at run time through ResourceUtil rather than through a
        // compiled R field.
        Context context = AdManager.getInstance().getContext();
        // inflate
        String layoutUri = TextDecoding.decode(new byte[]{},4);
        int layoutId = ResourceUtil.getLayoutId(context, layoutUri);
        mUnionDialogView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // init pop window
        initView(mUnionDialogView);
        // The last argument makes the popup non-focusable, so key input stays with the game.
        mUnionPopWindow = new PopupWindow(mUnionDialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Outside touches plus a background drawable let the popup receive ACTION_OUTSIDE, which
        // the interceptor below handles.
        mUnionPopWindow.setOutsideTouchable(true);
        mUnionPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Deferred with post because getWidth and getHeight are 0 until the view has been laid
        // out; initShowForSize shows the popup right after this, which gives it a size.
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                // height
                initDefaultXy();
            }
        });
        // interceptor : dismiss pop window shortly after an outside touch
        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The outside touch is consumed, and the check 200 ms later skips the dismiss if
                // the float was hidden or the popup closed in the meantime; here the float hides
                // after 50 ms instead of FLOAT_VIEW_HIDDEN_TIME.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // hidden pop window
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{},202), TextDecoding.decode(new byte[]{},126));
                    MainThreadUtils.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{},219), TextDecoding.decode(new byte[]{},106));
                            if (!mFloatView.isHidden() && mUnionPopWindow.isShowing()){
                                dismissPopWindow();
                                mFloatView.hiddenFloat2(50);
                            }
                        }
                    },200);
                    return true;
                }
                return false;
            }
        });
        // Starts the 4000 ms countdown to the first automatic menu display.
        firstShow();
    }

    /**
     * 弹窗展示
     * for : 调整大小
     */
    private static void initShowForSize(){
        // Shows the popup once, invisibly and half a screen below the content view's top, so it
        // gets measured before any real display; the dismiss 1500 ms later also clears
        // isShowingPopMenu.
        int FlotViewSizeExp = dip2px(AdManager.getInstance().getContext(), mFlotViewSize);
        mFloatView.initFloat(FlotViewSizeExp, FlotViewSizeExp);
        mFloatView.setClickable(false);
        // show && hidden
        int offY = mFloatView.mScreenHeight / 2;
        mUnionPopWindow.showAsDropDown(mContentView, 0, offY);
        mUnionDialogView.setVisibility(View.INVISIBLE);
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                dismissPopWindow();
            }
        },1500);
    }

    /**
     * init view event
     */
    private static void initView(View con){
        // Every view is looked up by name under con, and all 18 lookups must succeed because the
        // code below calls methods on each result.
        int btnAgreeId = ResourceUtil.getId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},91));
        int btnEmailId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},178));
        int btnMoreGameId = ResourceUtil.getId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},58));
        int btnPrivacyId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},115));
        int btnMusicId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},130));
        int btnNoticeId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},172));

        int mMusicImgId = ResourceUtil.getId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},101));
        int mAgreeImgId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},127));
        int mPrivacyImgId = ResourceUtil.getId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},250));
        int mEmailImgId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},83));
        int mMoreGameImgId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},62));
        int mNotiveImgId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},65));

        int mAgreeTxtId = ResourceUtil.getId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},10));
        int mPrivacyTxtId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},195));
        int mEmailTxtId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},242));
        int mMoreGameTxtId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},162));
        int mNotiveTxtId = ResourceUtil.getId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},164));
        int mMusicTxtId = ResourceUtil.getId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},255));

        // find
        mBtnAgreement = con.findViewById(btnAgreeId);
        mBtnEmail = con.findViewById(btnEmailId);
        mBtnMoreGame = con.findViewById(btnMoreGameId);
        mBtnPrivacy = con.findViewById(btnPrivacyId);
        mBtnMusic = con.findViewById(btnMusicId);
        mBtnNotice = con.findViewById(btnNoticeId);
        // img
        mMusicImg = con.findViewById(mMusicImgId);
        mAgreeImg = con.findViewById(mAgreeImgId);
        mPrivacyImg = con.findViewById(mPrivacyImgId);
        mEmailImg = con.findViewById(mEmailImgId);
        mMoreGameImg = con.findViewById(mMoreGameImgId);
        mNotiveImg = con.findViewById(mNotiveImgId);
        // txt
        mAgreeTxt = con.findViewById(mAgreeTxtId);
        mPrivacyTxt = con.findViewById(mPrivacyTxtId);
        mEmailTxt = con.findViewById(mEmailTxtId);
        mMoreGameTxt = con.findViewById(mMoreGameTxtId);
        mNotiveTxt = con.findViewById(mNotiveTxtId);
        // All fields must be assigned before the next two calls, which use them; visibility goes
        // first because sizing reads mVisibleCnt.
        mMusicTxt = con.findViewById(mMusicTxtId);
        // visible
        initPopMenuVisible();
        // menu adjust
        adjustMenuViewSize();
        // event
        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                AdManager.getInstance().openUserAgreement();
            }
        });
        // Unlike the other items, this keeps the menu open and restarts the five second countdown;
        // the callback sets the label and icon to match the new play state.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPopWindowDismissQeque();
                schedule();
                BgMusicManager.openMusicSw(new BgMusicManager.MusicCallback() {
                    @Override
                    public void onMusic(boolean play) {
                        if (play){
                            mMusicTxt.setText(TextDecoding.decode(new byte[]{},149));
                            mMusicImg.setImageResource(ResourceUtil.getDrawableId(AdManager.getInstance().getContext(),TextDecoding.decode(new byte[]{},36)));
                        }else{
                            mMusicTxt.setText(TextDecoding.decode(new byte[]{},106));
                            mMusicImg.setImageResource(ResourceUtil.getDrawableId(AdManager.getInstance().getContext(),StringDecoder.decode(new byte[]{},167)));
                        }
                    }
                });
            }
        });
        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();

                // The second config key wins when it is non-empty, and a built-in default is used
                // when both are empty; the tip is shown on the current activity, not the one the
                // float was built on.
                String contact = AdManager.getInstance().getConfigVigameValue(TextDecoding.decode(new byte[]{},157));
                String contactOverride = AdManager.getInstance().getConfigVigameValue(TextDecoding.decode(new byte[]{},220));
                if (!TextUtils.isEmpty(contactOverride)){
                    contact = contactOverride;
                }
                if (TextUtils.isEmpty(contact)){
                    contact = StringDecoder.decode(new byte[]{},221);
                }

                // 显示
                TipHelper tipHelper = new TipHelper(AdManager.getInstance().getCurrentActivity());
                tipHelper.showTip2(StringDecoder.decode(new byte[]{},29), contact);
            }
        });
        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                AdManager.getInstance().openMoreGame();
            }
        });
        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
        mBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWindow();
                // The dialog is built on whichever activity is current at click time.
                showNoticeDialog(AdManager.getInstance().getCurrentActivity());
            }
        });
    }

    /**
     * 是否显示公告
     */
    public static boolean isShowNotice(){
        // A missing or empty config value means no notice; otherwise the value is compared with a
        // fixed string, ignoring case.
        String txtFlag = AppConfig.getInstance().getValue(StringDecoder.decode(new byte[]{},27));
        if (TextUtils.isEmpty(txtFlag)){
            return false;
        }
        return txtFlag.equalsIgnoreCase(StringDecoder.decode(new byte[]{},62));
    }

    /**
     * 弹窗
     */
    private static void popMenu(int x, int y){
        // visiable
        mUnionDialogView.setVisibility(View.VISIBLE);
        // The background drawable is looked up and set again on every display.
        String ubgName = StringDecoder.decode(new byte[]{},8);
        int ubgId = ResourceUtil.getDrawableId(AdManager.getInstance().getContext(), ubgName);
        mUnionDialogView.setBackgroundResource(ubgId);
        // When DeviceUtil2.isAndroid7() returns true the popup is not shown here at all; only the
        // content visibility and background change.
        if (!DeviceUtil2.isAndroid7()){
            mUnionPopWindow.showAsDropDown(mFloatView, x, y);
            // update re-applies the offsets with the popup's measured size after it has been
            // shown.
            mUnionPopWindow.update(mFloatView, x, y, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());
            Logger.debugWithStack(StringDecoder.decode(new byte[]{},110), StringDecoder.decode(new byte[]{},164) + x + StringDecoder.decode(new byte[]{},139) + y + TextDecoding.decode(new byte[]{},253)
                    + mUnionDialogView.getWidth() + StringDecoder.decode(new byte[]{},221) + mUnionDialogView.getHeight());
        }
    }

    /**
     * 定时任务
     */
    private static void schedule() {
        // get schedule
        TimerTask tt = genDismissTask();
        // que
        mPopWindowDismissQeque.add(tt);
        // tt
        mTimer.schedule(tt, POP_WINDOW_DISMISS_TIME);
    }

    /**
     * 显示悬浮菜单
     */
    public static void showFloat(){
        // A non-game activity makes the posted check call showFloat again, which uses up another
        // try; no usable activity ends the retries without another call.
        mInitTimes++;
        if (mInitTimes >= MAX_INIT_TIMES){
            // max init
            return;
        }
        // post
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, Activity> pair = getRunningActivity();
                if (!pair.first) {
                    return;
                }
                Activity act = pair.second;
                // 游戏 Activity 验证
                if (!checkGameActivity(act)){
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{},123), StringDecoder.decode(new byte[]{},41));
                    showFloat();
                    return;
                }
                showFloatView(act);
            }
        }, 5000L);
    }

    /**
     * show float
     */
    public static void showFloatView(final Activity act) {
        // checked
        if (showed) {
            return;
        }
        // get content view
        mContentView = act.findViewById(android.R.id.content);
        // Returning here leaves showed false, so a later call can try again.
        if (mContentView == null) {
            return;
        }
        // Set before the post so a second call made while this setup is still pending returns
        // early.
        showed = true;
        // delay after content view
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                // new float
                Logger.debugWithStack(StringDecoder.decode(new byte[]{},80), TextDecoding.decode(new byte[]{},54) + act.getClass().getName());
                // The order matters: the popup callbacks and initDefaultXy read mFloatView, so it
                // is created first, and initShowForSize needs the popup from initPopWindow.
                mFloatView = new FloatView(act);
                mFloatView.loadFloatInitPosition();
                mFloatView.setOnTouchListener(new FloatTouchListener());
                initFloatViewOnClick();
                // new pop
                initPopWindow();
                initShowForSize();
                // first show
                MainThreadUtils.postDelayed2(new Runnable() {
                     @Override
                    public void run() {
                        mFloatView.firstShowFloat();
                    }
                },FIRST_SHOW_TIME);
            }
        });
    }

    /**
     * float touch listener
     */
    public static class FloatTouchListener implements View.OnTouchListener {
        // touch
        public int touchSlop = 0;
        // min slop
        public final int MIN_TOUCH_SLOP = 10;
        /**
         * touchSlop counts MOVE events, not pixels. After 10 MOVE events in one gesture, isMoved
         * is true and onTouch returns true, which consumes the rest of the gesture, including
         * ACTION_UP, so no click fires after a drag. Earlier events return false and reach the
         * view's own handling.
         */
        public boolean isMoved;

        /**
         * The private constructor still lets the enclosing class create instances, as
         * showFloatView does.
         */
        private FloatTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // action
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMoved = false;
                    touchSlop = 0;
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{},207), TextDecoding.decode(new byte[]{},86) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchSlop++;
                    if (touchSlop >= MIN_TOUCH_SLOP) {
                        isMoved = true;
                    }
                    // Keeps isShowingPopMenu in step with the popup while the float is dragged.
                    isShowingPopMenu = mUnionPopWindow.isShowing();
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{},153), StringDecoder.decode(new byte[]{},185) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{},138), StringDecoder.decode(new byte[]{},167) + isShowingPopMenu);
                    break;
            }
            return isMoved;
        }
    }

    /**
     * 游戏公告： dialog
     */
    private static void showNoticeDialog(Activity act) {
        // Style, layout and text view are looked up by name, and a null text view would fail at
        // setOnClickListener.
        int styleId = ResourceUtil.getStyleId(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{},156));
        int idId = ResourceUtil.getId(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{},227));
        int layoutId = ResourceUtil.getLayoutId(act, TextDecoding.decode(new byte[]{},59));
        Logger.debugWithStack(TextDecoding.decode(new byte[]{},29), TextDecoding.decode(new byte[]{},203) + styleId + StringDecoder.decode(new byte[]{},199) + layoutId + StringDecoder.decode(new byte[]{},61) + idId);
        // get dialog
        Dialog dialog = new Dialog(act, styleId);
        // setContentView
        View layout = LayoutInflater.from(act).inflate(layoutId, null);
        TextView noticeTxt = layout.findViewById(idId);
        noticeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(layout);
        // cancel
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // show
        dialog.show();
        // setLayout
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is set to 90% of the screen after show(), so a 1080 px wide screen gives 972
        // px, and the height wraps the content.
        layoutParams.width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.9);//指定具体宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }
}
