package ads.sdk.core.internal.util;

import app.ad.util.ErrorInfo;

/** Turns the plug-in's error code into the error its listeners get. */
public class FeeInfo {
    public static ErrorInfo of(int code) {
        return new ErrorInfo(code, null);
    }
}
