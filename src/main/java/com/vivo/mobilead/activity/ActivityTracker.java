/*
 * Tracks the activities of one application through a single lifecycle-callbacks object, built in
 * the private constructor and attached by register(). Creation adds the activity's simple class
 * name to an ordered list and destruction removes it, so the last entry is treated as the top of
 * the stack. Resume, and pause of the top entry, flip the shared paused flag, notify the optional
 * StateListener and forward onResume/onPause plus the foreground state to AdManager3. When a
 * destroy leaves the list empty, the network receiver is unregistered.
 */
package com.vivo.mobilead.activity;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.util.DestroyCallback;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * @Desc 记录application所有activity的生命周期
 */
public class ActivityTracker {

    private static final String TAG = StringDecoder.decode(new byte[]{56}, 89);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When non-null, onActivityDestroyed calls its onDestroy instead of removing the activity's
     * name from the list.
     */
    private DestroyCallback callback;
    private StateListener stateListener;
    /**
     * Replaced on every resume and not cleared by pause or destroy.
     */
    private Activity currentActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * 当前任务栈的所有Activity的名称
     */
    private final LinkedList<String> activityNames = new LinkedList();
    /**
     * 是否处于Pause状态
     */
    private boolean paused = false;

    public String getTopActivityName() {
        // Returns an empty string rather than null when nothing is recorded; otherwise the most
        // recently created name that has not been destroyed.
        return activityNames.isEmpty() ? "" : activityNames.getLast();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Activity的状态监听器
     */
    public interface StateListener {

        void onPause();

        void onResume();
    }

    /**
     * 懒汉式创建单例
     */
    private ActivityTracker() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Names are added on create, not on start, so list order is creation order.
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Any resumed activity clears the flag, whether or not its name is last in the
                // list.
                paused = false;
                if (stateListener != null) {
                    stateListener.onResume();
                }
                AdManager3.getInstance().onResume();
                // Always passes true here, since paused was just cleared.
                AdManager3.getInstance().setForeground(!paused);

                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the top entry's pause counts: with list [Main, Detail], pausing Main
                // changes nothing. An empty list or a nameless class also counts as top, because
                // isTopActivity returns true then.
                if (isTopActivity(activity)) {
                    paused = true;
                    if (stateListener != null) {
                        stateListener.onPause();
                    }
                    AdManager3.getInstance().onPause();
                    // Always passes false here, since paused was just set.
                    AdManager3.getInstance().setForeground(!paused);

                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (callback != null) {
                    callback.onDestroy();
                    // onDestroy() 不会正常返回
                    throw null;
                } else {
                    popActivity(activity);
                }
                // Checked after the removal, so zero means no tracked activity remains.
                if (getActivityNames().size() == 0) {
                    LogUtil.debug(getTag(), TextDecoding.decode(new byte[]{}, 189));
                    NetworkUtil.unregisterNetworkReceiver();
                }
            }
        };
    }

    /**
     * The instance is built when this holder class is first initialized, so the first
     * getInstance() call creates it, and only once.
     */
    public static class SingletonHolder {

        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }


    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 注册ActivityLifecycleCallbacks
     */
    public void register(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Map<String, Long> linkedHashMap = new LinkedHashMap<>();

    /**
     * 判断该Activity是否位于任务栈顶，任务栈为空或无法取得类名时返回true
     * 需要注意的是：只根据类名进行判断，类名相同的Activity视为同一个Activity
     *
     * @param activity
     * @return
     */
    public boolean isTopActivity(Activity activity) {
        // Only the simple name of the last entry is compared: with list [Main, Detail], a Detail
        // instance gives true and a Main instance gives false.
        if (activityNames.size() != 0 && activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return activity.getClass().getSimpleName()
                    .equals(activityNames.get(activityNames.size() - 1));
        }
        return true;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setListener(StateListener listener) {
        this.stateListener = listener;
    }

    private void pushActivity(Activity activity) {
        // Null activities and classes with an empty simple name, such as anonymous classes, are
        // not recorded.
        if (activity != null && activity.getClass() != null) {
            if (!TextUtils.isEmpty(activity.getClass().getSimpleName())) {
                String simName = activity.getClass().getSimpleName();
                // Each name is stored once, so a second instance of the same class adds nothing,
                // and destroying either instance removes the single entry.
                if (!activityNames.contains(simName)) {
                    activityNames.add(simName);
                }
            }

        }
    }

    /**
     * Returns the live list, not a copy, so changes by callers alter the tracked state.
     */
    public LinkedList<String> getActivityNames() {
        return activityNames;
    }


    private void popActivity(Activity activity) {
        if (activity != null && activity.getClass() != null) {
            if (!TextUtils.isEmpty(activity.getClass().getSimpleName())) {
                String simName = activity.getClass().getSimpleName();
                // Removing a name that is not in the list leaves it unchanged.
                activityNames.remove(simName);
            }

        }
    }

    public static String getTag() {
        return TAG;
    }
}
