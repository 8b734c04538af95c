/*
 * Reads device facts: the app's own version code, the screen size in pixels and whether the OS is
 * at API level 24 or 25. The screen size uses the current window bounds on API 30 and up, or the
 * display's real size on API 21 to 29. It falls back to display metrics when a dimension is still
 * -1, which is the case when neither branch ran.
 */
package app.floatmenu;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public class DeviceUtil2 {
    private static final String TAG = null;

    /**
     * 获取本地 App 的版本号
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // On API 28 and up the long version code is read. Older releases only expose the int
            // field, which is widened to long.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and control falls through, so callers get 0 instead of an
            // exception.
            Log.e(TextDecoding.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 204) + e.getMessage());
        }
        return 0;
    }


    /**
     * 获取屏幕的物理分辨率
     */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        // -1 marks "not yet known" and is what triggers the display-metrics fallback below.
        Integer screenWidth = -1, screenHeight = -1;
        // 优先从 api 30 中获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size physicalScreenSize30 = getPhysicalScreenSize30(context);
            screenWidth = physicalScreenSize30.getWidth();
            screenHeight = physicalScreenSize30.getHeight();

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 174), TextDecoding.decode(new byte[]{}, 121) + physicalScreenSize30.getWidth() + StringDecoder.decode(new byte[]{}, 101) + physicalScreenSize30.getHeight());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兜底方案通过 getRealSize 获取
            Size physicalScreenSize29 = getPhysicalScreenSize29(context);
            screenWidth = physicalScreenSize29.getWidth();
            screenHeight = physicalScreenSize29.getHeight();

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 160) + physicalScreenSize29.getWidth() + TextDecoding.decode(new byte[]{}, 125) + physicalScreenSize29.getHeight());
        }
        // 若无法从上述方法中获取到屏幕的分辨率，使用兜底方案，不准确的，可能不包含虚拟导航栏

        if (screenWidth == -1 || screenHeight == -1) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return new Pair<>(screenWidth, screenHeight);
    }

    /**
     * API 21 及以上获取屏幕真实尺寸
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        // The service name passed here must resolve to the window service, or the cast yields a
        // different type or null.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 171));
        if (wm != null) {
            Point realSizePoint = new Point();
            //realSize 包含导航栏高度，详情见 API 文档
            wm.getDefaultDisplay().getRealSize(realSizePoint);
            // Point x and y map directly to width and height, in pixels and in the display's
            // current rotation.
            return new Size(realSizePoint.x, realSizePoint.y);
        }
        // 0 by 0 means no window manager was available, and the caller passes it on unchanged.
        return new Size(0, 0);
    }

    /**
     * Android 11 AKA R 获取屏幕真实尺寸
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 109));
        if (wm != null) {
            // The bounds Rect's width and height are taken as the size, e.g. left 0 and right 1080
            // give a width of 1080.
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }

    /**
     * Android 7.0、Android 7.1
     * 7.0 和 7.1 对应的 API level 分别为 24 和 25
     */
    public static boolean isAndroid7() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }
}
