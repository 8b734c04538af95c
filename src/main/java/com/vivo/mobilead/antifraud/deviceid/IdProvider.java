/*
 * Supplies the encoded device id that an upload request sends as its body.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface IdProvider {
    String getEncodedId();
}
