package com.vivo.unionsdk.stat;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/** The app and device fields the SDK's requests carry. */
public class CommonParams {
    public static void addCommonParams(Map<String, String> params, Context context) {
        params.put("packageName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
        params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
    }
}
