package ads.sdk.comm.plugin.impl.global;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppContextHelper;
import app.util.Logger;

/** The other network's plug-in's view of the app: its context, its settings and its reporter. */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();
    private final Settings settings = new Settings();
    private final Reporter reporter = new Reporter();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHelper.getInstance().getContext();
    }

    public Settings getSettings() {
        return settings;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** Int settings kept in the app's preferences; a value set for one id wins over the key's own value. */
    public class Settings {
        private SharedPreferences prefs() {
            return getContext().getSharedPreferences("ad_plugin_settings", Context.MODE_PRIVATE);
        }

        public int getInt(String key, int defValue) {
            return prefs().getInt(key, defValue);
        }

        public void putInt(String key, int value) {
            prefs().edit().putInt(key, value).apply();
        }

        public int getInteger(String key, String id, int defValue) {
            return prefs().getInt(key + "_" + id, getInt(key, defValue));
        }
    }

    /** Reports go to the other network's stat server, which the app can't reach: they are logged. */
    public static class Reporter {
        public void report(String key, String value, int rate) {
            Logger.debug("report " + key + " " + value + " " + rate);
        }
    }
}
