package com.vivo.mobilead.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.web.WebSchemeRegistry;

/** Remembers which app a deeplink's scheme opens (WebSchemeRegistry), so a landing url with it opens the app. */
public class DeepLinkUtil {

    public static void register(Context context, String deepLink, String landingUrl, String packageName) {
        if (TextUtils.isEmpty(deepLink) || TextUtils.isEmpty(packageName)) {
            return;
        }
        String scheme = Uri.parse(deepLink).getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            WebSchemeRegistry.schemes.put(scheme, packageName);
        }
    }
}
