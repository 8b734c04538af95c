package com.vivo.ic;

import android.content.Context;

/** The channel library's start: keeps the application context and the caller's tag. */
public class BaseLib {

    private static volatile Context context;
    private static volatile String tag;

    public static void init(Context ctx, String callerTag) {
        context = ctx == null ? null : ctx.getApplicationContext();
        tag = callerTag;
    }

    public static Context getContext() {
        return context;
    }

    public static String getTag() {
        return tag;
    }
}
