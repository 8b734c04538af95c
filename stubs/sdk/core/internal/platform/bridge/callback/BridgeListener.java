// Stands in for the outside platform SDK's listener type (sdk.core.internal.platform.bridge.callback.BridgeListener).
package sdk.core.internal.platform.bridge.callback;

public interface BridgeListener {
}
