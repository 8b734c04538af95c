package app.dispatch;

import analytics.events2.Callback2;
import analytics.events2.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Hands key-behaviour events to the callbacks registered under a key, and the hub's data to its listeners
// once init() has run (listeners added later get it at once).
public class CallbackHub {
    private static final CallbackHub INSTANCE = new CallbackHub();
    private final Map<String, List<Callback2>> callbacks = new HashMap<>();
    private final List<DataCallback> listeners = new ArrayList<>();
    private boolean started;
    private String data = "";

    public static CallbackHub getInstance() {
        return INSTANCE;
    }

    public void init() {
        List<DataCallback> copy;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            copy = new ArrayList<>(listeners);
        }
        for (DataCallback l : copy) {
            l.onData(data);
        }
    }

    public void register(String key, Callback2 callback) {
        synchronized (this) {
            List<Callback2> list = callbacks.get(key);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(key, list);
            }
            list.add(callback);
        }
    }

    public void addListener(DataCallback callback) {
        boolean now;
        synchronized (this) {
            listeners.add(callback);
            now = started;
        }
        if (now) {
            callback.onData(data);
        }
    }

    // Each callback hears (its key, the event).
    public void dispatchEvent(String eventKey, HashMap<String, String> params) {
        List<Map.Entry<String, Callback2>> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<Callback2>> e : callbacks.entrySet()) {
                for (Callback2 cb : e.getValue()) {
                    targets.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), cb));
                }
            }
        }
        for (Map.Entry<String, Callback2> t : targets) {
            t.getValue().onCallBack(t.getKey(), eventKey);
        }
    }
}
