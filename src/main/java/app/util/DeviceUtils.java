/*
 * Static helpers over the Android Context: resource and meta-data lookup, a full-screen UI flag, a
 * label for the active network, decimal division and a screen size check. Lookups that can fail
 * return 0 or an empty string rather than throwing, and getAppIconResId builds on getResourceId
 * with a fixed name and type.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.math.BigDecimal;

public final class DeviceUtils {
    /**
     * Resolves a resource by name and type in this app's own package; 0 comes back when the
     * context is null, the package can't be found, or getIdentifier finds no match.
     */
    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        if (context == null) {
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getResourcesForApplication(context.getPackageName()).getIdentifier(pVariableName, pResourcename, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getAppIconResId(Context ctx) {
        if (ctx != null) {
            return getResourceId(ctx, TextDecoding.decode(new byte[]{}, 48), TextDecoding.decode(new byte[]{}, 213));
        }
        return 0;
    }

    /**
     * Any failure, including a bundle with no meta-data at all, is caught and leaves the empty
     * string; otherwise concatenation turns the value, whatever its type, into its string form.
     */
    public static String getMetaData(Context context, String name) {
        String key = "";
        try {
            ApplicationInfo meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (meta.metaData.get(name) != null) {
                key = key + meta.metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            // Immersive sticky full screen: hides navigation and status bars
            decorView.setSystemUiVisibility(5894);
        }
    }

    /**
     * Returns an empty string when there is no context, no active network, or one that isn't
     * connected or connecting; a network whose lowercased type name matches one decoded string
     * gets its own label, and any other gets a label chosen by its subtype.
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        if (context == null) {
            return "";
        }
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 59));
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return "";
        }
        if (info.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 196))) {
            return TextDecoding.decode(new byte[]{}, 59);
        }
        // Map the mobile network subtype to its label
        switch (info.getSubtype()) {
            case 3:
                netType = StringDecoder.decode(new byte[]{}, 185);
                break;
            case 5:
                netType = StringDecoder.decode(new byte[]{}, 205);
                break;
            case 6:
                netType = StringDecoder.decode(new byte[]{}, 131);
                break;
            case 7:
                netType = TextDecoding.decode(new byte[]{}, 70);
                break;
            case 8:
                netType = StringDecoder.decode(new byte[]{}, 193);
                break;
            case 9:
                netType = StringDecoder.decode(new byte[]{}, 206);
                break;
            case 10:
                netType = StringDecoder.decode(new byte[]{}, 6);
                break;
            case 12:
                netType = StringDecoder.decode(new byte[]{}, 222);
                break;
            case 13:
                netType = TextDecoding.decode(new byte[]{}, 50);
                break;
            case 14:
                netType = TextDecoding.decode(new byte[]{}, 89);
                break;
            case 15:
                netType = TextDecoding.decode(new byte[]{}, 251);
                break;
            // Subtypes without a case of their own, including 0, all get this label.
            default:
                netType = TextDecoding.decode(new byte[]{}, 208);
                break;
        }
        return netType;
    }

    /**
     * Builds each BigDecimal from the double's string form, so 0.1 enters as exactly 0.1 rather
     * than its binary expansion, then rounds to scale places with halves going up: divide2(1, 8,
     * 2) gives 0.13. A zero divisor throws ArithmeticException.
     */
    public static double divide2(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, 4).doubleValue();
    }

    /**
     * Keeps the low four bits of screenLayout and passes values of 3 and above.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }
}
