/*
 * Looks up a dimension resource by decoded name, type and package strings and returns its size in
 * pixels.
 */
package app.util;

import android.content.Context;

public class DimensionUtils
{
    public static int getStatusBarHeight(Context context) {
        int screenHeight = 0;
        int resourceId = context.getResources().getIdentifier(app.text.codec.StringDecoder.decode(new byte[] {}, 253), app.text.codec.StringDecoder.decode(new byte[] {}, 82), app.text.codec.TextDecoding.decode(new byte[] {}, 251));

        // getIdentifier returns 0 when no resource matches, and the result then stays 0.
        if (resourceId > 0) {
            screenHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return screenHeight;
    }
}
