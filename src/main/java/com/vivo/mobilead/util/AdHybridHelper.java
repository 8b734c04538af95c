/*
 * Decides whether an ad can launch a hybrid app through the Hybrid SDK and, if so, builds and
 * sends the launch request on a cached background pool. Both launch paths first pass a guard that
 * checks the context, the ad params and the ad's video config, then isHybridAvailable, which
 * requires the Hybrid platform to be installed. Item launches and text binding find an
 * AdEventConfig in the ad's hybrid items by type and index. Item launches hand off to
 * HybridLaunchTask. setTextForType maps a view type onto an item type and copies that item's text
 * into a TextView.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdEventConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 小程序工具类
 */
public class AdHybridHelper {

    /**
     * Public wrapper over findAdItem; returns null when the ad, its params or its hybrid items are
     * missing, or when no item matches both type and index.
     */
    public static AdEventConfig getAdItem(AdModel adModel, int type, int index) {
        return findAdItem(adModel, type, index);
    }

    public static void openHybridItem(final Context context, final AdModel adModel, final int type, final int index) {
        if (canOpenHybridItem(context, adModel, type, index)) {
            // The launch runs off the calling thread; the guard above ensures getVideoConfig is
            // non-null when HybridLaunchTask reads it.
            ThreadUtils2.executeOnCachedPool(new HybridLaunchTask(adModel, context, type, index));
        }
    }

    public static void openHybridAd(final Context context, final AdModel adModel) {
        // Unlike the item path, this guard also requires the ad params to report hybrid as
        // enabled, and it skips the video checks in isHybridAvailable.
        if (canOpenHybrid(context, adModel)) {
            ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Non-null here because canOpenHybrid rejected ads without a video config.
                    AdAppInfo2 appInfo = adModel.getVideoConfig();
                    // The request carries the app name, the host package name, one constant value
                    // and two boolean flags.
                    Request request = new Request(TextDecoding.decode(new byte[]{}, 16));
                    String name = appInfo.getName();
                    request.addParam(StringDecoder.decode(new byte[]{}, 45), name);
                    String packageName = context.getPackageName();
                    request.addParam(TextDecoding.decode(new byte[]{}, 59), packageName);
                    request.addParam(TextDecoding.decode(new byte[]{}, 54), TextDecoding.decode(new byte[]{}, 13));
                    request.addParam(TextDecoding.decode(new byte[]{}, 14), false);
                    request.addParam(TextDecoding.decode(new byte[]{}, 80), true);
                    Hybrid.execute(context, request, new Hybrid.Callback() {
                        @Override
                        public void callback(int code, String msg) {
                            // Result codes are only logged here: zero, -600 and every other code
                            // each get their own log message, and no toast is shown.
                            if (code == 0) {
                                String stringBuilder = StringDecoder.decode(new byte[]{}, 13) + code +
                                        TextDecoding.decode(new byte[]{}, 25) + msg;
                                LogUtil.log(StringDecoder.decode(new byte[]{}, 104), stringBuilder);
                            } else if (code == -600) {
                                String stringBuilder = TextDecoding.decode(new byte[]{}, 79) + code +
                                        TextDecoding.decode(new byte[]{}, 79) + msg;
                                LogUtil.log(TextDecoding.decode(new byte[]{}, 196), stringBuilder);
                            } else {
                                String stringBuilder = StringDecoder.decode(new byte[]{}, 32) + code +
                                        StringDecoder.decode(new byte[]{}, 168) + msg;
                                LogUtil.log(StringDecoder.decode(new byte[]{}, 90), stringBuilder);
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Used by ShowToastTask, which appends the returned message to its log line.
     */
    public static String getErrorMessage(int code) {
        return errorMessageFor(code);
    }

    private static boolean canOpenHybrid(Context context, AdModel adModel) {
        if (context == null || adModel == null || adModel.getAdParams() == null) {
            return false;
        }
        if (!adModel.getAdParams().isHybridEnabled()) {
            return false;
        }
        if (adModel.getVideoConfig() == null) {
            return false;
        }
        return isHybridAvailable(context, adModel, false);
    }

    /**
     * Codes 0, -1 through -8, -404 and -500 have fixed messages; any other code gets a generic
     * message built around the code itself.
     */
    private static String errorMessageFor(int code) {
        String message;
        switch (code) {
            case 0:
                message = StringDecoder.decode(new byte[]{}, 169);
                break;
            case -1:
                message = TextDecoding.decode(new byte[]{}, 239);
                break;
            case -2:
                message = StringDecoder.decode(new byte[]{}, 121);
                break;
            case -3:
                message = StringDecoder.decode(new byte[]{}, 205);
                break;
            case -4:
                message = TextDecoding.decode(new byte[]{}, 59);
                break;
            case -5:
                message = StringDecoder.decode(new byte[]{}, 160);
                break;
            case -6:
                message = StringDecoder.decode(new byte[]{}, 78);
                break;
            case -7:
                message = TextDecoding.decode(new byte[]{}, 190);
                break;
            case -8:
                message = StringDecoder.decode(new byte[]{}, 7);
                break;
            case -404:
                message = TextDecoding.decode(new byte[]{}, 178);
                break;
            case -500:
                message = TextDecoding.decode(new byte[]{}, 104);
                break;
            default:
                message = StringDecoder.decode(new byte[]{}, 37) + code
                        + StringDecoder.decode(new byte[]{}, 83);
        }
        return message;
    }

    /**
     * Checks run in order: null inputs and missing hybrid items, missing video config, no matching
     * item, then the platform and video checks.
     */
    private static boolean canOpenHybridItem(Context context, AdModel adModel, final int type, final int index) {
        if (context == null || adModel == null || adModel.getAdParams() == null
                || adModel.getAdParams().getHybridItems() == null) {
            return false;
        }
        if (adModel.getVideoConfig() == null) {
            return false;
        }
        AdEventConfig hybridItem = findAdItem(adModel, type, index);
        if (hybridItem == null) {
            return false;
        }
        // Passing true makes isHybridAvailable also reject ads that carry video.
        return isHybridAvailable(context, adModel, true);
    }

    private static AdEventConfig findAdItem(AdModel adModel, int type, int index) {
        if (adModel != null) {
            if (adModel.getAdParams() != null
                    && adModel.getAdParams().getHybridItems() != null) {
                for (AdEventConfig item : adModel.getAdParams().getHybridItems()) {
                    if (item.getType() == type && item.getIndex() == index) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false when the Hybrid platform is not installed. With checkVideo set, it also
     * returns false when the ad extra has type 1 and a non-empty URL, or when AdDisplayUtils
     * reports valid video info; otherwise it returns true.
     */
    private static boolean isHybridAvailable(Context c, AdModel adModel, boolean checkVideo) {
        if (!Hybrid.isHybridPlatformInstalled(c)) {
            return false;
        }
        if (checkVideo) {
            AdVideoInfo s2sVideoConfig = adModel.getAdExtra();
            // Example: an extra with type 1 and a URL blocks the launch, while type 1 with an
            // empty URL falls through to the next check.
            if (s2sVideoConfig != null && s2sVideoConfig.getType() == 1
                    && !TextUtils.isEmpty(s2sVideoConfig.getUrl())) {
                return false;
            }
            if (AdDisplayUtils.hasValidVideoInfo(adModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Leaves the TextView untouched when the item cannot be opened, so it keeps whatever text it
     * already had.
     */
    private static void setItemText(Context context, AdModel adModel, int dynamicType, int dynamicPriority, TextView tv) {
        if (!canOpenHybridItem(context, adModel, dynamicType, dynamicPriority)) {
            return;
        }
        AdEventConfig adEventConfig = findAdItem(adModel, dynamicType, dynamicPriority);
        // The TextView is checked only after the guard, so a null view still runs the platform
        // check first.
        if (tv == null || adEventConfig == null) {
            return;
        }
        tv.setText(adEventConfig.getText());
    }

    // Maps the view type to the item type looked up in the ad's hybrid items
    public static void setTextForType(Context c, int type, AdModel adModel, TextView tv) {
        // Every lookup uses index 1. View types 2 and 3 swap onto item types 3 and 2, types 1, 4,
        // 5 and 6 map to themselves, and any other type does nothing.
        if (type == 1) {
            setItemText(c, adModel, 1, 1, tv);
        } else if (type == 2) {
            setItemText(c, adModel, 3, 1, tv);
        } else if (type == 3) {
            setItemText(c, adModel, 2, 1, tv);
        } else if (type == 4) {
            setItemText(c, adModel, 4, 1, tv);
        } else if (type == 6) {
            setItemText(c, adModel, 6, 1, tv);
        } else if (type == 5) {
            setItemText(c, adModel, 5, 1, tv);
        }
    }

}
