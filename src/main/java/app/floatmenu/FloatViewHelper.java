/*
 * Entry point for floating icons over an Activity, with private helpers for feedback, more-games
 * and privacy icons. It also holds four key strings built by the text decoders and a delay
 * constant of 2500.
 */
package app.floatmenu;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;

public class FloatViewHelper {
   private static final String KEY_QQ = TextDecoding.decode(new byte[]{}, 61);
    private static final String KEY_EMAIL = StringDecoder.decode(new byte[]{}, 80);
    private static final String KEY_SHOW_PRIVACY = StringDecoder.decode(new byte[]{}, 151);
    private static final String KEY_SHOW_MORE = StringDecoder.decode(new byte[]{}, 178);
    /**
     * Kept as a boxed Long rather than a primitive long.
     */
    private static final Long SHOW_DELAY = 2500L;

    public static void showFloatViews(Activity activity, boolean showMore) {
    }


    private static void showFeedbackFloatIcon(Activity activity) {
    }


    private static void showMoreGameFloatIcon(Activity activity) {
    }

    private static void showPrivacyIcon(Activity activity) {
    }
}
