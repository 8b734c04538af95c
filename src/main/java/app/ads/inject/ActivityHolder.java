package app.ads.inject;

import android.app.Activity;

import app.launch.AdManager;
import app.util.Logger;

import java.lang.ref.WeakReference;

/** Holds the game's screen for the parts that place views into it. */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private WeakReference<Activity> activity;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        Activity current = activity != null ? activity.get() : null;
        return current != null ? current : AdManager.getInstance().getActivity();
    }

    // The debug entry is a class named in the build settings; this build names none.
    public void invokeReflectiveStart() {
        Logger.debug("ActivityHolder", "no debug entry in this build");
    }
}
