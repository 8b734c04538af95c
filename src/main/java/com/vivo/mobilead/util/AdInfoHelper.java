package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

/** The one-line app info (developer, version) a card shows under its button for app ads. */
public final class AdInfoHelper {

    private AdInfoHelper() {
    }

    public static boolean canShowAppInfo(Context context, ViewGroup parent, AdModel adModel) {
        AdDeepLink app = adModel == null ? null : adModel.getDisplayConfig();
        return AdTypeChecker.isAppAd(adModel) && app != null
                && (!TextUtils.isEmpty(app.getDeveloper()) || !TextUtils.isEmpty(app.getVersionName()));
    }

    /** Puts the line into the parent (in place of the previous one) and returns it; a click on it is the ad's click. */
    public static View addAppInfoView(Context context, ViewGroup parent, ViewGroup.LayoutParams params, AdModel adModel,
                                      int textSize, View previous, ClickCallback listener) {
        if (previous != null && previous.getParent() == parent) {
            parent.removeView(previous);
        }
        AdDeepLink app = adModel.getDisplayConfig();
        TextView line = new TextView(context);
        line.setSingleLine();
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setGravity(Gravity.CENTER);
        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        String developer = app.getDeveloper() == null ? "" : app.getDeveloper();
        String version = app.getVersionName() == null ? "" : app.getVersionName();
        line.setText(TextUtils.isEmpty(developer) || TextUtils.isEmpty(version) ? developer + version : developer + "  " + version);
        ClickBinder.bind(context, line, adModel, null, listener);
        parent.addView(line, params);
        return line;
    }
}
