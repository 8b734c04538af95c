/*
 * Keeps a process-wide map from string keys to listener lists and one shared broadcast receiver
 * that hands each incoming payload to the listeners whose key equals the payload's data. Callers
 * add listeners with addListener and then call startListening for that key, which registers the
 * receiver on the application context from AdManager2. While ActivityTracker reports a paused
 * state, payloads are parked by key and replayed on resume, with the earlier codes expanded.
 * Removing the last key or listener unregisters the receiver, clears both maps and drops the
 * singleton, so the next getInstance builds a fresh registry.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.manager.AdManager2;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastRegistry {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object;
     * release sets it back to null.
     */
    private static volatile BroadcastRegistry instance;
    /**
     * Key to listeners; the values are CopyOnWriteArrayLists, so the dispatch loops can iterate
     * while listeners are added or removed.
     */
    private Map<String, List<ClickListener>> receivers = new ConcurrentHashMap<String, List<ClickListener>>();
    /**
     * registerReceiver returns early when this is 1 and release returns early when it is 0, which
     * keeps registering and unregistering the receiver paired.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Payloads that arrive while paused, keyed by their data. It is created lazily, so it can be
     * null, and a later payload with the same data replaces the earlier one.
     */
    private Map<String, BroadcastPayload> callbacks;

    private BroadcastRegistry() {
    }

    public static BroadcastRegistry getInstance() {
        if (instance == null) {
            synchronized (BroadcastRegistry.class) {
                if (instance == null) {
                    instance = new BroadcastRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Compares by reference, not equals, so only the same listener instance counts; an empty key
     * or a null listener gives false.
     */
    public boolean isRegistered(String downTs, ClickListener adReceiver) {
        if (TextUtils.isEmpty(downTs) || adReceiver == null || receivers == null) return false;
        List<ClickListener> clickListeners = receivers.get(downTs);
        if (clickListeners != null && clickListeners.size() > 0) {
            for (int i = 0; i < clickListeners.size(); i++) {
                if (clickListeners.get(i) == adReceiver) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Duplicates are not filtered, so the same listener added twice under one key is notified
     * twice. This does not register the receiver; call startListening afterwards.
     */
    public void addListener(String key, ClickListener adReceiver) {
        if (!TextUtils.isEmpty(key) && adReceiver != null && receivers != null) {
            if (!receivers.containsKey(key)) {
                List<ClickListener> temp = new CopyOnWriteArrayList<ClickListener>();
                temp.add(adReceiver);
                receivers.put(key, temp);
            } else {
                List<ClickListener> clickListeners = receivers.get(key);
                if (clickListeners != null) {
                    clickListeners.add(adReceiver);
                }
            }
        }
    }

    /**
     * Drops every listener for the key at once; when it was the last key, the whole registry is
     * released.
     */
    public void removeListener(String key) {
        if (!TextUtils.isEmpty(key) && receivers != null && receivers.containsKey(key)) {
            receivers.remove(key);
            if (receivers.size() == 0) {
                release();
            }
        }
    }

    /**
     * Registers the receiver only if the key already has listeners, so addListener must come
     * first.
     */
    public void startListening(String key) {
        if (!TextUtils.isEmpty(key) && receivers != null && receivers.containsKey(key)) {
            registerReceiver();
        }
    }

    /**
     * Does nothing if the receiver was never registered. Otherwise it unregisters the receiver,
     * clears the parked payloads and the listeners, and nulls the singleton, so later getInstance
     * calls return a new registry.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null && AdManager2.getInstance().getContext() != null) {
            AdManager2.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (callbacks != null) {
            callbacks.clear();
        }
        instance = null;
        if (receivers != null) {
            receivers.clear();
        }
    }

    private ActionReceiver receiver;

    /**
     * Builds the routing receiver only once and registers it for one decoded action. It also
     * installs an ActivityTracker state listener whose onResume replays the parked payloads.
     */
    private void registerReceiver() {
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TextDecoding.decode(new byte[]{}, 181));

        if (receiver == null) {
            final ClickListener adReceiver = new ClickListener() {
                @Override
                public void onPayload(BroadcastPayload payload) {
                    // Payloads with empty data are dropped because data is the routing key.
                    if (receivers == null || payload == null || TextUtils.isEmpty(payload.getData())) {
                        return;
                    }
                    Set<Map.Entry<String, List<ClickListener>>> entries = receivers.entrySet();
                    for (Map.Entry<String, List<ClickListener>> entry : entries) {
                        if (entry == null) continue;
                        if (payload.getData().equals(entry.getKey())) {
                            // While paused nothing is delivered. The payload is stored for
                            // onResume instead, and only the latest payload per key survives.
                            if (ActivityTracker.getInstance().isPaused()) {
                                if (callbacks == null) {
                                    callbacks = new ConcurrentHashMap<String, BroadcastPayload>();
                                }
                                callbacks.put(payload.getData(), payload);
                            } else {
                                if (entry.getValue() == null || entry.getValue().size() <= 0)
                                    continue;
                                List<ClickListener> value = entry.getValue();
                                for (ClickListener listener : value) {
                                    if (listener == null) continue;
                                    listener.onPayload(payload);
                                }
                            }
                        }
                    }
                }
            };
            receiver = new ActionReceiver(adReceiver);
        }

        Context application = AdManager2.getInstance().getContext();
        if (application != null) {
            // On API 26 and up the call passes Context.RECEIVER_EXPORTED, so broadcasts from other
            // apps are accepted; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(receiver, intentFilter);
            }
        }

        // Installed on each registration; onResume does the replay and onPause does nothing.
        ActivityTracker.getInstance().setListener(new ActivityTracker.StateListener() {
            @Override
            public void onResume() {
                // 恢复后补发暂停期间缓存的广播
                if (callbacks == null) {
                    return;
                }
                Set<Map.Entry<String, BroadcastPayload>> entries = callbacks.entrySet();
                for (Map.Entry<String, BroadcastPayload> entry : entries) {
                    if (entry == null || TextUtils.isEmpty(entry.getKey())) continue;
                    if (receivers == null ||
                            receivers.get(entry.getKey()) == null || receivers.get(entry.getKey()).size() <= 0)
                        continue;
                    List<ClickListener> value = receivers.get(entry.getKey());
                    for (ClickListener listener : value) {
                        BroadcastPayload payload = entry.getValue();
                        String key = entry.getKey();
                        if (listener == null || payload == null || TextUtils.isEmpty(key))
                            continue;
                        // The stored code tells how far the sequence got, and replay sends every
                        // earlier code first so listeners see the whole progression. For example,
                        // a stored code of 3 delivers payloads with codes 1, 2 and then the stored
                        // 3. Any other code delivers nothing, but its entry is still removed.
                        switch (payload.getCode()) {
                            case 1:
                                listener.onPayload(payload);
                                break;
                            case 2:
                                listener.onPayload(new BroadcastPayload(1, payload.getData()));
                                listener.onPayload(payload);
                                break;
                            case 3:
                                listener.onPayload(new BroadcastPayload(1, payload.getData()));
                                listener.onPayload(new BroadcastPayload(2, payload.getData()));
                                listener.onPayload(payload);
                                break;
                        }

                        if (callbacks == null) continue;
                        // Clearing the key means a parked payload is replayed on one resume only.
                        callbacks.remove(key);
                    }
                }
            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Removes the listener, by equals, from every key that holds it. A key left empty is removed,
     * and when no keys remain the registry is released.
     */
    public void unregisterListener(ClickListener listener) {
        if (listener == null || receivers == null || receivers.size() <= 0) return;
        Set<Map.Entry<String, List<ClickListener>>> entries = receivers.entrySet();
        for (Map.Entry<String, List<ClickListener>> entry : entries) {
            if (entry == null) continue;
            List<ClickListener> value = entry.getValue();
            if (value == null || value.size() <= 0) {
                continue;
            }
            if (value.contains(listener)) {
                value.remove(listener);
                if (value.size() == 0) {
                    receivers.remove(entry.getKey());
                    if (receivers.size() == 0) {
                        release();
                    }
                }
            }
        }
    }

    /**
     * Forwards only intents whose action equals a decoded string, wrapping each one in a
     * BroadcastPayload for the routing listener.
     */
    public static class ActionReceiver extends BroadcastReceiver {

        private ClickListener listener;

        public ActionReceiver(ClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecoder.decode(new byte[]{}, 158).equals(action)) {
                    if (listener != null) {
                        BroadcastPayload payload = new BroadcastPayload(intent);
                        listener.onPayload(payload);
                    }

                }
            }
        }
    }


}
