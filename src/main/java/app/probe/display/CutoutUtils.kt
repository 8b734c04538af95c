package app.probe.display

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.text.codec.StringDecoder
import app.text.codec.TextDecoding

object CutoutUtils {

    /**
     * Return the inset rectangle corresponding to the safe area, which is the area
     * without the display cutout.
     *
     * @param activity The activity to get the cutout information for
     * @return The visible frame reduced by the cutout insets
     */
    @JvmStatic
    fun getSafeAreaRect(activity: Activity): Rect {
        val visibleFrame = getVisibleFrame(activity)
        val cutoutRect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getCutoutRect(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getProviderCutoutRect(activity)
        } else{
            // Default cutout rectangle is an empty one
            Rect(0,0,0,0);
        }
        visibleFrame.left += cutoutRect.left
        visibleFrame.top += cutoutRect.top
        visibleFrame.right -= cutoutRect.right
        visibleFrame.bottom -= cutoutRect.bottom
        return visibleFrame
    }

    /**
     * @param activity Provides the window and decor view for access to the
     *                 display at the right orientation
     * @return True if a display cutout was detected
     */
    @JvmStatic
    fun hasDisplayCutout(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Platform cutout information from the window insets
            return getDisplayCutout(activity) != null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vendor-specific detection
            return getCutoutProvider().hasCutout(activity)
        }
        return false
    }

    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    @RequiresApi(28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val rootWindowInsets = activity.window.decorView.rootWindowInsets
            ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 250))
        return rootWindowInsets.displayCutout
    }

    @RequiresApi(28)
    fun getCutoutRect(activity: Activity): Rect {
        val displayCutout = getDisplayCutout(activity)
        if (displayCutout != null) {
            // left, top, right, bottom
            return Rect(
                displayCutout.safeInsetLeft,
                displayCutout.safeInsetTop,
                displayCutout.safeInsetRight,
                displayCutout.safeInsetBottom
            )
        }
        return Rect()
    }

    @RequiresApi(26)
    fun getCutoutProvider(): CutoutProvider {
        val str = getDeviceBrand().uppercase()
        val cutoutStr = TextDecoding.decode(byteArrayOf(), 144)
        if (str == TextDecoding.decode(byteArrayOf(), 160)) {
            return CommandRunner()
        } else if (str == TextDecoding.decode(byteArrayOf(), 27)) {
            return AdManager2()
        } else if (str == cutoutStr
        ) {
            return FeatureCutoutProvider()
        } else if (str == StringDecoder.decode(byteArrayOf(), 52)) {
            return VendorCutoutProvider()
        }
        // Fall back to the generic cutout provider
        return CutoutProvider()
    }

    /**
     * Get the cutout insets from the vendor-specific provider.
     *
     * @param activity Provides the window and decor view for access to the
     *                 display at the right orientation
     * @return The provider's insets, or an empty rectangle if it reports no cutout
     */
    @RequiresApi(26)
    fun getProviderCutoutRect(activity: Activity): Rect {
        val cutoutProvider = getCutoutProvider()
        if (cutoutProvider.hasCutout(activity)) {
            return cutoutProvider.getStatusBarInsets(activity)
        }
        // No cutout reported
        return Rect()
    }

    /**
     * Get the visible display frame of the activity's window.
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }
}
