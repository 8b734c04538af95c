package sdk.base.pay.model;

/** A pay statistics event: its name and a result code. */
public class StatEvent {
    public final String name;
    public final int code;

    public StatEvent(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
