package app.image.stats;

/** One stat event: its id, the ad it is about and a time. */
public class EventRecord {
    public final int eventId;
    public AdCloseListener listener;
    public long time;

    public EventRecord(int eventId) {
        this.eventId = eventId;
    }

    public void setListener(AdCloseListener listener) {
        this.listener = listener;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
