package app.image.stats;

import java.util.HashMap;

/** Extra key/values of a logged event. */
public class EventBundle extends HashMap<String, Object> {
}
