package com.vivo.mobilead.device.info;

import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/** Device facts a request carries: the build's signing flag, the server tag, the serial. */
public class SdkInfoProvider {

    private static final SdkInfoProvider INSTANCE = new SdkInfoProvider();

    public static SdkInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The build's tags ("release-keys" on a normal phone). */
    public String getDeviceFlag() {
        return Build.TAGS;
    }

    /** The tag the ad server gave this device (0 when none). */
    public int getServerTag() {
        try {
            return Integer.parseInt(AdManager2.getInstance().getServerTag());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The serial, which apps may no longer read ("unknown"). */
    public String getSerial() {
        return Build.UNKNOWN;
    }

    /** Nothing to prepare: the values are read when asked for. */
    public void init(android.content.Context context) {
    }
}
