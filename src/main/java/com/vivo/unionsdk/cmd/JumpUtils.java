package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/** Opens pages of the account app / game centre: by link (with extras) or, once bound, by a JumpCommand. */
public class JumpUtils {
    public static final String EXTRA_CALLING_PACKAGE = "callingPackage";

    /** Opens the link in the app that handles it, with the calling package and the params as extras. */
    public static boolean jumpToClientActivity(Activity activity, String url, String callingPackage,
                                               Map<String, String> params) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LOG.w("JumpUtils", "nothing to open");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(EXTRA_CALLING_PACKAGE, callingPackage);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LOG.w("JumpUtils", "no app for " + url);
            return false;
        }
    }

    public static boolean jumpToGameCenter(Activity activity, String url, String callingPackage,
                                           Map<String, String> params) {
        return jumpToClientActivity(activity, url, callingPackage, params);
    }

    public static boolean jumpTo(Activity activity, String url, String callingPackage, Map<String, String> params) {
        return jumpToClientActivity(activity, url, callingPackage, params);
    }

    /** Opens a page of the account app by jump type through the command channel. */
    public static void jumpTo(Activity activity, int jumpType, String callingPackage, Map<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(callingPackage, new JumpCommand(activity, jumpType, params));
    }
}
