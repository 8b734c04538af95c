package ad.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Test side: hears what AdManager2 tells the game facade about each ad, and waits for it. */
public class AdEvents implements AdManager2.StatusListener {
    public final List<String> heard = new ArrayList<>();

    public static AdEvents listen() {
        AdEvents events = new AdEvents();
        AdManager2.getManager().registerListener(events);
        return events;
    }

    public static AdParam ad(int id, String type, String slot) {
        AdParam adParam = new AdParam();
        adParam.put(AdParam.KEY_ID, String.valueOf(id));
        adParam.put(AdParam.KEY_TYPE, type);
        adParam.put(AdParam.KEY_SLOT, slot);
        return adParam;
    }

    @Override
    public synchronized void onStatusChanged(AdParam ad, int status) {
        heard.add(ad.getId() + ":" + status);
    }

    @Override
    public synchronized void onClicked(AdParam ad) {
        heard.add(ad.getId() + ":click");
    }

    @Override
    public void onOpenResult(AdParam ad, AdData type, AdInfo result) {
    }

    @Override
    public void onNativeLoaded(AdParam ad) {
    }

    public synchronized boolean has(int id, Object what) {
        return heard.contains(id + ":" + what);
    }

    /** Runs the main looper until the ad's event was heard (the SDK answers from its own threads). */
    public boolean await(int id, Object what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (has(id, what)) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
