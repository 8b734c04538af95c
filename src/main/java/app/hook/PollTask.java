package app.hook;

import java.util.concurrent.ScheduledFuture;

/** Run at a fixed delay until asked to stop; then it cancels itself and tells its listener once. */
public class PollTask implements Runnable {
    public volatile boolean stopRequested;
    public ScheduledFuture<?> future;
    public OnStopListener listener;
    public boolean stopped;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(OnStopListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!stopRequested || stopped) {
            return;
        }
        stopped = true;
        if (future != null) {
            future.cancel(false);
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    public interface OnStopListener {
        void onStop();
    }
}
