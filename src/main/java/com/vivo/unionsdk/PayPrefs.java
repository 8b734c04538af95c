package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Pay and login state kept between runs: user ids, session, assist-view position. */
public class PayPrefs {
    private static final String PREFS_NAME = "union_sdk_pay";
    private static PayPrefs instance;
    private final SharedPreferences prefs;

    private PayPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PayPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PayPrefs(context);
        }
        return instance;
    }

    public void setUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public void saveId(String id) {
        prefs.edit().putString("id", id).apply();
    }

    /** The last logged-in user, handed to the account app when logging in again. */
    public String getLoginInfo() {
        return prefs.getString("uid", "");
    }

    public String getSessionId() {
        return prefs.getString("id", "");
    }

    public void setLastTime(long time) {
        prefs.edit().putLong("lastPayTime", time).apply();
    }

    public void setBounds(int x, int y) {
        prefs.edit().putInt("boundsX", x).putInt("boundsY", y).apply();
    }

    public int[] getBounds() {
        return new int[]{prefs.getInt("boundsX", 0), prefs.getInt("boundsY", 0)};
    }
}
