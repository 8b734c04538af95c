/*
 * Loads native ads through the ad SDK and makes a loaded ad clickable and playable by wrapping the
 * host's ad view in a VivoNativeAdContainer. A load starts at loadAD, which may delay the first
 * request until 3 seconds after SDK init, then goes to loadNativeAD. That creates a VivoNativeAd
 * whose LoadListener builds NativeAdData and stores it in mNativeBeans. When the host renders the
 * ad, RegisterCallback calls registerView. The per-ad SparseArrays are keyed by AdParam ad id.
 * tVideoView holds one video view at a time, and onPause, onResume, closeMsg and onDestroy act on
 * it; onResume is also driven by the activity callback registered in the constructor.
 */
package ad.nativead.splash;

import ad.manager.AdManager;
import ad.manager.AdHost2;
import ad.manager.AdParam;
import ad.manager.NativeAdProxy;
import ads.nativead.view.NativeAdData;
import ad.view.helper.AdSdkManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.device.DeviceOrientationUtil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.xd.xxshsj.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class AdCloseListener
{
    private static final String TAG = null;
    /**
     * The single video view that onPause, onResume, closeMsg and onDestroy act on. Each video
     * registration overwrites it, so after two video ads only the later one is controlled.
     */
    private NativeVideoView tVideoView;
    /**
     * Loaded ad data per ad id. LoadListener puts an entry only when a load succeeds;
     * clearTimeOutAd and CloseCallback remove it.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray();
    /**
     * Ad views per ad id. clearTimeOutAd takes a view off screen before dropping it; CloseCallback
     * only drops the reference.
     */
    SparseArray<View> mNativeViews = new SparseArray();
    /**
     * Filled only on the video path of registerView and emptied by clearTimeOutAd.
     */
    private SparseArray<AdParam> msgParams = new SparseArray();
    /**
     * Makes the 3-second startup delay apply to the first loadAD call only.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * Recorded in registerView; the lifecycle callback compares against it by identity.
     */
    private Activity currentActivity;
    /**
     * Set by the layout listener in registerView from the class name of the container's first
     * child. onResume reads it to decide whether to pause before starting.
     */
    public boolean isQQVideo;
    /**
     * Each instance registers its own application-wide lifecycle callback. Only the resume event
     * is acted on.
     */
    public AdCloseListener ()
    {
        Application application = app.di.AppContextHelper.getInstance().getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override public void onActivityCreated (@NonNull Activity activity, Bundle bundle){}
            @Override public void onActivityStarted (@NonNull Activity activity){}
            @Override public void onActivityResumed (@NonNull Activity activity)
            {
                // Before registerView runs, currentActivity is null, so no resume is forwarded.
                // After that, only the very activity object recorded there triggers onResume.
                if ((currentActivity != null)&&(currentActivity == activity))
                {
                    onResume();
                }
            }
            @Override public void onActivityPaused (@NonNull Activity activity){}
            @Override public void onActivityStopped (@NonNull Activity activity){}
            @Override public void onActivitySaveInstanceState (@NonNull Activity activity, @NonNull Bundle bundle){}
            @Override public void onActivityDestroyed (@NonNull Activity activity){}
        });
    }
    /**
     * @param view 容器view，该view包括广告的所有元素
     * @param clickViews 需要点击响应的view的list
     */
    final void registerView (final ViewGroup view, List<View> clickViews, final AdParam adParam,
                             ViewGroup.LayoutParams layoutParam, final NativeAdData adData)
    {
        // The NativeResponse placed in the data by LoadListener. If it is null, a load failure is
        // reported and the method returns before any view is moved.
        NativeResponse response = (NativeResponse) adData.getData ();
        if (response == null)
        {
            adParam.onLoadFailed (TextDecoding.decode (new byte[]{}, 41), StringDecoder.decode (new byte[]{}, 199), "", "");
            return;
        }
        currentActivity = AdManager.getInstance().getCurrentActivity();
        // Built with the application context, not the activity.
        VivoNativeAdContainer vContainer = new VivoNativeAdContainer(app.di.AppContextHelper.getInstance().getApplication());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
        {
            // With no params from the caller, the container takes the view's own params, so it
            // fills the same slot the view had in its parent.
            if (layoutParam == null)
            {
                layoutParam = view.getLayoutParams();

            }
            // 将view从父view中移除，再添加一个VivoNativeAdContainer
            parent.removeView(view);

            parent.addView(vContainer, layoutParam);

            // The original view becomes the container's only child, sized to wrap its content.
            vContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else
        {
            /**
             * 没有父容器，手动将子View移到vContainer中
             */
            List<View> tempViews = new ArrayList();
            // Children are copied into lists first because removing them while walking by index
            // would shift the indexes and skip every other child.
            List<ViewGroup.LayoutParams> tempParams = new ArrayList();
            for (int i = 0; i < view.getChildCount(); i++)
            {
                View childAt = view.getChildAt(i);
                tempViews.add(childAt);
                ViewGroup.LayoutParams tempParam = view.getChildAt(i).getLayoutParams();
                tempParams.add(tempParam);
            }
            for (int j = 0; j < tempViews.size(); j++)
            {
                // Each move is wrapped separately, so a child that fails to move is logged and the
                // rest still move into the container.
                try
                {
                    View remove = tempViews.get(j);
                    view.removeView(remove);
                    vContainer.addView(remove, tempParams.get(j));

                } catch (Exception e)
                {
                    Logger.debug (TextDecoding.decode (new byte[]{}, 13), StringDecoder.decode (new byte[]{}, 150) + e.getMessage());
                }
            }
            //只好多套一层
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The container, now holding all the old children, goes back into the emptied view,
            // filling its width and centered.
            fp.gravity = Gravity.CENTER;
            view.addView(vContainer, fp);
        }
        /**
         * 若是视频广告，注册时传递video view 和 view container
         */
        if (TextUtils.equals(adData.getRenderType (), TextDecoding.decode (new byte[]{}, 241)))
        {

            // For video ads, LoadListener set a NativeVideoView as the media view, and this cast
            // relies on that.
            final NativeVideoView video_view = (NativeVideoView) adData.getMediaView ();


            //如果视频View存在则记录并设置布局监听

            if (video_view != null)
            {

                tVideoView = video_view;

                // A one-shot listener: it removes itself on the first layout pass. If R.id.pll is
                // not in the container or the container is empty, isQQVideo keeps its previous
                // value.
                video_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override public void onGlobalLayout ()
                    {
                        video_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View pll = vContainer.findViewById (R.id.pll);

                        if ((vContainer.getChildCount() > 0)&&(pll != null))
                        {
                            ViewGroup chileFirst = (ViewGroup) vContainer.getChildAt(0);
                            String strFirst = chileFirst.getClass().getName();
                            if (strFirst.contains(TextDecoding.decode (new byte[]{}, 216)))
                            {
                                isQQVideo = true;
                            }
                            else
                            {
                                isQQVideo = false;
                            }
                        }
                    }
                });

                //调用此方法注册自定义渲染容器、点击View、视频View


                msgParams.put(adParam.getAdId(),adParam);
                // The container serves as both the ad container and the click view. Passing the
                // video view lets the SDK drive playback inside it.
                response.registerView (vContainer, vContainer, video_view);

            } else

            {

                response.registerView (vContainer, vContainer);
            }
        } else

        {
            response.registerView (vContainer, vContainer);
        }
    }
    /**
     * Removes all per-id state for an ad that was not shown in time. The view is read from
     * mNativeViews and removed from screen before its entry is deleted, because reversing the
     * order would pass null to removeView.
     */
    public void clearTimeOutAd (AdParam adParam)
    {
        int key = adParam.getAdId();
        mNativeBeans.remove(key);
        msgParams.remove(key);
        DeviceOrientationUtil.removeView(mNativeViews.get(key));
        mNativeViews.remove(adParam.getAdId());
    }
    /**
     * 关闭时释放视频View
     */
    public void closeMsg (AdParam adParam)
    {
        // The order is pause, then release, then clear the reference, so that later lifecycle
        // calls find no view and do nothing. isQQVideo is reset so the next video starts from the
        // default resume path.
        if (tVideoView != null)
        {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.info (StringDecoder.decode (new byte[]{}, 234), StringDecoder.decode (new byte[]{}, 95));
        }
        isQQVideo = false;
    }
    /**
     * Example: if the SDK was initialised 1200 ms ago, currentInit is 1200 and the load is posted
     * 1800 ms later. If currentInit is 0 or less, or 3000 or more, the load runs at once.
     * isFirstTime is cleared before the delay, so a second call made during the wait loads
     * immediately.
     */
    public void loadAD (final AdParam adParam)
    {
        Logger.info (TextDecoding.decode (new byte[]{}, 174), StringDecoder.decode (new byte[]{}, 3) + adParam.getAdId() + StringDecoder.decode (new byte[]{}, 255) + adParam.getAdType());
        if (isFirstTime)
        {
            Logger.debugWithStack (TextDecoding.decode (new byte[]{}, 67), StringDecoder.decode (new byte[]{}, 45));
            isFirstTime = false;
            long currentInit = System.currentTimeMillis() - AdSdkManager.getInstance().getInitTime();
            // 初始化后不足3秒时，延迟到满3秒再加载
            if ((currentInit < 3000)&&(currentInit > 0))
            {
                MainThreadUtils.postDelayed2(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        Logger.debugWithStack (StringDecoder.decode (new byte[]{}, 110), StringDecoder.decode (new byte[]{}, 61));
                        loadNativeAD (adParam);
                    }
                }, 3000 - currentInit);
                return;
            }
        }
        loadNativeAD (adParam);
    }

    public void loadNativeAD (final AdParam adParam)
    {

        // Skips loading entirely when the AdParam carries one specific extra value.
        if (TextUtils.equals(adParam.getExtra(StringDecoder.decode (new byte[]{}, 211)), TextDecoding.decode (new byte[]{}, 224)))
        {
            return;
        }
        Logger.info (TextDecoding.decode (new byte[]{}, 253), StringDecoder.decode (new byte[]{}, 118) + adParam.getAdId() + TextDecoding.decode (new byte[]{}, 72) + adParam.getAdType());
        NativeAdParams params = new NativeAdParams.Builder (adParam.getPositionId()).build();
        // A new SDK loader and a new LoadListener are created for every call. The LoadListener is
        // bound to this instance and to adParam, and results arrive only through it.
        VivoNativeAd mVivoNativeAd = new VivoNativeAd (app.di.AppContextHelper.getInstance().getCurrentActivity(), params, new LoadListener (this ,adParam));

        mVivoNativeAd.loadAd();
    }

    public void onPause ()
    {

        // Pauses without releasing, so onResume can start the same view again.
        if (tVideoView != null)
        {
            Logger.info (TextDecoding.decode (new byte[]{}, 246), TextDecoding.decode (new byte[]{}, 23));
            tVideoView.pause();
        }
    }
    public void onResume ()
    {

        if (tVideoView != null)
        {
            Logger.info (StringDecoder.decode (new byte[]{}, 114), StringDecoder.decode (new byte[]{}, 195) + isQQVideo);
            try
            {
                // If isQQVideo is false, the view is paused before start. If it is true, start is
                // called directly.
                if (! isQQVideo)
                {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e)
            {
                // Errors are printed and swallowed so that the activity lifecycle callback calling
                // this never throws.
                e.printStackTrace();
            }
        }
    }
    public void onDestroy ()
    {
        if (tVideoView != null)
        {
            // The view is released, but the reference is kept.
            tVideoView.release();
            isQQVideo = false;
        }

    }

    /** Shows the native ad loaded for a splash (natSplash) through the native templates. */
    public void openSplash (AdParam adParam, AdHost2 adHost2)
    {
        NativeAdProxy.getInstance().dispatchNativeAd(adParam, adHost2);
    }

    /** The native ads take no touches from the game's screen. */
    public boolean dispatchTouchEvent (MotionEvent event)
    {
        // Returning false leaves every touch to the screen's other handlers.
        return false;
    }
}
