package ads.sdk.comm.plugin.impl.util;

import app.util.Logger;

/** Reports an ad's error by its trace id (to the other network's server: logged). */
public class EventReporter {
    public static void report(String traceId, int code) {
        Logger.debug("ad " + traceId + " error " + code);
    }
}
