package com.vivo.ad.device;

import android.content.Context;

import com.vivo.mobilead.util.DeviceInfo;

import org.json.JSONObject;

/** The device description a request carries (JSON): OS version, screen density and orientation, locale. */
public class AdDeviceUtil {

    public static String getDeviceInfo(Context context) {
        DeviceInfo info = DeviceInfo.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("sdkVersion", info.getSdkVersionCode());
            json.put("density", info.getScreenDensityCode());
            json.put("orientation", info.getScreenOrientation());
            json.put("locale", info.getLocaleTag());
        } catch (Exception e) {
            // a value that JSON refuses is left out
        }
        return json.toString();
    }
}
