// Stand-in for the device-fingerprint SDK's cipher (antifraud.dfp.SMSDK, outside code, no jar): it decrypts
// an id stored under a key. Its algorithm is not available, so no stored id can be read.
package com.vivo.mobilead.antifraud.dfp;

public class SMSDK {

    public static String xx6(String cipherText, String key) {
        return null;
    }
}
