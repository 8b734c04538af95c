/*
 * Reads the installed package's version code and name once and caches them in static fields.
 * isVersionChanged compares them with a pair kept in PrefsStore, and saveVersion writes the
 * current pair there.
 */
package app.di.version;

import app.util.PrefsStore;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用版本信息
 * 用于获取应用版本信息，并与已保存的版本信息比较
 */
public class AppVersion {

    // 静态版本信息缓存，避免重复查询PackageManager
    public static long versionCode = -1L;
    public static String versionName = "";

    static {
        StringDecoder.decode(new byte[]{}, 226);
    }

    /**
     * 获取应用版本代码（静态缓存）
     * @param context 上下文
     * @return 版本代码
     */
    public static long getVersionCode(Context context) {
        // The value -1 marks the version as not yet read, so the PackageManager query repeats
        // until it succeeds. After a NameNotFoundException the field is reset to -1, and the next
        // call queries again.
        if (versionCode == -1L) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    // Before API 28 only the int versionCode exists. It is widened to long here so
                    // both branches fill the same field.
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    /**
     * 判断版本是否变更
     * @param context 上下文
     * @return 是否有版本变化（安装/更新）
     */
    public static boolean isVersionChanged(Context context) {
        String versionCodeKey = StringDecoder.decode(new byte[]{}, 75);
        boolean hasVersionCode = PrefsStore.contains(versionCodeKey, "");
        // The second key is checked only when the first is present. If either one is missing, the
        // method reports a change, as on a first install.
        boolean hasVersionName = hasVersionCode && PrefsStore.contains(TextDecoding.decode(new byte[]{}, 215), "");

        // 如果没有保存过版本信息，视为首次安装
        if (!hasVersionCode || !hasVersionName)
            return true;

        // 获取当前版本信息（使用缓存）
        long currentVersionCode = getVersionCode(context);
        // This is read after getVersionCode because that call is what fills versionName. If the
        // package lookup has never succeeded, it still holds the empty initial value.
        String currentVersionName = versionName;

        // 获取保存的版本信息
        long savedVersionCode = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 19), "", -1);
        String savedVersionName = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 24), "", "");

        // 比较版本代码和版本名称
        return currentVersionCode != savedVersionCode ||
                !currentVersionName.equals(savedVersionName);
    }

    /**
     * 保存当前版本信息
     * @param context 上下文
     */
    public static void saveVersion(Context context) {
        // This call comes first so that versionName is filled before it is written below.
        long currentVersionCode = getVersionCode(context);

        PrefsStore.putLong2(
                StringDecoder.decode(new byte[]{}, 190),
                "",
                currentVersionCode);
        PrefsStore.putString2(
                StringDecoder.decode(new byte[]{}, 24),
                "",
                versionName);
    }

}
