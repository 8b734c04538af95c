// Stand-in for the channel's quick-app platform SDK (com.vivo.hybrid.sdk, no jar). The platform is an app of
// the channel's phones, not here: it is never installed, and a request is answered with the platform's
// "not installed" code.
package com.vivo.hybrid.sdk;

import android.content.Context;

public class Hybrid {

    /** The platform's answer code when it is not on the phone. */
    public static final int CODE_PLATFORM_NOT_INSTALLED = -600;

    public interface Callback {
        void callback(int code, String msg);
    }

    public static boolean isHybridPlatformInstalled(Context context) {
        return false;
    }

    public static void execute(Context context, Request request, Callback callback) {
        if (callback != null) {
            callback.callback(CODE_PLATFORM_NOT_INSTALLED, "quick-app platform not installed");
        }
    }
}
