// Stands in for the outside platform SDK's holder of its bridge (sdk.core.internal.platform.bridge.BridgeHolder):
// no platform is installed, so the bridge stays null.
package sdk.core.internal.platform.bridge;

import sdk.core.internal.platform.bridge.impl.PlatformBridge;

public class BridgeHolder {
    public static PlatformBridge bridge;
}
