package app.ad.sdk.core.runtime.report;

import android.os.SystemClock;

/** Notes which request was made and when. */
public class RequestTracker {
    public String method;
    public long time;

    public void track(String method) {
        this.method = method;
        this.time = SystemClock.elapsedRealtime();
    }
}
