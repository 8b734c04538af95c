package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** What the SDK knows of other games on the device: their app type (from their manifest meta-data). */
public class CommandServer {
    public static final String META_APP_TYPE = "union_sdk_app_type";
    private static CommandServer instance;
    private final Context context;

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    /** The package's app type, -1 when it isn't installed or doesn't say. */
    public int getAppType(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData == null ? -1 : info.metaData.getInt(META_APP_TYPE, -1);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
