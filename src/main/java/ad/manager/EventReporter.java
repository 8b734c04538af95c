/*
 * Counts and filters reporting calls and turns usage patterns into summary events, each of which
 * goes through send to both Reporter and StatsReporter. trackEvent feeds three trackers: a
 * nine-call burst detector, milestone counters checked by updateStage, and a 16-slot ring shared
 * with markSlotSent. throttledReport uses a separate one-minute counting window. Ring access is
 * synchronized on slots, but the counters and timestamps list are not locked.
 */
package ad.manager;

import android.text.TextUtils;

import app.ads.core.Reporter;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.base.SingletonBase;

import com.milevio.StatsReporter;
import com.sdk.core.common.base.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends SingletonBase {

    /**
     * Holds at most nine call times, oldest first, for the burst check in trackEvent.
     */
    public ArrayList<Long> timestamps =new ArrayList<>();
    public static final EventReporter instance = new EventReporter();

    // Ring buffer of the last 16 slot states (1 = sent, 2 = failed)
    public final int[] slots = new int[16];
    /**
     * Only grows between resets; cursor % 16 picks the slot to overwrite next.
     */
    public int cursor;
    /**
     * Despite the name, this equals the number of slots currently holding 2, because each write
     * adjusts it by the change in the overwritten slot.
     */
    public int consecutiveFails;

    public int callCount;

    public int matchCount;


    public static EventReporter getInstance() {
        return instance;
    }

    public int windowCount;
    public long windowStart;
    /**
     * Counts allowed calls in a window of up to 60 seconds; for example, the 101st call inside one
     * window resets the window and emits the overflow event.
     */
    public void throttledReport(String event) {
        if (!isAllowed(event)) return;
        String tag = TextDecoding.decode(new byte[]{}, 83) + windowCount + StringDecoder.decode(new byte[]{}, 194) + windowStart;
        Logger.info(TextDecoding.decode(new byte[]{}, 54), tag);

        long elapsed = Utils.currentTime() - windowStart;
        // A negative elapsed time, from a clock set backwards, also restarts the window.
        if (elapsed > 60000L || elapsed < 0) {
            windowStart = Utils.currentTime();
            windowCount = 0;
        }

        windowCount++;
        if (windowCount > 100) {
            windowStart = Utils.currentTime();
            windowCount = 0;
            reportOverflow();
        }
    }

    public final void reportOverflow() {
        sendEvent(TextDecoding.decode(new byte[]{}, 41));
        Logger.debug(TextDecoding.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 38));
    }

    public void report(Map<String, String> params) {
        send(TextDecoding.decode(new byte[]{}, 151), params);
        Logger.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 71));
    }

    public void trackEvent(final String event) {

        callCount++;

        // event must be non-null here because equals is called on it.
        if(event.equals(TextDecoding.decode(new byte[]{}, 111))){
             matchCount ++;
        }

        // Keep the times of the last 9 calls; report when they all fall within 180 seconds
        if (timestamps.size() < 9) {
            timestamps.add(Utils.currentTime());
        }else{
            // Example: if the ninth stored call was at 0 s and the current call comes at 170 s,
            // 170000 ≤ 180000 clears the list and reports without storing the current time; at 200
            // s the oldest entry is dropped instead.
            if(timestamps.size() == 9) {
                long elapsedTime =  Utils.currentTime() - timestamps.get(0);

                if (elapsedTime <= 3 * 60 * 1000) {
                    timestamps.clear();
                    sendEvent(TextDecoding.decode(new byte[]{}, 51));
                } else {
                    timestamps.remove(0);
                    timestamps.add(Utils.currentTime());
                }
            }
        }

        // Runs before the isAllowed filter, so filtered events still advance the milestones.
        updateStage();

        if (!isAllowed(event)) return;

        synchronized (slots) {
            Logger.info(TextDecoding.decode(new byte[]{}, 41), TextDecoding.decode(new byte[]{}, 126) + cursor + TextDecoding.decode(new byte[]{}, 59) + consecutiveFails);

            // Writing 2 over a non-2 slot adds one failure; overwriting a 2 leaves the count
            // unchanged.
            int discardIdx = cursor % 16;
            if (slots[discardIdx] != 2) {
                consecutiveFails++;
            }

            slots[cursor % 16] = 2;
            cursor++;

            Logger.info(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 33) + cursor + TextDecoding.decode(new byte[]{}, 179) + consecutiveFails );
            // Six failed slots among the last 16 writes trigger one report and a full reset of
            // ring, cursor and count.
            if (consecutiveFails >= 6) {
                reportFailure();
                cursor = 0;
                consecutiveFails = 0;
                System.arraycopy(new int[16], 0, slots, 0, 16);
            }
        }
    }

    public void updateStage() {
        String event = null;

        // A milestone fires on every call where the counter exactly equals it; matchCount can stay
        // at a value across calls.
        switch (callCount){

            case 20:
                event = StringDecoder.decode(new byte[]{}, 233);
                break;
            case 30:
                event = StringDecoder.decode(new byte[]{}, 73);
                break;
            case 40:
                event = TextDecoding.decode(new byte[]{}, 13);
                break;
            case 50:
                event = TextDecoding.decode(new byte[]{}, 162);
                break;
        }

        if(event != null){
            sendEvent(event);
        }

        event = null;

        switch (matchCount){

            case 10:
                event = StringDecoder.decode(new byte[]{}, 138);
                break;
            case 20:
                event = StringDecoder.decode(new byte[]{}, 143);
                break;
            case 30:
                event = TextDecoding.decode(new byte[]{}, 178);
                break;
        }

        if(event != null){
            sendEvent(event);
        }

    }

    public void sendEvent(String event) {
        send(event, null);
    }

    /**
     * Rejects null or empty input; otherwise matches case-insensitively against three decoded
     * substrings.
     */
    public final boolean isAllowed(final String event) {
        if(TextUtils.isEmpty(event)) return false;
        final String lower = event.toLowerCase();
        return !lower.contains(TextDecoding.decode(new byte[]{}, 28)) && !lower.contains(StringDecoder.decode(new byte[]{}, 32)) && !lower.contains(StringDecoder.decode(new byte[]{}, 198));
    }

    public final void reportFailure() {
        sendEvent(StringDecoder.decode(new byte[]{}, 177));
        Logger.debug(StringDecoder.decode(new byte[]{}, 101), TextDecoding.decode(new byte[]{}, 55));
    }

    /**
     * Null params select the plain reportEvent call; otherwise params are passed through.
     */
    public void send(String event, Map<String, String> params) {
        if (params != null) {
            Reporter.report(event, params);
        } else {
            Reporter.reportEvent(event);
        }
        try {
            // StatsReporter takes an Object-valued map, so params are copied in; any exception
            // here is swallowed and the Reporter call above still stands.
            Map<String, Object> paramsMap = new HashMap<>();
            if (params != null) {
                paramsMap.putAll(params);
            }
            StatsReporter.report(event, paramsMap);
        } catch (Exception e) {
        }
    }

    public void markSlotSent(final String event) {
        if (!isAllowed(event)) return;

        synchronized (slots) {
            Logger.info(TextDecoding.decode(new byte[]{}, 101), TextDecoding.decode(new byte[]{113, 56, 83, 113, 119, 55, 102, 89, 113, 118, 109, 82, 47, 111, 109, 112, 105, 97, 110, 75, 112, 115, 43, 115, 120, 52, 98, 111, 106, 78, 43, 51, 50, 75, 47, 115, 103, 47, 97, 89, 55, 74, 43, 47, 103, 113, 73, 61, 10}, 198) + cursor + TextDecoding.decode(new byte[]{}, 226) + consecutiveFails);

            int discardIdx = cursor % 16;
            // Replacing a failed slot with a sent one removes one failure from the count;
            // overwriting a non-2 slot leaves the count as it is.
            if (slots[discardIdx] == 2) {
                consecutiveFails--;
            }

            slots[cursor % 16] = 1;
            cursor++;
        }
    }
}
