/*
 * Runs the callback's manager's checkAndShow with the callback's delayed flag when executed.
 */
package app.popup;

public class DeferredRetryRunnable implements Runnable {
    public final ResultCallback r;

    public DeferredRetryRunnable(ResultCallback r) {
        this.r = r;
    }

    @Override
    public void run() {
        this.r.m.checkAndShow(this.r.delayed);
    }
}
