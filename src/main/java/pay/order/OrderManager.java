package pay.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.launch.AdManager;
import app.model2.Tag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.base.pay.listener.OrderQueryListener;
import sdk.base.pay.model.OrderInfo;
import sdk.base.pay.model.QueryResult;

/**
 * The orders the channels keep: values saved per key (trade numbers of paid orders), order tags
 * (our trade number -> the channel's trade number) until the order is reported complete, the
 * listeners told about order queries, the count of orders waiting on an outside pay app, and the
 * dialog that lets the user choose a sub-channel.
 */
public class OrderManager {
    public static OrderManager instance;
    public SharedPreferences prefs;
    public int pending = 0;
    public MessageDialog dialog;
    public final List<OrderQueryListener> globalListeners = new ArrayList<>();

    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
        }
    }

    private Set<String> readSet(String key) {
        return prefs == null ? new HashSet<String>() : new HashSet<>(prefs.getStringSet("s" + key, new HashSet<String>()));
    }

    private void writeSet(String key, Set<String> values) {
        if (prefs != null) {
            prefs.edit().putStringSet("s" + key, values).apply();
        }
    }

    private JSONObject readTags(String key) {
        try {
            return new JSONObject(prefs == null ? "{}" : prefs.getString("t" + key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void saveToStore(String key, String value) {
        Set<String> values = readSet(key);
        values.add(value);
        writeSet(key, values);
    }

    public boolean containsValue(String key, String value) {
        return readSet(key).contains(value);
    }

    public void removeFromStore(String key, String value) {
        Set<String> values = readSet(key);
        values.remove(value);
        writeSet(key, values);
    }

    public void removeFromList(String key, String value) {
        removeFromStore(key, value);
    }

    public void putOrderTag(String key, Tag tag) {
        JSONObject tags = readTags(key);
        try {
            tags.put(tag.getKey(), tag.getValue());
        } catch (JSONException e) {
            return;
        }
        if (prefs != null) {
            prefs.edit().putString("t" + key, tags.toString()).apply();
        }
    }

    public Tag findListener(String key, String tagKey) {
        JSONObject tags = readTags(key);
        if (tagKey == null || !tags.has(tagKey)) {
            return null;
        }
        return new Tag.Builder().withKey(tagKey).withValue(tags.optString(tagKey)).build();
    }

    // The orders paid and not yet reported complete: the tags kept under any key (our trade number -> the channel's)
    public JSONObject getOrderTags() {
        Map<String, String> all = new HashMap<>();
        if (prefs != null) {
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("t")) {
                    JSONObject tags = readTags(key.substring(1));
                    for (java.util.Iterator<String> it = tags.keys(); it.hasNext(); ) {
                        String name = it.next();
                        all.put(name, tags.optString(name));
                    }
                }
            }
        }
        return new JSONObject(all);
    }

    // Drops the tag that holds this value (the channel's trade number)
    public void removeListener(String key, String value) {
        JSONObject tags = readTags(key);
        List<String> names = new ArrayList<>();
        for (java.util.Iterator<String> it = tags.keys(); it.hasNext(); ) {
            String name = it.next();
            if (tags.optString(name).equals(value)) {
                names.add(name);
            }
        }
        for (String name : names) {
            tags.remove(name);
        }
        if (prefs != null) {
            prefs.edit().putString("t" + key, tags.toString()).apply();
        }
    }

    public void addGlobalListener(OrderQueryListener listener) {
        if (listener != null && !globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    // An order query answered: the listeners (the channels' completion paths) hear it
    public void notifyQueryResult(QueryResult result, OrderInfo order) {
        for (OrderQueryListener listener : new ArrayList<>(globalListeners)) {
            listener.onResult(result, order);
        }
    }

    public void incrementPending() {
        pending++;
    }

    // Back from an outside pay app: the waiting order's progress is done with
    public void retryPending() {
        if (pending > 0) {
            pending--;
            PayManager.getManager().dismissProgress();
        }
    }

    public void release() {
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
    }

    // The sub-channel chooser; cancelling it ends the order as cancelled
    public MessageDialog createDialog(final PaymentParams pay, final ResultCallback callback) {
        dialog = new MessageDialog(AdManager.getInstance().getCurrentActivity(), pay.getRate(), pay.getSubject());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                pay.setStatus(-1);
                callback.onResult(pay);
            }
        });
        return dialog;
    }

    public interface ResultCallback {
        void onResult(PaymentParams payParams);
    }
}
