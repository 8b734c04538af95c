package ads.sdk.core.internal.event;

/** An event of the ad plug-in: a type code and its payload (an ad at index 0, a number after it). */
public class Event {
    public final int type;
    public final Object[] data;

    public Event(int type, Object... data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public <T> T getData(Class<T> cls) {
        return getData(0, cls);
    }

    public <T> T getData(int index, Class<T> cls) {
        if (data == null || index < 0 || index >= data.length || !cls.isInstance(data[index])) {
            return null;
        }
        return cls.cast(data[index]);
    }
}
