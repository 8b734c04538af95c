/*
 * Reports a cutout by reading a value through a static String getter found by reflection on the
 * class named in systemClassName, and compares it against an expected string. Any reflection
 * failure yields the caller's default value instead of throwing. Insets come from a dimension
 * resource, turned into a rotation-aware Rect by the inherited getRotationInsets. The inherited
 * generic insets are used when that dimension is absent or zero.
 */
package app.probe.display

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.text.codec.StringDecoder
import app.text.codec.TextDecoding

/**
 * Cutout provider for a vendor whose cutout flag is read through a reflectively
 * looked-up static getter.
 */
class VendorCutoutProvider : CutoutProvider() {
    /**
     * Resolved once per instance, then read on every invokeStaticStringMethod call.
     */
    @JvmField
    val systemClassName = TextDecoding.decode(byteArrayOf(), 29)

    @SuppressLint("PrivateApi")
    fun invokeStaticStringMethod(methodName: String, defaultValue: String): String {
        try {
            try {
                val systemClass = try {
                    Class.forName(systemClassName)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    return defaultValue
                }
                // Invoke the static getter reflectively
                try {
                    // The getter takes the key and a default, both Strings.
                    val method = systemClass.getMethod(
                        StringDecoder.decode(byteArrayOf(), 109),
                        String::class.java, String::class.java
                    )
                    // For a static method the receiver argument is ignored.
                    return method.invoke(systemClass, methodName, defaultValue) as String
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
                return defaultValue
            }
        } catch (e: Throwable) {
            return defaultValue
        }
        // Something went wrong, just return the default value used
        return defaultValue
    }

    /**
     * True only when the returned value equals the expected string exactly, so a reflection
     * failure gives false unless the default itself matches.
     */
    override fun hasCutout(context: Context): Boolean {
        return invokeStaticStringMethod(
            StringDecoder.decode(byteArrayOf(), 131),
            StringDecoder.decode(byteArrayOf(), 23)
        ) == TextDecoding.decode(byteArrayOf(), 244)
    }

    override fun getStatusBarInsets(context: Context): Rect {
        val insetResId = context.resources.getIdentifier(
            TextDecoding.decode(byteArrayOf(), 190),
            StringDecoder.decode(byteArrayOf(), 171),
            StringDecoder.decode(byteArrayOf(), 11)
        )
        // getIdentifier returns 0 for an unknown resource, so the size also becomes 0 here.
        val dimensionPixelSize = if (insetResId > 0) {
            context.resources.getDimensionPixelSize(insetResId)
        } else {
            0
        }
        // Fall back to the generic insets when the vendor dimension is missing
        return if (dimensionPixelSize == 0) {
            super.getStatusBarInsets(context)
        } else {
            getRotationInsets(context, dimensionPixelSize)
        }
    }
}
