package app.model2;

/** Whether an offered purchase may be made. */
public class Option {
    public boolean enabled;

    public Option(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
