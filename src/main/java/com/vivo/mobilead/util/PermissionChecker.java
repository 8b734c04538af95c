package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.permission.ManifestChecker;
import com.vivo.mobilead.util.permission.RequiredPermissions;

/** Whether the app holds the permissions the SDK needs (RequiredPermissions). */
public class PermissionChecker {

    public static boolean isGranted() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return false;
        }
        for (String permission : RequiredPermissions.PERMISSIONS) {
            if (!ManifestChecker.hasPermission(permission, context)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission() {
        return isGranted();
    }
}
