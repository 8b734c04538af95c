package analytics.events2;

// Told each event dispatched under the key it was registered for.
public interface Callback2 {
    void onCallBack(String key, String value);
}
