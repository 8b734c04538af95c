package ads.sdk.comm.plugin.event;

import ads.sdk.core.internal.event.Event;

/** Hears an ad object's events (107: an error, its code in the payload). */
public interface AdEventListener {
    void onADEvent(Event event);
}
