/*
 * Filters tracked events and keeps persistent counters in MmkvStore. dispatch is the entry point.
 * For one matching action id, it bumps a counter per event id and, when a usable position is
 * present, a counter per ac value. It then forwards the event to the registered callback if the id
 * is also in the allowed list. The listener and the allowed list are shared state set earlier
 * through setListener and setAllowedEvents. Until both are set, the counters still update but no
 * callback fires.
 */
package analytics.events;

import app.util.Logger;
import app.util.MmkvStore;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventDispatcher {

    /**
     * Receives events that pass both filters; stays null until a non-null listener is set.
     */
    public StatsFacade.EventCallback listener;
    /**
     * Allowed action ids; while this is null, dispatch updates counters but never calls the
     * listener.
     */
    public ArrayList<String> eventKeys;
    public static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatch(String actionId, HashMap<String, String> tracker) {
        Logger.i(app.text.codec.TextDecoding.decode(new byte[]{}, 243), app.text.codec.TextDecoding.decode(new byte[]{}, 158) + actionId + app.text.codec.StringDecoder.decodeString(new byte[]{}, 103) + tracker);
        // Only one specific action id is processed; any other id is logged and ignored.
        if (app.text.codec.StringDecoder.decodeString(new byte[]{}, 78).equals(actionId)) {
            // A null tracker stops processing before any counter changes.
            if (tracker == null) return;
            incrementCounter(tracker);
            countEvent(tracker);
            if (eventKeys != null && eventKeys.contains(actionId)) {
                if (listener != null) {
                    listener.onEvent(actionId, tracker);
                }
            }
        }
    }

    public void setListener(StatsFacade.EventCallback listener) {
        Logger.i(app.text.codec.StringDecoder.decodeString(new byte[]{}, 226), app.text.codec.TextDecoding.decode(new byte[]{}, 178) + listener);
        // A null argument is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setAllowedEvents(ArrayList<String> eventKeys) {
        Logger.i(app.text.codec.TextDecoding.decode(new byte[]{}, 103), app.text.codec.TextDecoding.decode(new byte[]{}, 95) + eventKeys);
        // Null or empty lists are ignored, keeping whatever list was set before.
        if (eventKeys != null && eventKeys.size() > 0) {
            this.eventKeys = eventKeys;
        }
    }

    public final void incrementCounter(HashMap<String, String> tracker) {
        Logger.i(app.text.codec.TextDecoding.decode(new byte[]{}, 169), app.text.codec.TextDecoding.decode(new byte[]{}, 43) + tracker);
        String eventId = tracker.get(app.text.codec.TextDecoding.decode(new byte[]{}, 49));
        // Reads the stored count for this event id, adds one and writes it back. A missing key
        // counts as 0, so the first event stores 1. A missing id is concatenated as the text null.
        int count = MmkvStore.getInt(app.text.codec.TextDecoding.decode(new byte[]{}, 19) + eventId, 0) + 1;
        MmkvStore.putInt(app.text.codec.TextDecoding.decode(new byte[]{}, 124) + eventId, count);
    }

    public final void countEvent(HashMap<String, String> tracker) {
        Logger.i(app.text.codec.TextDecoding.decode(new byte[]{}, 104), app.text.codec.StringDecoder.decodeString(new byte[]{}, 38) + tracker);
        String ac = tracker.get(app.text.codec.TextDecoding.decode(new byte[]{}, 53));
        String position = tracker.get(app.text.codec.StringDecoder.decodeString(new byte[]{}, 225));
        // An empty position, or one equal to a single excluded value, leaves the ac counter
        // unchanged.
        if (TextUtils.isEmpty(position) || app.text.codec.StringDecoder.decodeString(new byte[]{}, 228).equals(position)) {
            return;
        }
        int count = MmkvStore.getInt(app.text.codec.StringDecoder.decodeString(new byte[]{}, 92) + ac, 0) + 1;
        MmkvStore.putInt(app.text.codec.TextDecoding.decode(new byte[]{}, 86) + ac, count);
    }

}
