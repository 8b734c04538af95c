package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.ad.model.BannerInfo;

/**
 * Installing an app that the phone's system already holds, for "install" ads. That needs the system's
 * package installer permission, which an app from a store doesn't get: checkPermission and isAvailable
 * tell whether this app holds it, and installApp refuses without it.
 */
public class PermissionManager {

    private static final String INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    /** Whether the ad (its bid) may install: the app holds the install permission. */
    public boolean checkPermission(String bidId) {
        return isAvailable();
    }

    public boolean isAvailable() {
        return context.checkCallingOrSelfPermission(INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
    }

    /** Installs the held app; false when the app can't (no permission, or the package isn't held). */
    public boolean installApp(BannerInfo info) {
        if (!isAvailable() || info == null || info.packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(info.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
