package com.vivo.mobilead.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The device location for requests: the last known fix of the enabled providers.
 * code: 4 while fetching, 5 when a fix was found, 6 when none; pending: a result not yet reported.
 */
public class AdStateUtil {

    public static volatile int code;
    public static volatile boolean pending;

    private static final AdStateUtil INSTANCE = new AdStateUtil();

    public static AdStateUtil getInstance() {
        return INSTANCE;
    }

    /** Whether location is switched off on the device. */
    public static boolean isBlocked(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm == null || !lm.isLocationEnabled();
    }

    /** The location providers that are on. */
    public static List<String> getBlockedList(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm == null ? new ArrayList<String>() : lm.getProviders(true);
    }

    @SuppressWarnings("MissingPermission")
    public void fetchLocation(Context context, LocationListener listener) {
        code = 4;
        VLocation result = null;
        try {
            for (String provider : getBlockedList(context)) {
                Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                        .getLastKnownLocation(provider);
                if (location != null) {
                    result = new VLocation(location.getLatitude(), location.getLongitude());
                    break;
                }
            }
        } catch (SecurityException e) {
            result = null;
        }
        code = result != null ? 5 : 6;
        pending = true;
        if (listener != null) {
            listener.onLocationResult(result);
        }
    }
}
