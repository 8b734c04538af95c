// Stand-in for the channel's quick-app (Hybrid) plug-in runtime (no jar; it needs the channel's quick-app
// platform on the phone): init keeps the app key; start fails, as the platform is not there; the ids
// it would give are none.
package app.plugin.sdk.core.runtime;

import android.content.Context;

public class PluginRuntime {

    public interface StartCallback {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static final PluginRuntime INSTANCE = new PluginRuntime();
    private static volatile String appKey;

    public static PluginRuntime getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void start(StartCallback callback) {
        if (callback != null) {
            callback.onStartFailed(new IllegalStateException("quick-app platform not installed"));
        }
    }

    public String getId(String appId) {
        return null;
    }

    public String getIdFor(String appId) {
        return null;
    }
}
