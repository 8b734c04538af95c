package sdk.base.pay.core;

import app.launch.AdManager;

import com.game.stats.hub.EventHub;

import java.util.ArrayList;
import java.util.List;

import sdk.base.pay.model.StatEvent;

/** Pay statistics: an event is kept until it is sent, and sent as an analytics event with its code. */
public class StatReporter {
    public static StatReporter instance;
    public final List<StatEvent> savedEvents = new ArrayList<>();

    public static synchronized StatReporter getInstance() {
        if (instance == null) {
            instance = new StatReporter();
        }
        return instance;
    }

    public synchronized void saveEvent(StatEvent event) {
        savedEvents.add(event);
    }

    public void sendEvent(StatEvent event) {
        EventHub.getInstance().event(AdManager.getInstance().getContext(), event.name, String.valueOf(event.code));
        synchronized (this) {
            savedEvents.remove(event);
        }
    }
}
