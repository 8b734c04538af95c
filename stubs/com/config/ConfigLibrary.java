// Stand-in for the native config library behind com.config.RemoteConfig.wNJNIR (a .so the tree never loads; there is
// no System.loadLibrary anywhere): without the library there is no config for any key, which the caller takes as "".
package com.config;

final class ConfigLibrary {
    private ConfigLibrary() {
    }

    static String wNJNIR(String key) {
        return null;
    }
}
