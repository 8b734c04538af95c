/*
 * Picks an image key from one of four static key arrays by numeric type and variant index, then
 * passes it to the shared ImageLoader with display options from DisplayImageOptionsCache.
 * loadThumbnail goes through loadImage with type 0.
 */
package app.image.decode;
import app.ui.widget.LayoutUtils;

import app.image.core.common.util.loader.ImageLoader;
import app.di.AppContextHelper;
import app.text.codec.TextDecoding;

import android.widget.ImageView;

public class ImageUtils {
    public static final String[] typeKeys0 = {};

    public static final String[] typeKeys1 = {};

    public static final String[] typeKeys2 = {};

    public static final String[] typeKeys3 = {};

    /**
     * Converts a fixed 16 dp to pixels using the application context, so the result depends on
     * screen density.
     */
    public static int getMemoryCacheSize() {
        return LayoutUtils.dpToPx(AppContextHelper.getInstance().getContext(), 16);
    }

    public static int getDiskCacheSize() {
        return LayoutUtils.dpToPx(AppContextHelper.getInstance().getContext(), 44);
    }

    public static void loadImage(ImageView view, int type, boolean alternate, boolean fallback) {
        if (null == view) {
            return;
        }
        // Variant within the type's keys: 2 when alternate, 1 when fallback, otherwise 0
        int index = alternate ? 2 : (fallback ? 1 : 0);
        String imageKey = null;
        // A type outside 0 to 3 matches no case, so imageKey stays null when handed to
        // displayImage.
        switch (type) {
            case 0:
                imageKey = typeKeys0[index];
                break;
            case 1:
                imageKey = typeKeys1[index];
                break;
            case 2:
                imageKey = typeKeys2[index];
                break;
            case 3:
                imageKey = typeKeys3[index];
                break;
        }
        ImageLoader.getInstance()
            .displayImage(imageKey, view, null, DisplayImageOptionsCache.get(TextDecoding.decode(new byte[] {}, 8)));
    }

    /**
     * Alternate is always false here, so the index is 1 when fallback is true and 0 otherwise.
     */
    public static void loadThumbnail(ImageView view, boolean fallback) {
        loadImage(view, 0, false, fallback);
    }

}
