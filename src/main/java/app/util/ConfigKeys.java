package app.util;

import android.content.Context;

// Names of the app's packed config table.
public final class ConfigKeys {

    // The table's id: the app's package name (its file lies at the id's digest path in the assets).
    public static String getPrimaryId(Context context) {
        return context.getPackageName();
    }
}
