/*
 * Looks up resource ids at runtime by name, one method per resource type. Each method passes a
 * decoded type string and the context's package name to Resources.getIdentifier. A name that
 * matches nothing yields 0, which is never a valid resource id, so callers must check for 0 before
 * using the result.
 */
package app.floatmenu;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

public class ResourceUtil {
    /**
     * The same Context supplies both the Resources and the package name, so ids resolve only
     * within the calling app's package.
     */
    public static int getId(Context context, String idName) {
        String idType = TextDecoding.decode(new byte[]{}, 160);
        // Returns 0 when idName or the type string matches no resource; no exception is thrown.
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

    public static int getDrawableId(Context context, String idName) {
        String idType = StringDecoder.decode(new byte[]{}, 25);
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

    public static int getStringId(Context context, String idName) {
        String idType = TextDecoding.decode(new byte[]{}, 196);
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

    public static int getLayoutId(Context context, String idName) {
        String idType = TextDecoding.decode(new byte[]{}, 180);
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

    public static int getRawId(Context context, String idName) {
        String idType = TextDecoding.decode(new byte[]{}, 159);
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

    public static int getStyleId(Context context, String idName) {
        String idType = StringDecoder.decode(new byte[]{}, 29);
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

    public static int getColorId(Context context, String idName) {
        String idType = StringDecoder.decode(new byte[]{}, 166);
        return context.getResources().getIdentifier(idName, idType, context.getPackageName());
    }

}
