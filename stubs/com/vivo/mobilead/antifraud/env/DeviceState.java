// Stand-in for the fingerprint SDK's check that an id upload can go now (antifraud.env, not in the tree):
// the device has a connected network.
package com.vivo.mobilead.antifraud.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.di.AppContextHelper;

public class DeviceState {

    public static boolean isReady() {
        Context context = AppContextHelper.context;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
