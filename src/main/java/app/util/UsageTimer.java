/*
 * Tracks app usage time through a shared instance: init stores a first-start time in MmkvStore
 * when none is saved and takes the current time as lastTime, and the getters measure from those
 * fields, clamping to 0 when the clock isn't past them.
 */
package app.util;

import app.base.SingletonBase;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class UsageTimer extends SingletonBase {
    public long startTime;
    public long lastTime;

    public static UsageTimer sharedInstance() {
        return (UsageTimer) getInstance(UsageTimer.class);
    }

    public void init() {
        long nowT = System.currentTimeMillis();
        long startT = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 217), 0);
        this.startTime = startT;
        // First run: remember when the app was started for the first time
        if (0 == startT) {
            MmkvStore.putLong(TextDecoding.decode(new byte[]{}, 207), nowT);
            this.startTime = nowT;
        }
        long lt = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 177), 0);
        MmkvStore.putLong(TextDecoding.decode(new byte[]{}, 118), nowT);
        this.lastTime = nowT;
    }

    public long getElapsedMillis() {
        long now = System.currentTimeMillis();
        if (now > this.startTime) {
            return now - this.startTime;
        }
        return 0;
    }

    public int getElapsedSeconds() {
        long now = System.currentTimeMillis();
        if (now > this.lastTime) {
            // Whole seconds, truncated: 2999 ms since lastTime gives 2; before init both fields
            // are 0, so results count from the epoch.
            return (int) ((now - this.lastTime) / 1000);
        }
        return 0;
    }
}
