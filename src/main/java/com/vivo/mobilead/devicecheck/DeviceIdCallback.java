package com.vivo.mobilead.devicecheck;

/** Told the device's OAID, or why it could not be read. */
public interface DeviceIdCallback {
    void onSuccess(String value);

    void onFailure(Exception e);
}
