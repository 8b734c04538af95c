package app.probe.display

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.text.codec.StringDecoder
import app.text.codec.TextDecoding

/**
 * Generic cutout provider for platforms not covered by a more specific provider.
 */
open class CutoutProvider {
    /**
     * Determine whether or not the current device has a cutout in the display.
     *
     * @param context used by implementations to query the device
     * @return True if the device definitely has a cutout, false if unknown or not
     */
    open fun hasCutout(context: Context): Boolean {
        return false
    }

    /**
     * Retrieve cutout information, only valid if [hasCutout] returns true
     *
     * @param context used to access the resources and the window manager
     * @return Insets for the top of the screen corresponding to the status bar
     * and/or cutout area
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInsets(context: Context): Rect {
        val insetResId = context.resources.getIdentifier(
            StringDecoder.decode(byteArrayOf(), 88),
            TextDecoding.decode(byteArrayOf(), 45),
            TextDecoding.decode(byteArrayOf(), 38)
        )
        return getRotationInsets(
            context,
            if (insetResId > 0) {
                context.resources.getDimensionPixelOffset(insetResId)
            } else {
                0
            }
        )
    }

    /**
     * Return a new Rect for the cutout (or 0 inset) based on the current device
     * rotation
     * @param context The context used for accessing the window manager service
     * @param topInset The height of the cutout, if there is one. A zero inset is
     * allowed, and just results in an empty rect
     * @return A rectangle corresponding to the status bar and/or the cutout area.
     */
    fun getRotationInsets(context: Context, topInset: Int): Rect {
        val windowManager = context.getSystemService(
            StringDecoder.decode(byteArrayOf(), 174)
        ) as WindowManager
        val windowManagerDefaultDisplay = windowManager.defaultDisplay
        when (windowManagerDefaultDisplay.rotation) {
            Surface.ROTATION_90 -> return Rect(topInset, 0, 0, 0)
            Surface.ROTATION_270 -> return Rect(0, 0, topInset, 0)
            Surface.ROTATION_0 -> return Rect(0, topInset, 0, 0)
            else -> {}
        }
        return Rect(0, 0, 0, 0)
    }
}
