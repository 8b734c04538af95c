/*
 * Supplies the app key that an upload request reads just before it builds its target.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface AppKeySource {
    String getAppKey();
}
