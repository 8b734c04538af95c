/*
 * Reads the system name from MainThread and returns true only when it equals one decoded constant;
 * any other value, null included, gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.text.codec.StringDecoder;
import app.runtime.MainThread;

/**
 * 系统名检查器
 */
public class SystemNameChecker {

    public static boolean checkSystemName() {
        String ssoType = MainThread.getSystemName();
        if (StringDecoder.decodeString(new byte[]{}, 10).equals(ssoType)) {
            return true;
        }
        return false;
    }
}
