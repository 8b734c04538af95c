/*
 * Shared SDK state: the app context, the foreground activity, a foreground or background state,
 * and pending tasks offered at each transition. dispatchResumeTasks and dispatchPauseTasks update
 * state at once and hand a pass over pendingTasks to MainThread.runAtFrontOfMainQueue. Each task
 * decides by its return value whether it is dropped. A single instance is built lazily through
 * InstanceHolder.
 */
package app.image.decode;
import app.util.MainThread;
import app.util.ProcessNameUtils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdkConfig {

    /**
     * Must be set before isForeground first runs while state is UNKNOWN, because the process check
     * reads it.
     */
    public Context context;
    public final List<PendingTask> pendingTasks = new ArrayList<>();
    // Hash of the tracked foreground activity, 0 while in background.
    public int activityCount = 0;
    public volatile Activity currentActivity;
    public volatile int state = State.UNKNOWN;
    /**
     * True only while one task's callback runs inside a dispatch pass.
     */
    public volatile boolean dispatching = false;
    /**
     * Stays -1 until ActivityCallbacks.onActivityResumed sets it to 0 or 1 from the first usable
     * intent.
     */
    public volatile int intentFlag = -1;

    public static class State {
        public static int UNKNOWN = -1;
        public static int BACKGROUND = 0;
        public static int FOREGROUND = 1;
    }

    public static class InstanceHolder {

        /**
         * Built when InstanceHolder is first initialized, which the JVM does once, under its
         * class-initialization lock.
         */
        public static final SdkConfig INSTANCE = new SdkConfig();
        public static SdkConfig getInstance(){
            return INSTANCE;
        }
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 对当前生命周期状态进行判定
     */
    public boolean isForeground() {
        // Before any lifecycle event has set a state, this falls back to whether this is the main
        // process: the main process counts as foreground, any other as background, and the answer
        // is kept in state.
        if (state == State.UNKNOWN) {
            state = ProcessNameUtils.isMainProcess(context) ?
                    State.FOREGROUND : State.BACKGROUND;
        }
        return state == State.FOREGROUND;
    }

    public final void dispatchResumeTasks() {
        // state changes before the posted pass runs, so isForeground reports the new state while
        // the tasks are still waiting.
        state = State.FOREGROUND;
        MainThread.runAtFrontOfMainQueue(new Runnable() {
            @Override
            public void run() {
                Iterator<PendingTask> it = pendingTasks.iterator();
                while (it.hasNext()) {
                    PendingTask pendingTask = it.next();
                    dispatching = true;
                    // Removal goes through the iterator. A task that changed pendingTasks directly
                    // during this loop would make the ArrayList iterator throw
                    // ConcurrentModificationException.
                    if (pendingTask.shouldRemoveOnResume()) {
                        it.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    public final void dispatchPauseTasks() {
        state = State.BACKGROUND;
        MainThread.runAtFrontOfMainQueue(new Runnable() {
            @Override
            public void run() {
                Iterator<PendingTask> it = pendingTasks.iterator();
                while (it.hasNext()) {
                    PendingTask pendingTask = it.next();
                    dispatching = true;
                    // Same pass as on resume, but each task is asked about the move to the
                    // background.
                    if (pendingTask.shouldRemoveOnPause()) {
                        it.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    public interface PendingTask {

        /**
         * 进入前台时调用，返回 true 表示移除该任务
         */
        boolean shouldRemoveOnResume();

        /**
         * 进入后台时调用，返回 true 表示移除该任务
         */
        boolean shouldRemoveOnPause();
    }

    public final void logEvent(String value, Activity activity) {
    }

}
