package app.di.services;

import android.app.Activity;

/** Shows an update page (ServiceLocator.updateHandler). */
public interface UpdateHandler {
    void show(Activity activity, String url, String type, String title);
}
