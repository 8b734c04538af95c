/*
 * Collects device, screen and app facts into static fields and serves them through static getters,
 * most of them for ad tracking. initScreenSize reads the display metrics of the context held by
 * AdManager2, or falls back to 1080x1920 at density 3. initScreenMetrics then derives screen
 * inches and ppi from those sides and loads the app's version data through DeviceInfoHelper.
 * Several values are cached lazily in static fields, so the first call does the work and later
 * calls reuse it. Other members read system settings, run shell commands, use reflection or
 * measure views, and each returns a default instead of throwing on failure.
 */
package com.vivo.mobilead.util;
import app.util.Logger;
import app.ui.widget.LayoutUtils;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 产品终端信息
 */

public class AdTracker {

    /**
     * The sides are sorted, not tied to orientation: a 1920x1080 landscape screen still gives
     * shortSide 1080 and longSide 1920.
     */
    private static int shortSide;
    private static int longSide;
    private static String packageName;
    /**
     * Diagonal size in inches; it is 5 whenever it cannot be measured.
     */
    private static double screenInches;
    /**
     * Pixels per inch, set only by initScreenMetrics and 0 until then.
     */
    private static long ppi;
    private static int versionCode; // 应用程序内部版本号
    private static String versionName; // 应用程序内部版本名称

    private static float density; // 显示密度
    /**
     * Caches the first non-empty result of getReflectedProperty; volatile so other threads see the
     * cached value.
     */
    private static volatile String reflectedProperty;
    /**
     * Set only when the sides and the density read from a real context are all positive; the
     * fallback values never set it.
     */
    private static boolean isScreenInit; //屏幕尺寸等信息是否初始化成功

    static {
        // Defaults that stand until loadPackageInfo or a lazy getter replaces them: versionCode -1
        // means the version has not been loaded.
        packageName = "";
        versionCode = -1;
        versionName = "0";
        reflectedProperty = "";
    }

    /**
     * Reruns initScreenSize while the flag is unset, so after a fallback each call measures again
     * until a context becomes available.
     */
    public static float getDensity() {
        if (density <= 0 || !isScreenInit) {
            initScreenSize();
        }
        return density;
    }

    /**
     * Fills screenInches and ppi, then the version fields and the package name; it should run once
     * a context exists.
     */
    public static void initScreenMetrics(Context context) {
        try {
            // Must come first, because the ppi on the next lines uses shortSide and longSide.
            initScreenSize();
            screenInches = computeScreenInches();
            // Diagonal in pixels over diagonal in inches: for 1080x1920 the diagonal is about
            // 2202.9 px, and over 5 inches that rounds to 441.
            ppi = Math.round(Math.sqrt(Math.pow(shortSide, 2) + Math.pow(longSide, 2)) / screenInches);
            String manufacturer = Build.MANUFACTURER;
            // Sets versionCode, versionName and the install and update times from PackageManager.
            DeviceInfoHelper.loadPackageInfo(context);
            packageName = context.getPackageName();

        } catch (Exception e) {
            // An exception leaves ppi and the package name as they were and only resets
            // screenInches to 5.
            LogUtil.warnWithThrowable(StringDecoder.decode(new byte[]{}, 173), TextDecoding.decode(new byte[]{}, 159), e);
            screenInches = 5D;
        }
    }

    /**
     * Returns 5 inches below API 17, when there is no context, or when the measurement throws.
     */
    private static double computeScreenInches() {
        // The real-size display call used below exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = AdManager2.getInstance().getContext();
            if (context == null) {
                return 5D;
            }
            try {
                WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 186));
                Point screenSizeRealPoint = new Point();
                wm.getDefaultDisplay().getRealSize(screenSizeRealPoint);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The real pixel size includes the system bars, and dividing it by xdpi and ydpi
                // gives each side in inches before the diagonal is taken.
                double x = Math.pow((double) screenSizeRealPoint.x / (double) dm.xdpi, 2);
                double y = Math.pow((double) screenSizeRealPoint.y / (double) dm.ydpi, 2);
                double screenInches = Math.sqrt(x + y);
                return screenInches;
            } catch (Exception e) {
                String debugContent = "" + e.getMessage();
                Logger.w(TextDecoding.decode(new byte[]{}, 177), debugContent);
                return 5D;
            }
        } else {
            return 5D;
        }
    }

    /**
     * Returns heightPixels in landscape and widthPixels otherwise; any null context, resources,
     * metrics or configuration gives 1080 dp converted to pixels.
     */
    public static int getOrientedScreenHeight(Context context) {
        if (context == null) {
            return LayoutUtils.dip2px(context, 1080);
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return LayoutUtils.dip2px(context, 1080);
            } else {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics == null) {
                    return LayoutUtils.dip2px(context, 1080);
                } else {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration == null) {
                        return LayoutUtils.dip2px(context, 1080);
                    } else {
                        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                    }
                }
            }
        }
    }

    /**
     * Reads the vendor OS details only on devices that SystemUtils reports as its own vendor's
     * phones; on other devices it returns an empty string.
     */
    public static String getVendorOsInfo() {
        String osInfo = "";
        if (SystemUtils.isVivoPhone()) {
            // The two shell outputs are joined with no separator. A null readLine is appended as
            // the text null.
            osInfo = osInfo + readOsInfoHead();
            osInfo = osInfo + readOsInfoTail();
        }

        return osInfo;
    }

    /**
     * Runs one shell command and returns the first line of its output, or an empty string if the
     * command or the read throws.
     */
    @Nullable
    private static String readOsInfoTail() {
        Process process = null;
        BufferedReader reader = null;

        try {
            process = Runtime.getRuntime().exec(TextDecoding.decode(new byte[]{}, 43));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

        }

        return "";
    }

    /**
     * Same steps as readOsInfoTail, with a different command.
     */
    @Nullable
    private static String readOsInfoHead() {
        Process process = null;
        BufferedReader reader = null;

        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 249));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

        }

        return "";
    }

    /**
     * Reads a system property through a reflected static getter with two String arguments and
     * caches it.
     */
    public static String getReflectedProperty() {
        // Only a non-empty value is cached, so an empty or failed read is tried again on the next
        // call.
        if (!TextUtils.isEmpty(reflectedProperty)) {
            return reflectedProperty;
        } else {
            try {
                Class<?> classType = Class.forName(TextDecoding.decode(new byte[]{}, 122));
                Method method = classType.getMethod(StringDecoder.decode(new byte[]{}, 74), String.class, String.class);
                // The getter is static, so the first argument to invoke serves only as a receiver
                // that is not used.
                return reflectedProperty = (String) method.invoke(classType, StringDecoder.decode(new byte[]{}, 216), TextDecoding.decode(new byte[]{}, 57));
            } catch (Throwable e) {
                String debugContent = TextDecoding.decode(new byte[]{}, 127) + e.getMessage();
                Logger.w(StringDecoder.decode(new byte[]{}, 18), debugContent);
                return "";
            }
        }
    }

    /**
     * Writes shortSide, longSide and density and logs them. There is no context fallback here: a
     * missing context gives 1080x1920 at density 3.
     */
    private static void initScreenSize() {
        try {
            // A null context returns early, so the debug log at the end is skipped in that case.
            if (com.vivo.mobilead.manager.AdManager2.getInstance().getContext() == null) {
                shortSide = 1080;
                longSide = 1920;
                density = 3.0F;
                return;
            }

            int w = com.vivo.mobilead.manager.AdManager2.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            int h = com.vivo.mobilead.manager.AdManager2.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;

            // Puts the larger of width and height in longSide, whatever the orientation.
            if (h < w) {
                longSide = w;
                shortSide = h;
            } else {
                shortSide = w;
                longSide = h;
            }

            // - 密度信息 -
            density = com.vivo.mobilead.manager.AdManager2.getInstance().getContext().getResources().getDisplayMetrics().density;

            // A zero side or density leaves the flag unset, so getDensity will measure again.
            if (shortSide > 0 && longSide > 0 && density > 0F) {
                isScreenInit = true;
            }
        } catch (Exception e) {
            // The same defaults as the no-context case, but the flag stays as it was and the log
            // below still runs.
            LogUtil.warnWithThrowable(StringDecoder.decode(new byte[]{}, 53), TextDecoding.decode(new byte[]{}, 236), e);
            shortSide = 1080;
            longSide = 1920;
            density = 3.0F;
        }

        String debugContent = StringDecoder.decode(new byte[]{}, 14) + shortSide + TextDecoding.decode(new byte[]{}, 87) + longSide + StringDecoder.decode(new byte[]{}, 234) + density;
        LogUtil.debug(TextDecoding.decode(new byte[]{}, 158), debugContent);
    }


    /**
     * 获取应用版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one step.
     */
    public static int setVersionCode(int versionCode) {
        return AdTracker.versionCode = versionCode;
    }

    /**
     * 获取应用版本名称
     *
     * @return 版本名称
     */
    public static String getVersionName() {
        return versionName;
    }

    public static String setVersionName(String versionName) {
        return AdTracker.versionName = versionName;
    }

    /**
     * Reads one integer from Settings.System and gives -1 when the setting is missing or the read
     * throws.
     */
    public static int getSystemSettingInt(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int defVal = -1;
        int value = defVal;

        try {
            value = Settings.System.getInt(contentResolver, TextDecoding.decode(new byte[]{}, 40));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Delegates to LayoutUtils with the context held by AdManager2.
     */
    public static int getScreenWidth() {
        return LayoutUtils.getScreenWidth(AdManager2.getInstance().getContext());
    }

    /**
     * 获取终端屏幕高（px）
     *
     * @return 当前终端屏幕高
     */
    public static int getScreenHeight() {
        return LayoutUtils.getScreenHeight(AdManager2.getInstance().getContext());
    }

    /**
     * Returns 0 until initScreenMetrics has run.
     */
    public static long getPpi() {
        return ppi;
    }

    /**
     * 获取终端电池剩余容量
     */
    public static String getBatteryCapacity(Context context) {
        // Battery level as a percent string from API 21. A null BatteryManager gives "-1", while
        // older releases or an exception give the fallback string at the end.
        BatteryManager batteryManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                batteryManager = (BatteryManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 133));
                int remainEnergy = batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
                return String.valueOf(remainEnergy);
            } catch (Exception e) {
                String debugContent = "" + e.getMessage();
                Logger.w(StringDecoder.decode(new byte[]{}, 23), debugContent);
            }
        }

        return StringDecoder.decode(new byte[]{}, 118);
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        // Tries DeviceInfo first and then the context's own package name; with no context it stays
        // empty and will be tried again on the next call.
        if (TextUtils.isEmpty(packageName)) {
            Context context = AdManager2.getInstance().getContext();
            if (context != null) {
                packageName = DeviceInfo.getInstance(context).getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    packageName = context.getPackageName();
                }
            }
        }
        return packageName;
    }

    /**
     * Detects a display cutout three ways by API level: reflection on the window from API 30, a
     * reflected call from API 28, and an older reflected check below that. Any throwable yields
     * false.
     */
    public static boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            // Looks for a named method among the window superclass's declared methods, calls it on
            // the window, then calls a named no-argument method on the object that call returns,
            // which must give a Boolean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Window window = activity.getWindow();
                try {
                    Method windowMethod = null;

                    Method[] mMethods = null;
                    Class<? extends Window> cls = window.getClass();
                    // If several declared methods share the name, the loop keeps the last one it
                    // finds.
                    if (cls != null && cls.getSuperclass() != null) {
                        mMethods = cls.getSuperclass().getDeclaredMethods();
                        for (Method m : mMethods) {
                            if (m != null && TextDecoding.decode(new byte[]{}, 62).equals(m.getName())) {
                                windowMethod = m;
                            }
                        }
                    }
                    if (windowMethod == null) {
                        LogUtil.warn(TextDecoding.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 89));
                    } else {
                        // A null result skips the second call, so ret stays false.
                        Object windowObject = windowMethod.invoke(window);
                        if (windowObject != null) {
                            // without a match the window's method is invoked on the returned object
                            Method resultMethod = windowMethod;

                            mMethods = windowObject.getClass().getDeclaredMethods();
                            for (Method m : mMethods) {
                                if (m != null && StringDecoder.decode(new byte[]{}, 75).equals(m.getName())) {
                                    resultMethod = m;
                                }
                            }
                            ret = (Boolean) resultMethod.invoke(windowObject);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.warnWithThrowable(StringDecoder.decode(new byte[]{}, 104), TextDecoding.decode(new byte[]{}, 33), e);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Null means the reflected call failed, and the result stays false.
                Object result = invokeNoArgMethod(activity, TextDecoding.decode(new byte[]{}, 68), TextDecoding.decode(new byte[]{}, 66));
                if (result != null) {
                    ret = (Boolean) result;
                }
            } else {
                Object adaptation = invokeNoArgMethod(activity, StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 84));
                // Only a returned Integer equal to 2 counts as a cutout; any other value keeps
                // false.
                if (adaptation != null && (Integer) adaptation == 2) {
                    ret = true;
                }
            }

        } catch (Throwable throwable) {
            // Also catches a ClassCastException from the Boolean and Integer casts above.
            ret = false;
        }

        String msg = StringDecoder.decode(new byte[]{}, 173) + ret;
        LogUtil.debug(TextDecoding.decode(new byte[]{}, 129), msg);
        return ret;
    }

    /**
     * Returns the right and bottom edges of the view's visible rectangle in window coordinates,
     * not its width and height.
     */
    public static int[] getViewVisibleBounds(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    /**
     * Returns the view's top-left corner in screen pixels as {x, y}.
     */
    public static int[] getViewScreenLocation(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc;
    }

    /** The view's width and height. */
    public static int[] getViewSize(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }

    /**
     * Only the y value of getLocationOnScreen is kept.
     */
    public static int getViewScreenY(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1];
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns widthPixels in either orientation; the null checks only choose the 1080 dp fallback.
     */
    public static int getScreenWidthPx(Context context) {
        if (context == null) {
            return LayoutUtils.dip2px(context, 1080);
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return LayoutUtils.dip2px(context, 1080);
            } else {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics == null) {
                    return LayoutUtils.dip2px(context, 1080);
                } else {
                    // A null configuration still gives the fallback, even though the metrics are
                    // present.
                    return resources.getConfiguration() == null ? LayoutUtils.dip2px(context, 1080) : displayMetrics.widthPixels;
                }
            }
        }
    }

    /**
     * Any null along the context, resources and configuration chain counts as portrait.
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return false;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    return false;
                } else {
                    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
                }
            }
        }
    }


    // 调用无参数方法
    private static Object invokeNoArgMethod(Object obj, String clsName, String methodName) {
        // Looks up a public no-argument method by class and method name and invokes it on obj; any
        // failure returns null.
        try {
            Class<?> spCls = Class.forName(clsName);
            Method method = spCls.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(obj);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }


    /**
     * Holds package data that loadPackageInfo fills; the times stay 0 until a call to it succeeds.
     */
    public static class DeviceInfoHelper {

        /**
         * Volatile so values written by loadPackageInfo on one thread are seen by readers on
         * others.
         */
        private static volatile long firstInstallTime;
        private static volatile long lastUpdateTime;

        /**
         * A missing PackageManager or a failed lookup leaves every value as it was.
         */
        public static void loadPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // Flag 0 asks for the basic package data only, which includes the version and
                    // the install times.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        AdTracker.setVersionCode(packageInfo.versionCode);
                        AdTracker.setVersionName(packageInfo.versionName);
                        firstInstallTime = packageInfo.firstInstallTime;
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    String debugContent = TextDecoding.decode(new byte[]{}, 129) + e;
                    LogUtil.debug(TextDecoding.decode(new byte[]{}, 103), debugContent);
                }
            }

        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public static int getVersionCode() {
            return AdTracker.getVersionCode();
        }

        public static String getVersionName() {
            return AdTracker.getVersionName();
        }
    }

    /**
     * Made once when the class loads, so every call in the same process returns the same random
     * UUID.
     */
    private static final String LIST_ID = java.util.UUID.randomUUID().toString();

    /** The id of this run's ad list requests. */
    public static String getListId() {
        return LIST_ID;
    }

    /** The activity on top (the scene an event happens in). */
    public static String getScene() {
        return com.vivo.mobilead.activity.ActivityTracker.getInstance().getTopActivityName();
    }

    public static int getNetworkType(Context context) {
        return NetworkUtil.resolveNetworkType(context);
    }

    /** The Android id, when the user agreed that device data may be read. */
    public static String getDeviceId(Context context) {
        // Returns empty without a context or before AdManager2 reports authorization.
        if (context == null || !AdManager2.getInstance().isAuthorized()) {
            return "";
        }
        // Settings.Secure may return null, and that is turned into an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOaid() {
        return DeviceInfoProvider.getInstance().getOaidChecked();
    }

    public static long getLastUpdateTime() {
        return DeviceInfoHelper.getLastUpdateTime();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** How many times the device has booted (0 when unknown). */
    public static long getCount() {
        // With no context held by AdManager2 the count is 0.
        Context context = AdManager2.getInstance().getContext();
        // The default 0 is also returned when the setting is absent.
        return context == null ? 0L : Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
    }

    /**
     * Same result as isLandscape, including false for a null context.
     */
    public static boolean isHorizontal(Context context) {
        return isLandscape(context);
    }
}
