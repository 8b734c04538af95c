package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own settings kept between runs: channel info, switches, uuid, last config fetch. */
public class ChannelConfig {
    private static final String PREFS_NAME = "union_sdk_channel";
    private static ChannelConfig instance;
    private final SharedPreferences prefs;

    private ChannelConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ChannelConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelConfig(context);
        }
        return instance;
    }

    public String getChannelInfo() {
        return prefs.getString("channelInfo", "");
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString("channelInfo", channelInfo).apply();
    }

    public int getChannelStatus() {
        return prefs.getInt("channelStatus", 0);
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt("channelStatus", status).apply();
    }

    public long getLastFetchTime() {
        return prefs.getLong("lastFetchTime", 0L);
    }

    public void setLastFetchTime(long time) {
        prefs.edit().putLong("lastFetchTime", time).apply();
    }

    public String getUuid() {
        return prefs.getString("uuid", "");
    }

    public void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean("flag_" + key, value).apply();
    }

    public void setVivoFlag(String key, boolean value) {
        setFlag(key, value);
    }

    public boolean isEnabled(String key) {
        return prefs.getBoolean("flag_" + key, false);
    }
}
