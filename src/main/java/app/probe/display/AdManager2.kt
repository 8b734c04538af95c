/*
 * Detects a display cutout by reflectively calling a static boolean query, once per flag, with the
 * class and method names decoded at run time. hasCutout combines two such queries.
 */
package app.probe.display

import android.annotation.SuppressLint
import android.content.Context
import app.text.codec.StringDecoder
import app.text.codec.TextDecoding

class AdManager2 : CutoutProvider() {

    @SuppressLint("PrivateApi")
    fun hasFlag(flag: Int): Boolean {
        try {
            val loadedMyClass = Class.forName(TextDecoding.decode(byteArrayOf(), 217))
            val methodCutout = loadedMyClass.getMethod(StringDecoder.decrypt(byteArrayOf(), 84), Int::class.javaPrimitiveType)
            return methodCutout.invoke(
                loadedMyClass, flag
            ) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    override fun hasCutout(context: Context): Boolean {

        val hasNotch = hasFlag(32)
        val hasFillet = hasFlag(8)
        // The non-short-circuit or runs both queries. Either one being true gives true, so flag 32
        // false and flag 8 true still reports a cutout.
        return hasNotch or hasFillet
    }
}
