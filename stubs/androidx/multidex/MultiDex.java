package androidx.multidex;

import android.content.Context;

// Stand-in for androidx.multidex.MultiDex (multidex AAR): the platform (API 21+) loads every dex itself.
public final class MultiDex {
    public static void install(Context context) {
    }
}
