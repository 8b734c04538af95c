package app.probe.display

import android.content.Context
import app.text.codec.StringDecoder

/**
 * Cutout provider that reports a cutout when the device declares a specific
 * system feature.
 */
class FeatureCutoutProvider : CutoutProvider() {
    override fun hasCutout(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecoder.decode(byteArrayOf(), 205))
    }
}
