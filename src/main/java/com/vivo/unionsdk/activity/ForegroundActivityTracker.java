/*
 * Extends the activity map to remember which activity is in front and to push app-level state
 * changes to the account lifecycle tracker singleton. On resume, the activity's hash becomes the
 * foreground hash if its class name passes ActivityClassFilter, and the fallback hash otherwise.
 * Pause or stop of the foreground activity, the first recorded event and an emptied map are turned
 * into setState calls after the base map is updated. restoreActivities seeds the map and registers
 * this object as a listener; onEvent with 2 then unregisters it and replays states 3 and 4.
 */
package com.vivo.unionsdk.activity;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityClassFilter;
import com.vivo.unionsdk.account.lifecycle.ActivityListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityTracker extends ActivityTracker implements ActivityListener
{
    /**
     * Hash of the last resumed activity whose class passed the filter, 0 until set. It is not
     * cleared on destroy, so a stale value makes getForegroundActivity fall back.
     */
    private int foregroundHash;
    /**
     * Hash of the last resumed activity whose class did not pass the filter.
     */
    private int fallbackHash;

    /**
     * Copies only hashes not already tracked, so existing entries win. A copied entry in state 3
     * becomes foreground without the class filter. If several are in state 3, the last one in
     * ascending key order wins.
     */
    public void restoreActivities(SparseArray<ActivityInfo> activities) {

        for (int i = 0; i < activities.size(); i++) {
            int hash = activities.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 76),
                StringDecoder.decode(new byte[]{}, 238) + hash);
            if (this.activities.get(hash) == null) {
                this.activities.put(hash, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    foregroundHash = hash;
                }
            }
        }

        // Registered after the copy, so onEvent sees the restored entries.
        com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().addListener(this);
    }

    public Activity getForegroundActivity() {

        // Uses the foreground entry first. The fallback entry is used only when that entry is
        // missing, and null is returned if both are missing.
        ActivityInfo info = activities.get(foregroundHash);
        String log = StringDecoder.decode(new byte[]{}, 11) + foregroundHash +
                     StringDecoder.decode(new byte[]{}, 86) + info;
        LOG.d(TextDecoding.decode(new byte[]{}, 37), log);
        if (info != null) {
            return info.mActivity;
        } else {
            ActivityInfo fallbackInfo = activities.get(fallbackHash);
            return fallbackInfo != null ? fallbackInfo.mActivity : null;
        }
    }

    @Override
    public void updateActivityState(Activity activity, int state) {
        int hashCode = activity.hashCode();

        // Measured before the base update, so it is true only when the map was empty before this
        // event.
        boolean isFirstActivityCreated = activities.size() == 0;

        boolean isForegroundActivityPaused = false;
        boolean isForegroundActivityStopped = false;

        // Resume reassigns the foreground or fallback hash; other states matter here only for the
        // current foreground activity.
        if (state == 3) {

            if (ActivityClassFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(TextDecoding.decode(new byte[]{}, 118),
                    StringDecoder.decode(new byte[]{}, 188));
                this.foregroundHash = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 91),
                    StringDecoder.decode(new byte[]{}, 163));
                this.fallbackHash = hashCode;
            }
        }
        else if (foregroundHash == hashCode)
        {

            // Only stop and pause of the foreground hash raise flags; destroying it does not.
            if (state == 5) {
                LOG.d(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 70));
                isForegroundActivityStopped = true;
            }

            else if (state == 4) {
                LOG.d(TextDecoding.decode(new byte[]{}, 173),
                    StringDecoder.decode(new byte[]{}, 154));
                isForegroundActivityPaused = true;
            }
        }

        String log = TextDecoding.decode(new byte[]{}, 172) + hashCode +
                     StringDecoder.decode(new byte[]{}, 29) + state;
        LOG.i(StringDecoder.decode(new byte[]{}, 141), log);

        // The base update runs before the checks below so that the emptiness test at the end sees
        // a removal caused by this destroy.
        super.updateActivityState(activity, state);

        // While the lifecycle tracker reports state 1, the map is still updated but no state is
        // pushed.
        if (com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().getState() == 1) {
            return;
        }

        // Several setState calls can fire in order within one event. A first event that resumes a
        // filtered activity pushes 3 then 4. Stopping the foreground activity pushes 7, and
        // pausing it pushes 5.
        if (isFirstActivityCreated) {
            com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(3);
        }

        if (isForegroundActivityStopped) {
            com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(7);
        }

        if (isForegroundActivityPaused) {
            com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(5);
        } else if (state == 3 &&
                   ActivityClassFilter.matches(activity.getClass().getCanonicalName())) {
            com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(4);
        }

        // Destroying the last tracked activity pushes 6 after any earlier push in the same call.
        if (activities.size() == 0) {
            com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(6);
        }

    }

    @Override
    public void onEvent(int state) {

        // Only event 2 is handled, and the listener is removed first so this runs once. It then
        // pushes 3 if any activity is tracked and 4 if the foreground hash still has an entry, so
        // both can fire, in that order.
        if (state == 2) {
            com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().removeListener(this);

            if (this.activities.size() > 0) {
                com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(3);
            }

            ActivityInfo info = activities.get(foregroundHash);
             if (info != null)  {
                com.vivo.unionsdk.account.lifecycle.ActivityTracker.getInstance().setState(4);
            }
        }
    }
}
