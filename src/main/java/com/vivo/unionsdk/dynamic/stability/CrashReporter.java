package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/** Reports a failure inside the SDK (logged, and sent as a stats event once the SDK knows its context). */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable e, boolean fatal) {
        LOG.e("CrashReporter", fatal ? "fatal" : "caught", e);
        if (context != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("crash", Log.getStackTraceString(e));
            params.put("fatal", String.valueOf(fatal));
            StatReporter.sendWithDefaults(params, context);
        }
    }

    public void reportCrash(Throwable e, boolean fatal) {
        report(e, fatal);
    }
}
