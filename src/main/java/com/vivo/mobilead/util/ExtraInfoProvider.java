package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager2;

/** The extra a request carries when the host allows the app list: the installed packages, at most once per sync period. */
public class ExtraInfoProvider {

    private static final ExtraInfoProvider INSTANCE = new ExtraInfoProvider();

    public static ExtraInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getExtraInfo(int adType) {
        Context context = AdManager2.getInstance().getContext();
        if (context == null || !PackageScanUtils.isFeatureEnabled() || !PackageScanUtils.isTimeExpired()) {
            return "";
        }
        String packages = PackageScanUtils.getInstalledPackageNames(context);
        PackageScanUtils.setLastSyncTime(System.currentTimeMillis());
        return packages;
    }
}
