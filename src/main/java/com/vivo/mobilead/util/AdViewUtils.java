/*
 * Paints ad logos onto three kinds of target: a TextView gets its text prefixed with a logo image
 * span, a plain View gets a gradient background bitmap with the logo drawn near its top-right
 * corner, and a ButtonView gets a per-status image. Each AdTextItem's desc is treated as an image
 * URL loaded through ImageLoaderHolder; an empty desc or a load error falls back to a local bitmap
 * picked by status and smallIconResId. The AdModel entry points read the template map from the
 * model's params, and each item's mode chooses the target. Bitmaps passed into the drawing helpers
 * are recycled there, so callers must not reuse them afterwards.
 */
package com.vivo.mobilead.util;
import app.ui.widget.LayoutUtils;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ad.appcard.AdIconLoader;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTextItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.ButtonView;
import com.vivo.mobilead.unified.base.view.LogoImageSpan;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于帮助View刷新文案/背景等
 */
public class AdViewUtils {

    /**
     * Used both as the raw corner radius passed to the gradient renderer and, through dip2px, as
     * the clip radius for non-default card styles.
     */
    private static final int DEFAULT_ROUND_RADIUS_DP = 16;

    /**
     * Entry point for a bitmap already delivered by the image loader; the bitmap is scaled and
     * then recycled along the way, so it belongs to this call.
     */
    public static void setBackgroundFromBitmap(Context context, AdTextItem adText, View view, Bitmap preloadedBitmap, float cornerRadius, AdIconLoader.CardStyleIds cardIds, int smallIconResId) {
        setBigImageWithLogo(context, adText, view, preloadedBitmap, cornerRadius, cardIds, smallIconResId);
    }

    /**
     * Fallback background path with no downloaded image: renderLogoBitmap loads the local logo
     * itself because no bitmap is passed.
     */
    private static void setSmallImageLogo(final Context context, final AdTextItem adText, final View view, final AdIconLoader.CardStyleIds cardIds, final int smallIconResId) {
        if (context == null || adText == null || view == null) {
            return;
        }
        // renderLogoBitmap reads the colors array, so it is filled in before rendering.
        ensureSizeArray(adText);
        final AdIconLoader.CardStyleIds style = cardIds;
        // Only the DEFAULT style rounds the gradient while drawing; the other styles draw it
        // square and may be clipped below.
        Bitmap logoBitmap = renderLogoBitmap(context, view, (style == AdIconLoader.CardStyleIds.DEFAULT) ? DEFAULT_ROUND_RADIUS_DP : 0, adText, smallIconResId);
        if (logoBitmap == null) {
            return;
        }
        // Styles other than DEFAULT and NONE are clipped by AdIconLoader, and the unclipped bitmap
        // is recycled once the clipped copy exists; NONE keeps square corners.
        if (style != AdIconLoader.CardStyleIds.DEFAULT && style != AdIconLoader.CardStyleIds.NONE) {
            Bitmap clipped = AdIconLoader.createRoundedBitmap(logoBitmap, LayoutUtils.dip2px(context, DEFAULT_ROUND_RADIUS_DP), style);
            recycleBitmap(logoBitmap);
            view.setBackground(new BitmapDrawable(clipped));
        } else {
            view.setBackground(new BitmapDrawable(logoBitmap));
        }
    }

    /**
     * Returns false when the model, params or map is missing, so only a present but empty map
     * counts as having no templates.
     */
    private static boolean hasNoTemplates(AdModel adModel) {
        if (adModel == null || adModel.getAdParams() == null || adModel.getAdParams().getTemplateMap() == null) {
            return false;
        }
        return adModel.getAdParams().getTemplateMap().size() == 0;
    }

    /**
     * Null-safe walk from model to template map; returns null if any link is missing.
     */
    private static HashMap<Integer, AdTextItem> getTemplateMap(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        AdConfig adParams = adModel.getAdParams();
        if (adParams == null) {
            return null;
        }
        return adParams.getTemplateMap();
    }

    /**
     * Chooses between a remote logo (desc holds the URL) and the local fallback; a null context,
     * item or view does nothing.
     */
    public static void loadBigImageSource(final Context context, final AdTextItem adText, final View view, final AdIconLoader.CardStyleIds cardIds, final int smallIconResId) {
        if (adText != null && context != null) {
            if (view != null) {
                if (TextUtils.isEmpty(adText.getDesc())) {
                    setSmallImageLogo(context, adText, view, cardIds, smallIconResId);
                    return;
                }
                String imageUrl = adText.getDesc();
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The radius 16 only takes effect for the DEFAULT style, because
                        // setBigImageWithLogo zeroes it for every other style.
                        AdViewUtils.setBackgroundFromBitmap(context, adText, view, bitmap, 16.0f, cardIds, smallIconResId);
                    }

                    @Override
                    public void onError(VivoAdError vivoAdError) {
                        // A failed download falls back to the locally drawn logo, so the view
                        // still gets a background.
                        AdViewUtils.setLogoBackground(context, adText, view, cardIds, smallIconResId);
                    }
                };
                loadImage(imageUrl, imageLoadCallback);
            }
        }
    }

    /**
     * Uses the DEFAULT card style with smallIconResId 1, which selects the smaller logo size and
     * offsets.
     */
    public static void setDefaultLogo(final Context context, final AdTextItem adText, final View view) {
        loadBigImageSource(context, adText, view, AdIconLoader.CardStyleIds.DEFAULT, 1);
    }

    public static void setLogoBackground(final Context context, final AdTextItem adText, final View view, final AdIconLoader.CardStyleIds cardIds, final int smallIconResId) {
        setSmallImageLogo(context, adText, view, cardIds, smallIconResId);
    }

    /**
     * Button counterpart of loadBigImageSource: a remote image when desc is set, otherwise the
     * local image for the item's status.
     */
    public static void loadLogoOnView(final Context context, final AdTextItem adText, final ButtonView buttonView) {
        if (adText != null && buttonView != null) {
            if (TextUtils.isEmpty(adText.getDesc())) {
                setVivoLogoOnView(context, adText, buttonView);
                return;
            }
            String imageUrl = adText.getDesc();
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // The image is stored under the item's status, so one button can hold a
                    // separate image per status.
                    buttonView.setImage(adText.getStatus(), bitmap);
                    buttonView.invalidate();
                }

                @Override
                public void onError(VivoAdError vivoAdError) {
                    AdViewUtils.setLogoOnView(context, adText, buttonView);
                }
            };
            loadImage(imageUrl, imageLoadCallback);
        }
    }

    public static void setLogoOnView(final Context context, final AdTextItem adText, final ButtonView buttonView) {
        setVivoLogoOnView(context, adText, buttonView);
    }

    public static void setTextView(TextView textView, CharSequence charSequence) {
        setTextSafely(textView, charSequence);
    }

    /**
     * Only statuses 1 and 2 have a local image; any other status leaves the button untouched.
     */
    private static void setVivoLogoOnView(Context context, AdTextItem adText, ButtonView buttonView) {
        if (adText != null && buttonView != null && (adText.getStatus() == 1 || adText.getStatus() == 2)) {
            // The bitmap name comes from a decoded constant chosen by status 1 or 2.
            buttonView.setImage(adText.getStatus(), DrawableUtils.loadBitmap(context, adText.getStatus() == 1 ? TextDecoding.decode(new byte[]{}, 145) : StringDecoder.decode(new byte[]{}, 71)));
            buttonView.invalidate();
        }
    }

    /**
     * Returns null when any input is unusable, such as empty text, a missing or recycled bitmap,
     * or a non-positive size, which leaves setTextSafely with nothing to set.
     */
    private static SpannableStringBuilder withLogoPlaceholder(Context context, String text, 
            Bitmap bitmap, float logoWidthDp, float logoHeightDp, float marginStartDp, float marginEndDp) {
        if (context == null || TextUtils.isEmpty(text) || 
                bitmap == null || bitmap.isRecycled() || 
                logoWidthDp <= 0.0F || logoHeightDp <= 0.0F) {
            return null;
        }
        // the first character is a placeholder that the logo span covers
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                StringDecoder.decode(new byte[]{}, 244) + text);
        Bitmap scaledBitmap = scaleBitmap(bitmap, LayoutUtils.dp2px(context, logoWidthDp), 
                LayoutUtils.dp2px(context, logoHeightDp));
        // The scaled copy goes into the span and the unscaled input is recycled; when scaleBitmap
        // returns the same object nothing is recycled.
        recycleBitmapIfDifferent(scaledBitmap, bitmap);
        // Margins are converted from dp to px here; the image span is given a start margin and an
        // end margin, which separates the logo from the text.
        LogoImageSpan logoImageSpan = new LogoImageSpan(context, scaledBitmap, 
                LayoutUtils.dp2px(context, marginStartDp), 
                LayoutUtils.dp2px(context, marginEndDp));
        // Covers only index 0, the placeholder prepended above, so the text that follows stays
        // plain.
        spannableStringBuilder.setSpan(logoImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder buildLogoSpan(Context context, String text, Bitmap bitmap, float logoWidthDp, float logoHeightDp, float marginStartDp, float marginEndDp) {
        return withLogoPlaceholder(context, text, bitmap, logoWidthDp, logoHeightDp, marginStartDp, marginEndDp);
    }

    public static void setTextLogo(Context context, AdTextItem adText, TextView textView, String text, float scale) {
        applyTextLogo(context, adText, textView, text, scale);
    }

    /**
     * Local-logo path for text: status 2 uses a wider logo than status 1, and all sizes are
     * multiplied by scale; other statuses do nothing.
     */
    private static void applyTextLogo(Context context, AdTextItem adText, TextView textView, String text, float scale) {
        if (adText != null && (adText.getStatus() == 1 || adText.getStatus() == 2)) {
            Bitmap logoBitmap = DrawableUtils.loadBitmap(context, adText.getStatus() == 1 ? TextDecoding.decode(new byte[]{}, 130) : StringDecoder.decode(new byte[]{}, 61));
            // Example: status 1 with scale 2 gives a logo 54.68 dp wide and 30 dp high, followed
            // by a 4 dp end margin.
            setTextSafely(textView, buildLogoSpan(context, text, logoBitmap, (adText.getStatus() == 2 ? 31.0f : 27.34f) * scale, 15.0f * scale, 0.0f, 4.0f));
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Example: 412x180 to 206x90
     * gives scaleX 0.5 and scaleY 0.5. When the size already matches, the same object is returned,
     * which recycleBitmapIfDifferent depends on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (((float) width) == targetWidth && ((float) height) == targetHeight) {
            return bitmap;
        }
        float scaleX = targetWidth / ((float) width);
        float scaleY = targetHeight / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * A negative radius, a missing or recycled bitmap, or a null context or view returns without
     * recycling the input.
     */
    private static void setBigImageWithLogo(Context context, AdTextItem adText, View view, Bitmap preloadedBitmap, float cornerRadius, AdIconLoader.CardStyleIds cardIds, int smallIconResId) {
        if (context == null || view == null || preloadedBitmap == null || preloadedBitmap.isRecycled() || cornerRadius < 0.0f) {
            return;
        }
        // Sizes are looked up by status and smallIconResId; a combination with no entry leaves
        // both values at 0.
        int[] logoSize = getLogoSize(adText, smallIconResId);
        Bitmap scaledBitmap = scaleBitmap(preloadedBitmap, logoSize[0], logoSize[1]);
        // After this only the scaled copy is live, and renderLogoBitmap recycles it in its finally
        // block.
        recycleBitmapIfDifferent(scaledBitmap, preloadedBitmap);
        ensureSizeArray(adText);

        AdIconLoader.CardStyleIds style = cardIds;
        float radius = 0f;
        if (style == AdIconLoader.CardStyleIds.DEFAULT) {
            radius = cornerRadius;
        }
        // The downloaded, scaled logo replaces the local logo that renderLogoBitmap would
        // otherwise load.
        Bitmap logoBitmap = renderLogoBitmap(context, view, radius, adText, scaledBitmap, smallIconResId);
        if (logoBitmap != null) {
            if (style != AdIconLoader.CardStyleIds.DEFAULT && style != AdIconLoader.CardStyleIds.NONE) {
                Bitmap clipped = AdIconLoader.createRoundedBitmap(logoBitmap, LayoutUtils.dip2px(context, DEFAULT_ROUND_RADIUS_DP), style);
                recycleBitmap(logoBitmap);
                view.setBackground(new BitmapDrawable(clipped));
            } else {
                view.setBackground(new BitmapDrawable(logoBitmap));
            }
        }
    }

    /**
     * The plain text is set first so the view shows something while the logo loads; the span
     * replaces it later only if building succeeds.
     */
    public static void setTextWithLogo(final Context context, final AdTextItem adText, final TextView textView, final String text, final float scale) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            setTextSafely(textView, text);
            if (adText == null) {
                return;
            }
            // A null or empty desc means no remote logo, so the local status logo is used at once.
            if (TextUtils.isEmpty(adText.getDesc())) {
                applyTextLogo(context, adText, textView, text, scale);
                return;
            }
            String imageUrl = adText.getDesc();
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // Same sizes as applyTextLogo, but with the downloaded bitmap; if
                    // buildLogoSpan returns null, setTextSafely skips it and the plain text stays.
                    AdViewUtils.setTextView(textView, AdViewUtils.buildLogoSpan(context, text, bitmap, (adText.getStatus() == 2 ? 31.0f : 27.34f) * scale, 15.0f * scale, 0.0f, 4.0f));
                }

                @Override
                public void onError(VivoAdError vivoAdError) {
                    // On error this retries with the local logo through the scaled overload, not
                    // the image loader.
                    AdViewUtils.setTextLogo(context, adText, textView, text, scale);
                }
            };
            loadImage(imageUrl, imageLoadCallback);
        }
    }

    public static void setTextLogo(Context context, AdTextItem adText, TextView textView, String text) {
        setTextWithLogo(context, adText, textView, text, 1.0f);
    }

    /**
     * Reads the item stored under key 1 without going through getByType; a missing model or an
     * empty map passes a null item, which keeps only the plain text.
     */
    public static void setTextLogo(final Context context, final AdModel adModel, final TextView textView, final String text) {
        AdTextItem adText = null;
        if (adModel != null) {
            HashMap<Integer, AdTextItem> templateMap = getTemplateMap(adModel);
            if (!(templateMap == null || templateMap.size() == 0)) {
                adText = templateMap.get(1);
            }
        }
        setTextLogo(context, adText, textView, text);
    }

    public static void setTextLogo(
            final Context context, final AdModel adModel, final TextView textView, final String text, final float scale) {
        AdTextItem adText = getByType(adModel, 1);
        setTextWithLogo(context, adText, textView, text, scale);
    }

    /**
     * All remote logos go through the shared ImageLoaderHolder instance; the callback decides what
     * happens on success and on failure.
     */
    private static void loadImage(String imageUrl, ImageLoadListener callback) {
        ImageLoaderHolder.getInstance().load(imageUrl, callback);
    }

    /**
     * Null views and empty text are ignored, so a failed span build never clears text already
     * shown.
     */
    private static void setTextSafely(TextView view, CharSequence text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * The background logo is read from key 2 of the template map.
     */
    public static void setDefaultLogo(final Context context, final AdModel adModel, final View view) {
        setDefaultLogo(context, getByType(adModel, 2), view);
    }

    /**
     * Only replaces a null or empty colors array; an existing array is kept unchanged.
     */
    private static void ensureSizeArray(AdTextItem adText) {
        int[] colors = adText.getColors();
        if (colors == null || colors.length == 0) {
            adText.setColors(new int[]{});
        }
    }

    /**
     * Returns {width, height} in px for the local logo slots: status 2 uses 285x127 or 206x90,
     * status 1 uses 285x127 or 207x90, chosen by smallIconResId 2 versus 1 or 0; anything else
     * gives {0, 0}.
     */
    private static int[] getLogoSize(AdTextItem adText, int smallIconResId) {
        int[] size = new int[2];
        if (adText.getStatus() == 2) {
            if (2 == smallIconResId) {
                size[0] = 285;
                size[1] = 127;
            } else if (1 == smallIconResId || smallIconResId == 0) {
                size[0] = 206;
                size[1] = 90;
            }
        } else if (adText.getStatus() == 1) {
            if (2 == smallIconResId) {
                size[0] = 285;
                size[1] = 127;
            } else if (1 == smallIconResId || smallIconResId == 0) {
                size[0] = 207;
                size[1] = 90;
            }
        }
        return size;
    }

    /**
     * Returns null for a missing or empty map, or when type has no entry.
     */
    private static AdTextItem getByType(AdModel adModel, int type) {
        HashMap<Integer, AdTextItem> templateMap = getTemplateMap(adModel);
        if (templateMap == null || templateMap.size() == 0) {
            return null;
        }
        return templateMap.get(type);
    }

    /**
     * The item's mode, not its map key, picks the target: 1 text, 2 view background, 3 button;
     * other modes and null items are ignored.
     */
    private static void dispatchLogo(Context context, AdTextItem adText, TextView textView, String text, ButtonView buttonView, View view, AdIconLoader.CardStyleIds cardIds, int smallIconResId) {
        if (adText != null) {
            if (adText.getMode() == 1) {
                setTextLogo(context, adText, textView, text);
            } else if (adText.getMode() == 2) {
                loadBigImageSource(context, adText, view, cardIds, smallIconResId);
            } else if (adText.getMode() == 3) {
                loadLogoOnView(context, adText, buttonView);
            }
        }
    }

    /**
     * The button logo is read from key 3 of the template map.
     */
    public static void setLogoOnView(final Context context, final AdModel adModel, final ButtonView buttonView) {
        loadLogoOnView(context, getByType(adModel, 3), buttonView);
    }

    /**
     * Produces {joined modes, first status} for reporting, or null when no non-null item exists.
     * Example: items with modes 1 and 2 give the modes joined by the decoded separator, plus the
     * status of the first item visited.
     */
    private static String[] buildAdInfoSummary(AdModel adModel) {
        StringBuilder modeBuilder = new StringBuilder();
        StringBuilder templateStateBuilder = new StringBuilder();
        if (!(adModel == null || adModel.getAdParams() == null || adModel.getAdParams().getTemplateMap() == null)) {
            // Visits items in HashMap iteration order, which decides both the order of modes and
            // whose status is recorded.
            for (AdTextItem next : adModel.getAdParams().getTemplateMap().values()) {
                if (next != null) {
                    modeBuilder.append(next.getMode()).append(TextDecoding.decode(new byte[]{}, 124));
                    // Only the first non-null item's status is kept.
                    if (templateStateBuilder.length() == 0) {
                        templateStateBuilder.append(next.getStatus());
                    }
                }
            }
            // The loop appends a separator after every mode, so the final character is deleted
            // once the loop ends.
            if (modeBuilder.length() != 0) {
                modeBuilder.deleteCharAt(modeBuilder.length() - 1);
            }
        }
        if (modeBuilder.length() != 0) {
            return new String[]{modeBuilder.toString(), templateStateBuilder.toString()};
        }
        return null;
    }

    /**
     * Defaults to the DEFAULT card style and smallIconResId 1.
     */
    public static void dispatchLogo(Context context, AdModel adModel, TextView textView, String text, ButtonView buttonView, View view) {
        AdIconLoader.CardStyleIds style = AdIconLoader.CardStyleIds.DEFAULT;
        dispatchLogo(context, adModel, textView, text, buttonView, view, style, 1);
    }

    /**
     * Dispatches the items at keys 1, 2 and 3 in that order; only key 2 receives the caller's card
     * style and icon id, while keys 1 and 3 get null and 0.
     */
    public static void dispatchLogo(Context context, AdModel adModel, TextView textView, String text, ButtonView buttonView, View view, AdIconLoader.CardStyleIds cardIds, int smallIconResId) {
        // Stops only for a null context or a present but empty map; a missing map fails the null
        // check below.
        if (context != null && !hasNoTemplates(adModel)) {
            HashMap<Integer, AdTextItem> templateMap = getTemplateMap(adModel);
            if (templateMap != null && templateMap.size() != 0) {
                AdTextItem textItem = templateMap.get(1);
                dispatchLogo(context, textItem, textView, text, buttonView, view, null, 0);
                dispatchLogo(context, templateMap.get(2), textView, text, buttonView, view, cardIds, smallIconResId);
                dispatchLogo(context, templateMap.get(3), textView, text, buttonView, view, null, 0);
            }
        }
    }

    /**
     * Overload used when no bitmap was downloaded; the logo is loaded locally inside.
     */
    private static Bitmap renderLogoBitmap(Context context, View view, float cornerRadius, AdTextItem adText, int smallIconResId) {
        return renderLogoBitmap(context, view, cornerRadius, adText, null, smallIconResId);
    }

    /**
     * Draws the item's gradient across the whole view size, then draws the logo right-aligned at
     * the top. The view needs a nonzero size, since Bitmap.createBitmap rejects zero width or
     * height and only OutOfMemoryError is caught.
     */
    private static Bitmap renderLogoBitmap(Context context, View view, float cornerRadius, AdTextItem adText, Bitmap preloadedBitmap, int smallIconResId) {
        if (context == null || adText == null || view == null) {
            return null;
        }

        Drawable drawable = null;
        Bitmap bitmap = null;
        Canvas canvas = null;
        try {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            // Colors come from the item and must be set already, which ensureSizeArray does in
            // both callers.
            drawable = AdIconLoader.createGradientDrawable(context, cornerRadius, adText.getColors(), viewWidth, viewHeight);
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            drawable.draw(canvas);

            // A null logo means the local bitmap is used, named by status and smallIconResId.
            if (preloadedBitmap == null) {
                String logoText = getLogoText(adText, smallIconResId);
                preloadedBitmap = DrawableUtils.loadBitmap(context, logoText);
            }
            if (preloadedBitmap != null && !preloadedBitmap.isRecycled()) {
                int[] offsets = getLogoOffset(context, adText, smallIconResId);
                // Example: a 600 px view with a 206 px logo and a 42 px right offset puts the logo
                // at x = 352, with offsets[1] used as the top.
                int x = viewWidth - preloadedBitmap.getWidth() - offsets[0];
                canvas.drawBitmap(preloadedBitmap, x, offsets[1], null);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            // drop the half-drawn result as well and ask for memory back
            recycleResources(drawable, canvas, bitmap, preloadedBitmap);
            // Asks for a collection after the bitmaps are dropped, and null tells callers to leave
            // the background as it is.
            System.gc();
            return null;
        } finally {
            // Runs on every exit, so the logo bitmap is always recycled and only the rendered
            // result survives; recycleBitmap skips bitmaps already recycled in the catch.
            recycleResources(drawable, canvas, null, preloadedBitmap);
        }
    }

    /**
     * Detaches the drawable's callback and recycles both bitmaps; null arguments are skipped.
     */
    private static void recycleResources(Drawable drawable, Canvas canvas, Bitmap bitmap, Bitmap bitmap2) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        recycleBitmap(bitmap);
        recycleBitmap(bitmap2);
    }

    /**
     * Picks the local bitmap name for each status and icon id pair, matching the sizes in
     * getLogoSize.
     */
    private static String getLogoText(AdTextItem adText, int smallIconResId) {
        if (adText.getStatus() == 2) {
            if (2 == smallIconResId) {
                return StringDecoder.decode(new byte[]{}, 46);
            }
            if (1 == smallIconResId || smallIconResId == 0) {
                return TextDecoding.decode(new byte[]{}, 124);
            }
        } else if (adText.getStatus() == 1) {
            if (2 == smallIconResId) {
                return TextDecoding.decode(new byte[]{}, 30);
            }
            if (1 == smallIconResId || smallIconResId == 0) {
                return StringDecoder.decode(new byte[]{}, 238);
            }
        }
        // No match gives an empty name, which goes straight to DrawableUtils.loadBitmap.
        return "";
    }

    /**
     * Returns the right and top insets in px for the logo, converted from dp for the screen
     * density; combinations with no entry give {0, 0}, which puts the logo in the top-right
     * corner.
     */
    private static int[] getLogoOffset(Context context, AdTextItem adText, int smallIconResId) {
        int[] offsets = new int[2];
        if (adText.getStatus() == 2) {
            if (2 == smallIconResId) {
                offsets[0] = LayoutUtils.dip2px(context, 30.0f);
                offsets[1] = LayoutUtils.dip2px(context, 23.0f);
            } else if (1 == smallIconResId || smallIconResId == 0) {
                offsets[0] = LayoutUtils.dip2px(context, 20.79f);
                offsets[1] = LayoutUtils.dip2px(context, 11.04f);
            }
        } else if (adText.getStatus() == 1) {
            if (2 == smallIconResId) {
                offsets[0] = LayoutUtils.dip2px(context, 25.0f);
                offsets[1] = LayoutUtils.dip2px(context, 24.0f);
            } else if (1 == smallIconResId || smallIconResId == 0) {
                offsets[0] = LayoutUtils.dip2px(context, 20.77f);
                offsets[1] = LayoutUtils.dip2px(context, 11.0f);
            }
        }
        return offsets;
    }

    /**
     * Writes the mode list and the status under two decoded keys; extInfo is left unchanged when
     * the summary is null, and must be non-null otherwise.
     */
    public static void putAdInfo(AdModel adModel, Map<String, String> extInfo) {
        String[] summary = buildAdInfoSummary(adModel);
        if (summary != null) {
            String modeSummary = summary[0];
            extInfo.put(StringDecoder.decode(new byte[]{}, 33), modeSummary);
            String templateState = summary[1];
            extInfo.put(StringDecoder.decode(new byte[]{}, 82), templateState);
        }
    }

    /**
     * Idempotent: recycling a bitmap twice through this method is harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles the second argument only when it is a separate object from the first, so an
     * unscaled pass-through bitmap is not freed.
     */
    public static void recycleBitmapIfDifferent(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 != bitmap2 && bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
    }
}
