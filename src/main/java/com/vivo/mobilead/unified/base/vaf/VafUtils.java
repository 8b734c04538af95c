/*
 * Helpers for a view-rendering layer: a four-value margin list is parsed into Margins with
 * per-value unit conversion, rp values are converted through the context's ViewManager, one field
 * is read from a view's JSON action parameter, and express ad layouts are sized.
 * getExpressWidthRatio takes a style's minimum width from getExpressSize and compares it with the
 * screen width in dp.
 */
package com.vivo.mobilead.unified.base.vaf;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.Margins;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.AdTracker;

import org.json.JSONObject;

public final class VafUtils {

    // Parses a bracketed list of four values, each plain (dp) or carrying a unit suffix.
    public static Margins parseMargins(VafContext vafContext, String text) {
        // Null input gives null; each later failure also returns null instead of throwing.
        if (text == null) {
            return null;
        } else {
            String str = text.trim();
            if (str.startsWith(StringDecoder.decode(new byte[]{},
                        99
                    ))
                &&
                str.endsWith(StringDecoder.decode(new byte[]{},
                    92
                ))
            ) {
                // Drops the opening and closing delimiter just checked, leaving only the separated
                // values.
                str = str.substring(1, str.length() - 1);
                String[] mstr = str.split(StringDecoder.decode(new byte[]{},
                    132
                ));
                // Exactly four parts are required, read in the order left, top, right, bottom.
                if (mstr.length == 4) {
                    float[] marr = new float[mstr.length];

                    int i;
                    for (i = 0; i < mstr.length; i++) {
                        try {
                            // The last two characters are cut off as the unit before parsing; with
                            // this first suffix the number is stored without conversion.
                            if (mstr[i].endsWith(StringDecoder.decode(new byte[]{},
                                    215
                                ))) {
                                marr[i] = Float.parseFloat(mstr[i].substring(0, mstr[i].length() - 2));
                            } else if (mstr[i].endsWith(StringDecoder.decode(new byte[]{},
                                    60
                                ))) {
                                // With the second suffix the number goes through rpToPx, which
                                // returns an int.
                                marr[i] =
                                        rpToPx(
                                            vafContext,
                                            Float.parseFloat(mstr[i].substring(0, mstr[i].length() - 2))
                                        );
                            } else {
                                // No suffix means dp, converted with Utils.dp2px.
                                marr[i] = Utils.dp2px(Float.parseFloat(mstr[i]));
                            }
                        } catch (Exception ex) {
                            // An unparsable part stops the loop early, leaving i below the part
                            // count.
                            break;
                        }
                    }

                    // An early break makes the whole result null; partly parsed margins are never
                    // returned.
                    if (i != mstr.length) {
                        return null;
                    } else {
                        Margins out = new Margins();
                        out.setLeft(marr[0]);
                        out.setTop(marr[1]);
                        out.setRight(marr[2]);
                        out.setBottom(marr[3]);
                        return out;
                    }
                } else {
                    // Logs the part count found when it is not four.
                    String e =
                        StringDecoder.decode(new byte[]{},
                            206
                        )
                        +
                        mstr.length;
                    VVLog.e(StringDecoder.decode(new byte[]{},
                            79
                        ), e);
                    return null;
                }
            } else {
                VVLog.e(StringDecoder.decode(new byte[]{},
                        59
                    ),
                    StringDecoder.decode(new byte[]{},
                        169
                    )
                );
                return null;
            }
        }
    }

    /**
     * Without a context or a ViewManager the value is only truncated, so 12.7 becomes 12;
     * otherwise the ViewManager does the conversion.
     */
    public static int rpToPx(VafContext vafc, double value) {
        if (vafc == null) {
            return (int) value;
        } else {
            ViewManager vm = vafc.getViewManager();
            return vm != null ? vm.rp2px(value) : (int) value;
        }
    }

    /**
     * Returns one string field from the view's action parameter JSON, or an empty string for a
     * null view, an empty parameter or text that does not parse as JSON.
     */
    public static String getActionParamString(ViewBase v) {
        if (v == null) {
            return "";
        } else {
            String param = v.getActionParam();
            // The parameter must pass the emptiness checks of both Android's and the rendering
            // library's TextUtils.
            if (!TextUtils.isEmpty(param) && !com.vivo.advv.TextUtils.isEmpty(param)) {
                try {
                    JSONObject paramJs = new JSONObject(param);
                    return JsonParserUtil.getString(
                        StringDecoder.decode(new byte[]{},
                            31
                        ),
                        paramJs
                    );
                } catch (Exception ex) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Each pair's first entry is the minimum width used by getExpressWidthRatio; styles 0, 5, 6
     * and any unlisted value keep the 240 by 210 default.
     */
    public static int[] getExpressSize(int style) {
        int[] size = new int[] { 240, 210 };
        switch (style) {
            case 1:
                size = new int[] { 240, 173 };
                break;
            case 2:
                size = new int[] { 240, 125 };
                break;
            case 3:
            case 4:
                size = new int[] { 240, 100 };
                break;
            case 7:
                size = new int[] { 131, 292 };
                break;
            case 5:
            case 6:
                size = new int[] { 240, 210 };
        }

        return size;
    }

    // Ratio of the requested express width (clamped to screen width and style minimum) to the screen width in dp.
    public static float getExpressWidthRatio(AdParams adParams, Context context, int style) {
        // Missing params or context give a ratio of 1, as does a zero screen width, which would
        // otherwise be a divisor.
        if (adParams != null && context != null) {
            int phoneScreenWidth = LayoutUtils.px2dip(context, AdTracker.getScreenWidthPx(context));
            if (phoneScreenWidth == 0) {
                return 1.0F;
            } else {
                int[] expressSize = getExpressSize(style);
                // 360 is used when the params carry -1 as the express width.
                int aimWidth = 360;
                if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                    aimWidth = adParams.getNativeExpressWidth();
                }

                // The screen cap is checked first, so the style minimum applies only below it:
                // screen 392 and width 500 give 392/392 = 1.0, width 200 with style 2 is raised to
                // 240 giving 240/392 ≈ 0.61, and a 200 dp screen with width 100 gives 240/200 =
                // 1.2.
                if (aimWidth > phoneScreenWidth) {
                    aimWidth = phoneScreenWidth;
                } else if (aimWidth < expressSize[0]) {
                    aimWidth = expressSize[0];
                }

                return (float) aimWidth / (float) phoneScreenWidth;
            }
        } else {
            return 1.0F;
        }
    }
}
