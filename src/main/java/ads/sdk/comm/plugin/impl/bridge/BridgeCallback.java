package ads.sdk.comm.plugin.impl.bridge;

/** Hears a module load; made for the ad object that asked. */
public class BridgeCallback<T> {
    public final Object owner;

    public BridgeCallback(Object owner) {
        this.owner = owner;
    }
}
