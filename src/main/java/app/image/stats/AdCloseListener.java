package app.image.stats;

/** The ad an event record is about. */
public interface AdCloseListener {
}
