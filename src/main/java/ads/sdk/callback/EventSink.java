package ads.sdk.callback;

import ads.sdk.core.internal.event.Event;

/**
 * Receives the plug-in's events.
 */
public interface EventSink {
    void dispatch(Event event);
}
