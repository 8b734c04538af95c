package app.di.services;

import android.app.Activity;
import android.content.Context;

/** Opens the app's own pages and dialogs (app.navigation.AppNavigator). */
public interface Navigator {
    void openPage(Activity act, String url);

    void showInputDialog(Activity act, String hint, String levelKey);

    void logEvent(Context context, String eventId, String page, String param);

    void showToast(Activity context, String message);
}
