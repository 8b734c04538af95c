package ad.base;

public abstract class EventBase extends AdAgent {

    public void onError(int errorCode) {
        // The base implementation always throws a NullPointerException
        throw null;
    }
}
