/*
 * Looks up a cutout through reflection on a class loaded from the context's class loader, with the
 * names decoded at run time. hasCutout delegates to isSupported. getStatusBarInsets reads a cutout
 * array, passes its second entry to getRotationInsets as a height, and falls back to zero on any
 * failure.
 */
package app.probe.display

import android.content.Context
import android.graphics.Rect
import app.text.codec.StringDecoder
import app.text.codec.TextDecoding

class CommandRunner : CutoutProvider() {

    fun isSupported(context: Context): Boolean {
        try {
            val clazz =
                context.classLoader.loadClass(TextDecoding.decode(byteArrayOf(), 7))
            // Only ClassNotFoundException and NoSuchMethodException are caught here. Failures
            // raised by invoke or by the Boolean cast reach the caller.
            return clazz.getMethod(StringDecoder.decrypt(byteArrayOf(), 215)).invoke(clazz) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    override fun hasCutout(context: Context): Boolean {
        return isSupported(context)
    }

    override fun getStatusBarInsets(context: Context): Rect {
        var cutoutHeight = 0
        try {
            val c: Class<*> = context.classLoader.loadClass(
                StringDecoder.decrypt(
                    byteArrayOf(),
                    72
                )
            )
            val get = c.getMethod(TextDecoding.decode(
                byteArrayOf(),
                74
            ))
            val hasCutout = get.invoke(c) as Boolean
            val getCutout = c.getMethod(
                TextDecoding.decode(
                    byteArrayOf(),
                    26
                )
            )
            val rect = getCutout.invoke(c) as IntArray
            if (hasCutout) {
                // Index 1 is taken as the height, so {0, 80, …} gives 80. The height stays 0 when
                // the query reports no cutout.
                cutoutHeight = rect[1].toString().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return getRotationInsets(context, cutoutHeight)
    }


}
