package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.ConfigStore;

/**
 * Device ids (the industry's anonymous-id standard). They are read once per process; what the id service
 * gave before is kept in the config store, so a device without the service reports empty ids.
 */
public class MiitIds {
    static final String KEY_VAID = "vaid";
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null && context != null) {
            ids = new IdInfo(new ConfigStore(context).getString(KEY_VAID, ""));
        }
        return ids;
    }
}
