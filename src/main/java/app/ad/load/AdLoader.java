/*
 * Single loader shared by the process, reached through INSTANCE or getInstance. It keeps a
 * ConcurrentHashMap from string keys to long values, a session id set through setSessionId, and a
 * lock object.
 */
package app.ad.load;

import app.ad.config.ConfigPlaceholder;
import app.util.Logger;
import ads.sdk.core.internal.context.AdContext;
import app.ad.sdk.core.runtime.render.RenderCallback;
import app.ad.sdk.core.runtime.render.RenderParams;
import app.ad.sdk.core.runtime.report.RequestTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoader extends BaseLoader {

    public static final AdLoader INSTANCE = new AdLoader();

    public final Object lock = new Object();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public Map<String, Long> loadTimes;
    public String sessionId;

    public AdLoader() {
        loadTimes = new ConcurrentHashMap<String, Long>();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Of the arguments, only method is read here; each call creates its own RequestTracker,
     * records method with it and logs it.
     */
    public void loadAd(AdContext context, RenderParams param, String requestUrl, String method, String postJson, RenderCallback callback, String taskId, ConfigPlaceholder data, int trackerId) {
        RequestTracker tracker = new RequestTracker();
        tracker.track(method);
        Logger.debug(method);
        throw null;
    }
}
