package com.vivo.mobilead.devicecheck;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.config.cache.DeviceIdReader;

/** Reads the OAID from the phone's id provider on a background thread and tells the callback. */
public class OaidRegistry {

    public static void register(final Context context, final DeviceIdCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = DeviceIdReader.readOaid(context);
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onFailure(new IllegalStateException("no OAID"));
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }, "oaid").start();
    }
}
