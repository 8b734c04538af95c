/*
 * Keeps a single numeric state and a list of listeners for the whole process. setState broadcasts
 * each change to a snapshot of the listeners on the calling thread; a repeated value is only
 * logged. addListener replays the steps leading up to the current state to each newcomer on the UI
 * thread. Foreground-activity lookup is delegated to ForegroundActivityTracker, which init wires
 * to the context and seeds from the saved activity info.
 */
package com.vivo.unionsdk.account.lifecycle;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.vivo.unionsdk.activity.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
    /**
     * Starts at 1.
     */
    private int state;
    private List<ActivityListener> listeners;
    private ForegroundActivityTracker tracker;

    public int getState() {
        return this.state;
    }

    /**
     * A dispatch already in progress still reaches the removed listener, because setState iterates
     * over a copy.
     */
    public void removeListener(ActivityListener activityListener) {
        this.listeners.remove(activityListener);
    }

    private ActivityTracker() {
        state = 1;
        listeners = new ArrayList<>();
        tracker = new ForegroundActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return Holder.getInstance();
    }

    // Replays on the UI thread every state step up to the current one for a newly added listener.
    private void notifyInitialState(final ActivityListener cbk) {
        // Captured before posting, so the replay reflects the state when the listener was added,
        // not when the task runs.
        final int initialState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
            // Worked cases: state 5 replays 1, 2, 3; state 4 replays 1 to 4; state 6 replays 1, 2;
            // state 1 or any unlisted value replays only 1.
            cbk.onEvent(1);
            if (initialState == 2 || initialState == 6) {
                cbk.onEvent(2);
            }

            if (initialState == 3 || initialState == 5 || initialState == 7) {
                cbk.onEvent(2);
                cbk.onEvent(3);
            }

            if (initialState == 4) {
                cbk.onEvent(2);
                cbk.onEvent(3);
                cbk.onEvent(4);
            }

            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> nfo) {
        tracker.registerCallbacks(context);
        tracker.restoreActivities(nfo);
    }

    public Activity getActivity() {
        return tracker.getForegroundActivity();
    }

    /**
     * A listener already present is not added twice, but it still receives the replay again.
     */
    public void addListener(ActivityListener al) {
        if (!listeners.contains(al)) {
            listeners.add(al);
        }

        notifyInitialState(al);
    }

    public void setState(int state) {
        if (this.state == state) {
            String msg = StringDecoder.decode(new byte[]{}, 239) + state;
            LOG.d(TextDecoding.decode(new byte[]{}, 245), msg);
        } else {
            this.state = state;
            String msg = StringDecoder.decode(new byte[]{}, 161) + state;
            LOG.d(TextDecoding.decode(new byte[]{}, 245), msg);
            // The copy lets listeners add or remove listeners from inside onEvent without breaking
            // the iteration.
            List<ActivityListener> cbks = new ArrayList<>(listeners);
            Iterator<ActivityListener> cbksIter = cbks.iterator();
            while (cbksIter.hasNext()) {
                ActivityListener cbk = cbksIter.next();
                cbk.onEvent(state);
            }
        }
    }
    /**
     * The JVM creates the instance on the first access to Holder, under its own
     * class-initialization lock.
     */
    public static class Holder {
        private static final ActivityTracker instance;

        public static ActivityTracker getInstance() {
            return instance;
        }

        static {
            instance = new ActivityTracker();
        }
    }
}
