package com.vivo.mobilead.util;

import java.util.UUID;

/** Cache keys (the MD5 of a url, in hex) and session ids. */
public class HashUtil {

    public static String hash(String input) {
        return app.util.Md5Utils.md5HashKeyForDisk(input);
    }

    public static String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
