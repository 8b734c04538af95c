package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.client.PluginClassLoader;
import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/** Small helpers the SDK uses everywhere. */
public class Helpers {

    private static Context appContext() {
        return SdkInitManager.getAppContext(SdkInitManager.getInstance());
    }

    public static int stringToInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean stringToBoolean(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    /** A phone of the SDK's own maker (the maker's name is the SDK package's second segment). */
    public static boolean isVivoMobile() {
        String maker = VivoUnionSDK.class.getName().split("\\.")[1];
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    /** The game is an ordinary installed app, not part of the system image. */
    public static boolean isThirdApp() {
        Context context = appContext();
        if (context == null) {
            return true;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** The running client came from the downloaded plug-in. */
    public static boolean isDynamicEnv() {
        return SdkInitManager.getInstance().getClientClassLoader() instanceof PluginClassLoader;
    }

    /** Version code of an installed package; -1 when it isn't installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The game's own version as "name_code", the form the SDK's requests carry. */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        return getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    public static String getCurrentProcessNameNew(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    /** SHA-256 (hex, upper case) of the signing certificate of an APK file; null when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getSignatureSha256(String apkPath) {
        Context context = appContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("Helpers", "signature of " + apkPath, e);
            return null;
        }
    }
}
