package com.channel.sdk.support.common.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.di.AppContextHelper;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host's channel helper (not published): the channel's name and enabled features come from the
// host's parameters (com.sztz.agh.xxy.wqe.xxx.Utils, empty until the host sets them); the market page is opened
// with the platform's market intent.
public class Utils {
    public static String getChannelName() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public static List<String> getEnabledFeatures() {
        List<String> features = new ArrayList<>();
        for (String feature : com.sztz.agh.xxy.wqe.xxx.Utils.param("features").split(",")) {
            if (!feature.trim().isEmpty()) {
                features.add(feature.trim());
            }
        }
        return features;
    }

    public static String getAppPackageName() {
        return AppContextHelper.getInstance().getContext().getPackageName();
    }

    public static boolean openMarket(Activity activity, String packageName) {
        if (activity == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
