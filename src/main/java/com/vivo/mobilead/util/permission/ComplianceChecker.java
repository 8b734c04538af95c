/*
 * Runs startup checks on the host app's manifest through ManifestChecker and through its own
 * meta-data lookup, reporting failures by throwing IllegalStateException. runAllChecks checks
 * permissions, then the activity, then the meta-data value, so the first failure stops the later
 * checks. The class is a lazily created singleton with no state of its own.
 */
package com.vivo.mobilead.util.permission;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

public class ComplianceChecker {
    private volatile static ComplianceChecker instance;

    /**
     * Hides the constructor.
     */
    private ComplianceChecker() {
        // private constructor to create singleton
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ComplianceChecker getInstance() {
        if (instance == null) {
            synchronized (ComplianceChecker.class) {
                if (instance == null) {
                    instance = new ComplianceChecker();
                }
            }
        }
        return instance;
    }

    // 检测是否在清单文件中注册权限
    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }
    // 执行全部检测
    public void runAllChecks(Context context) {
        checkPermissions(context);
        checkActivity(context);
        checkMetaData(context);
    }

    // 检测meta信息
    private void checkMetaData(Context context) {

        // Stays true if reading meta-data fails, which only logs: an app with no meta-data block
        // gets a null bundle, getInt then throws inside the try, and no exception escapes.
        boolean isError = true;

        int tempId = -1;
        try {
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo =
                    packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A present bundle without the key yields the default 0, which fails the 6244
            // comparison below and throws.
            tempId = appInfo.metaData.getInt(StringDecoder.decode(new byte[]{}, 184), 0);
            LogUtil.info(TextDecoding.decode(new byte[]{}, 73), TextDecoding.decode(new byte[]{}, 46) + tempId);
            isError = false;
        } catch (Exception e) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 187), TextDecoding.decode(new byte[]{}, 48));
        }

        // 读取成功但id不是6244时抛出异常
        if (!isError) {
            if (tempId != 6244) {
                LogUtil.info(StringDecoder.decode(new byte[]{}, 115), TextDecoding.decode(new byte[]{}, 101));
                throw new IllegalStateException(TextDecoding.decode(new byte[]{}, 80));
            }
        }
    }

    // 检测Activity是否已经声明
    public boolean checkActivity(Context context) {
        // Returns true or throws; it never returns false.
        return ManifestChecker.checkActivity(context, TextDecoding.decode(new byte[]{}, 120));
    }
}
