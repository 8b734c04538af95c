package ad.base;

public class EventBase {

    public void onError(int errorCode) {
        // The base implementation always throws a NullPointerException
        throw null;
    }
}
