package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AdManager2;

/** Whether the device is online (NetworkUtil, with the SDK's context). */
public class NetworkChecker {

    public static boolean isConnected() {
        return NetworkUtil.isOnline(AdManager2.getInstance().getContext());
    }
}
