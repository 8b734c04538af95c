package analytics.events2;

// Told the hub's data once the hub is started.
public interface DataCallback {
    void onData(String value);
}
