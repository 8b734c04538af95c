/*
 * Keeps a process-wide store of server-supplied configuration strings and refreshes it from the
 * network when it is stale. The singleton needs init before any other call, because init creates
 * the store, the callback list and the main-thread handler. refresh queues the caller's callback,
 * then decides from the stored interval, the last fetch time and a stored action list whether the
 * cached values may be used. If they may not, it calls fetchConfig. Queued callbacks run when
 * notifyCallbacks posts to the main thread, either at once or after the fetch reply.
 */
package com.vivo.unionsdk.config;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AdEventSender;
import com.vivo.unionsdk.ChannelConfig;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.data.LoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {
    /**
     * Refresh interval in minutes, used when the store has no interval value; unitMillis converts
     * minutes to milliseconds.
     */
    private static long defaultInterval = 60;
    private static long unitMillis = 60 * 1000;
    private Context context;
    private List<RefreshCallback> callbacks;
    private Handler handler;
    private boolean loading;
    private ConfigStore store;

    public interface RefreshCallback {
        void onRefresh();
    }

    private ConfigManager() {
    }

    /**
     * The instance is created when Holder is first loaded, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    public static class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    public void init(Context context2) {
        this.context = context2.getApplicationContext();
        this.store = new ConfigStore(this.context);
        // A Vector, since callbacks are added from callers' threads and drained on the main
        // thread.
        this.callbacks = new Vector();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public String getString(String key, String defValue) {
        return this.store.getString(key, defValue);
    }

    public void refresh(String action, RefreshCallback callback) {
        boolean firstRefresh;
        LOG.i(TextDecoding.decode(new byte[]{}, 111), TextDecoding.decode(new byte[]{}, 35) + action);
        if (callback != null) {
            this.callbacks.add(callback);
        }
        String locAction = this.store.getString(TextDecoding.decode(new byte[]{}, 80), "");
        boolean useCache = true;
        // firstRefresh is true when action appears as a substring of the stored action list; an
        // empty or null action never matches.
        if (!TextUtils.isEmpty(action) && locAction.contains(action)) {
            LOG.i(TextDecoding.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 158));
            firstRefresh = true;
        } else {
            firstRefresh = false;
        }
        long lastFetchTime = ChannelConfig.getInstance(this.context).getLastFetchTime();
        try {
            // The stored interval is in whole minutes, e.g. "5" gives 5 * 60000 = 300000 ms, and
            // the int-times-long multiply is done in long; a non-numeric value throws and is
            // handled like an expired cache.
            long interval = Integer.parseInt(this.store.getString(TextDecoding.decode(new byte[]{}, 145), String.valueOf(defaultInterval))) * unitMillis;
            LOG.i(TextDecoding.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 168) + interval);
            LOG.i(TextDecoding.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 194) + lastFetchTime);
            LOG.i(StringDecoder.decode(new byte[]{}, 204), TextDecoding.decode(new byte[]{}, 152) + System.currentTimeMillis());
            // Once the stored configuration has expired, only a known action keeps using it
            if (interval + lastFetchTime <= System.currentTimeMillis()) {
                useCache = firstRefresh;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 104) + e);
            useCache = firstRefresh;
        }
        if (useCache) {
            notifyCallbacks();
            return;
        }
        // A nonzero fetch time means values were fetched before, so callers are released at once
        // with those values, and fetchConfig's later notify only runs callbacks queued after that.
        if (lastFetchTime != 0) {
            notifyCallbacks();
        }
        fetchConfig(action);
    }

    private void notifyCallbacks() {
        this.handler.post(new Runnable() {
            /* class com.vivo.unionsdk.config.ConfigManager.AnonymousClass1 */

            @Override // java.lang.Runnable
            public void run() {
                // Clearing after the loop means each queued callback runs once per posted notify,
                // on the main looper.
                for (RefreshCallback callback : ConfigManager.this.callbacks) {
                    callback.onRefresh();
                }
                ConfigManager.this.callbacks.clear();
            }
        });
    }

    private void fetchConfig(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put(TextDecoding.decode(new byte[]{}, 217), TextDecoding.decode(new byte[]{}, 255));
        params.put(TextDecoding.decode(new byte[]{}, 246), action);
        params.put(TextDecoding.decode(new byte[]{}, 215), TextDecoding.decode(new byte[]{}, 44));
        // The extra value is only sent on Android 10 (API 29) and above, read from a new
        // ConfigStore on the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = new ConfigStore(this.context).getString(StringDecoder.decode(new byte[]{}, 56), "");
            params.put(StringDecoder.decode(new byte[]{}, 247), oaid);
        }
        String uAccountId = AccountCookieManager.getInstance(this.context).getLastAccount();
        params.put(TextDecoding.decode(new byte[]{}, 8), uAccountId);
        RequestSender.send(AdEventSender.CONFIG_URL, params, new LoadCallback() {
            /* class com.vivo.unionsdk.config.ConfigManager.AnonymousClass2 */

            @Override // com.vivo.unionsdk.net.LoadCallback
            public void onDataLoadSucceeded(ResponseData respData) {
                Map<String, String> connig = (Map) respData.getData();
                if (connig != null) {
                    // Saving before notifyCallbacks means the posted callbacks see the new values.
                    ConfigManager.this.store.saveAll(connig);
                }
                ConfigManager.this.notifyCallbacks();
                // The fetch time advances only on success, so after a failure the cache stays
                // expired and the next refresh fetches again.
                ChannelConfig.getInstance(ConfigManager.this.context).setLastFetchTime(System.currentTimeMillis());
                ConfigManager.this.loading = false;
            }

            @Override // com.vivo.unionsdk.net.LoadCallback
            public void onDataLoadFailed(LoadError errorMsg) {
                LOG.i(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 246) + errorMsg.toString());
                ConfigManager.this.notifyCallbacks();
                ConfigManager.this.loading = false;
            }
        }, new ConfigParser(this.context));
    }
}
