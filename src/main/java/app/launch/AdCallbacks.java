package app.launch;

/** The callback types of SdkBridge, the outside platform bridge's interface. */
public final class AdCallbacks {

    public interface AdCloseListener {
    }

    public interface ResultListener {
    }

    public interface StateListener {
    }
}
