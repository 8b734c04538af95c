// Stands in for the outside platform SDK's log (sdk.core.internal.platform.log.SdkLog): hands on to android.util.Log.
package sdk.core.internal.platform.log;

import android.util.Log;

public class SdkLog {
    public static void print(String tag, String message) {
        Log.d(tag, message);
    }
}
