/*
 * Abstract base for analytics back ends. Subclasses implement callbacks for event logging,
 * activity lifecycle, activity results, payments and initialization. The meaning of init's boolean
 * result is left to each subclass. trackEvent has an empty default body, so only subclasses that
 * handle tracked events need to override it.
 */
package analytics.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class EventListener {

    public abstract void event(Context context, String eventName);

    public abstract void onResume(Activity context);

    public abstract void onPause(Activity context);

    public abstract void onDestroy(Activity context);

    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity context);

    public abstract void pay(double money, double coin, int paytype);

    public abstract void pay(double money, String item, int coin, double count, int paytype);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    public abstract void event(Context context, String label, String category);

    public abstract boolean init(Context context);

    public void trackEvent(Context context, String actionId, HashMap<String, String> tracker) {

    }


}
