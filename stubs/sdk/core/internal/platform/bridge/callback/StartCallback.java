// Stands in for the outside platform SDK's start callback (sdk.core.internal.platform.bridge.callback.StartCallback).
package sdk.core.internal.platform.bridge.callback;

public interface StartCallback {
}
