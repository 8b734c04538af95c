/*
 * Holds a lazily created shared instance that forwards startup and event notifications to the
 * platform bridge held in BridgeHolder. The bridge is read from that static holder on each call,
 * so init and notifyEvent act only once it has been set elsewhere. When it is present, init passes
 * the context and string to the bridge and then starts it with the stored timeout; notifyEvent
 * forwards its two arguments unchanged.
 */
package app.launch;

import sdk.core.internal.platform.bridge.BridgeHolder;
import sdk.core.internal.platform.bridge.callback.StartCallback;
import sdk.core.internal.platform.bridge.impl.PlatformBridge;
import sdk.core.internal.platform.log.SdkLog;
import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;

public class SdkManager {

    /**
     * Public and static, so any code can replace or clear the shared instance, and getInstance
     * returns whatever is stored here at the time.
     */
    public static SdkManager instance;

    public interface Callback2 {}
    public int timeout;
    public String appKey;

    /**
     * Creates the instance only on the first call that finds the field null; later calls return
     * the same object.
     */
    public static SdkManager getInstance() {
        if (instance == null)
            instance = new SdkManager();
        return instance;
    }

    public SdkManager() {
        // The returned value is discarded, so this call contributes only through any side effect
        // it has.
        StringDecoder.decode(new byte[0], 7);
        // Passed to the bridge's start call in init; with this default, start receives 100.
        this.timeout = 100;
        this.appKey = null;
    }
    public String getAppKey() {
        return this.appKey;
    }

    /**
     * The bridge must be initialised with the context before start is called, so the order of
     * these two calls matters. Without a bridge, the only effect is a log line.
     */
    public void init(Context context, String str) {
        PlatformBridge platformBridge = BridgeHolder.bridge;
        if (platformBridge != null) {
            platformBridge.init(context, str);
            BridgeHolder.bridge.start(this.timeout, new StartCallback() {
                
            });
        } else {
            SdkLog.print(StringDecoder.decode(new byte[0], 74), StringDecoder.decode(new byte[0], 19));
        }
    }

    public void setCallback(Callback2 callback2) {
    }

    /**
     * When no bridge is set, the event is dropped silently, unlike init, which logs.
     */
    public void notifyEvent(boolean result, String event) {
        PlatformBridge platformBridge = BridgeHolder.bridge;
        if (platformBridge != null) {
            platformBridge.notifyEvent(result, event);
        }
    }
}
