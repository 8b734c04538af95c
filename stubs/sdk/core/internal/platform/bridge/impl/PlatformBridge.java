// Stands in for the outside platform SDK's bridge (sdk.core.internal.platform.bridge.impl.PlatformBridge).
package sdk.core.internal.platform.bridge.impl;

import android.content.Context;

import sdk.core.internal.platform.bridge.callback.StartCallback;

public interface PlatformBridge {
    void init(Context context, String appKey);

    void start(int timeout, StartCallback callback);

    void notifyEvent(boolean result, String event);
}
