/*
 * Runs static manifest checks against the calling app's own package: each name in
 * RequiredPermissions.PERMISSIONS must be declared as requested, and a given activity class must
 * resolve. A missing declaration throws IllegalStateException, while a declared permission that is
 * not granted on API 23 and later is only logged.
 */
package com.vivo.mobilead.util.permission;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

public class ManifestChecker {
    private static String TAG = "CheckManifestUtils";

    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        for (String permission : RequiredPermissions.PERMISSIONS) {
            // hasPermission fetches the package info afresh for each permission, so the cost grows
            // with the length of the list.
            if (hasPermission(permission, context)) {
                // 6.0以上 需要动态检测权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 动态检测是否有对应的权限
                    int permissionCheck = pm.checkPermission(permission, packageName);
                    // A denied runtime permission does not stop the loop; only undeclared ones
                    // throw.
                    if (PackageManager.PERMISSION_DENIED == permissionCheck) {
                        LogUtil.info(TAG, TextDecoding.decode(new byte[]{}, 240) + permission);
                    }
                }
            } else {
                LogUtil.info(TAG, TextDecoding.decode(new byte[]{}, 46));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 30) + permission + TextDecoding.decode(new byte[]{}, 185));
            }
        }
    }

    public static boolean hasPermission(String permission, Context context) {
        try {
            // 检查该 包 下有哪些权限
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, which counts as not
            // declared; lookup errors also return false, so checkPermissions throws for them too.
            String[] permissions = pi.requestedPermissions;
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkActivity(Context context, String activityClassName) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        // The explicit component intent resolves only if that exact class is declared as an
        // activity in this package.
        intent.setClassName(context.getPackageName(), activityClassName);
        if (pm.resolveActivity(intent, 0) == null) {
            Log.i(TAG, activityClassName + StringDecoder.decode(new byte[]{}, 185));
            throw new IllegalStateException(TextDecoding.decode(new byte[]{}, 30) + activityClassName + StringDecoder.decode(new byte[]{}, 96));
        }
        return true;
    }
}
