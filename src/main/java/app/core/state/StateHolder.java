package app.core.state;

// The analytics session's state: when the session was last touched (ms), 0 before.
public class StateHolder {
    private static final StateHolder INSTANCE = new StateHolder();
    public volatile long sequence;

    public static StateHolder getInstance() {
        return INSTANCE;
    }
}
