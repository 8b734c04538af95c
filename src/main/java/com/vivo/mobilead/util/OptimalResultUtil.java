package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** The handler that a mediated load's time limit runs on (AdSelector removes its pending run when all have answered). */
public class OptimalResultUtil {

    private static final OptimalResultUtil INSTANCE = new OptimalResultUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OptimalResultUtil getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
