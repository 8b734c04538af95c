/*
 * Public entry point for event statistics. Tracking, listener and allowed-list calls are forwarded
 * unchanged to the EventDispatcher singleton. The getters read MmkvStore directly, using a key
 * made of a fixed prefix plus the caller's key. Each getter has its own prefix, and missing keys
 * return 0, 0, -1 and false respectively.
 */
package analytics.events;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsFacade {

    public static StatsFacade instance;

    public static StatsFacade getInstance() {
        if (instance == null) {
            instance = new StatsFacade();
        }
        return instance;
    }

    public void trackEvent(String actionId, HashMap<String, String> tracker) {
        EventDispatcher.getInstance().dispatch(actionId, tracker);
    }

    public void setListener(EventCallback listener) {
        EventDispatcher.getInstance().setListener(listener);
    }

    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        EventDispatcher.getInstance().setAllowedEvents(allowedEvents);
    }

    public int getCount(String eventKey) {
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 225) + eventKey, 0);
    }

    public int getIntValue(String key) {
        return MmkvStore.getInt(TextDecoding.decode(new byte[]{}, 101) + key, 0);
    }

    public long getLongValue(String key) {
        // The default of -1 tells a never-stored value apart from a stored zero.
        return MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 158) + key, -1);
    }

    public boolean getBooleanValue(String key) {
        return MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 167) + key, false);
    }

    /**
     * Implemented by callers to receive the action id and parameters of events that pass
     * EventDispatcher's filters.
     */
    public interface EventCallback {

        /**
         * 返回事件(|参数)
         */
        void onEvent(String eventKey, HashMap<String, String> params);

    }

}
