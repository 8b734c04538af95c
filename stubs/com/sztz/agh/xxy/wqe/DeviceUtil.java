package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.DisplayMetrics;

import app.util.Size2;

// Stand-in for the host's device helper (com.sztz, not published): the screen size from the platform's display metrics.
public class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Size2 getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size2(metrics.widthPixels, metrics.heightPixels);
    }
}
