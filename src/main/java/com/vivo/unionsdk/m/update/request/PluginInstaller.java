/*
 * Fetches a plugin archive, checks it and loads it. downloadAndInstall asks RequestSender to fetch
 * the plugin's download URL. On success it copies the stream to a file named after the package
 * under the app's files directory and passes that path to install. verifyAndInstall parses the
 * archive, reads a status value from its application meta-data, compares the file digest with
 * pluginInfo.md5, and then gives PluginLoader a VersionInfo built from these values. A non-zero
 * install result rolls back through PluginLoader.deletePlugin, and each copy or install outcome is
 * sent to StabilityReporter with its code.
 */
package com.vivo.unionsdk.m.update.request;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.update.VersionInfo;
import com.vivo.unionsdk.module.update.dispatch.info.PluginInfo;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.data.DataLoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class PluginInstaller {
    /**
     * 安装
     *
     * @return 安装结果：0 成功，-1 参数为空，2 未读取到 meta-data 值，3 无法解析安装包，4 MD5 不匹配，5 加载失败
     */
    public static int install(Context context, String destFile, final PluginInfo pluginInfo) {
        // The public entry delegates unchanged, so the result codes in the javadoc come from
        // verifyAndInstall.
        return verifyAndInstall(context, destFile, pluginInfo);
    }

    private static int verifyAndInstall(Context context, String destFile, final PluginInfo pluginInfo) {
        // Only context and pluginInfo are checked here; destFile is passed on to the package
        // manager and File as given.
        if (context == null || pluginInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 15));
            return -1;
        }
        String TAG = StringDecoder.decode(new byte[]{},149);
        // Zero also means that no status was read. Missing meta-data, a value that stringToInt
        // cannot parse (it falls back to 0), or a caught exception all leave status at 0 and give
        // code 2, as does a meta-data value of exactly 0.
        final int DEFAULT = 0;

        int status = DEFAULT;
        try {
            // getPackageArchiveInfo returns null for an archive it cannot parse, which maps to
            // code 3.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(destFile, PackageManager.GET_META_DATA);
            if (info == null) {
                LOG.d(TAG, StringDecoder.decode(new byte[]{},157));
                return 3;
            }
            // If applicationInfo or metaData is null, the NullPointerException is caught below, so
            // status stays 0 and the result becomes code 2 rather than a crash.
            Object statusObject = info.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{},148));
            if (statusObject != null) {
                status = Helpers.stringToInt(statusObject.toString(), 0);
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so control falls through to the status check.
            LOG.e(StringDecoder.decode(new byte[]{},211),StringDecoder.decode(new byte[]{},240) , e);
        }

        if (status == DEFAULT) {
            LOG.e(StringDecoder.decode(new byte[]{},132), StringDecoder.decode(new byte[]{},29));
            return 2;
        }

        File f = new File(destFile);
        // The comparison ignores case, so an expected "AB12" matches a computed "ab12". An empty
        // expected value or a failed digest counts as a mismatch and gives code 4.
        String md5 = FileUtils.digest(f, StringDecoder.decode(new byte[]{},244));
        if (TextUtils.isEmpty(pluginInfo.md5) || TextUtils.isEmpty(md5)
                || !pluginInfo.md5.equalsIgnoreCase(md5)) {
            LOG.e(StringDecoder.decode(new byte[]{},38), StringDecoder.decode(new byte[]{},98));
            return 4;
        }

        VersionInfo versionInfo = new VersionInfo();
        versionInfo.fileSize = -1;
        // fileName comes from a content digest of the file, while downloadUrl is set to the local
        // path instead of the remote URL.
        versionInfo.fileName = FileUtils.digest(f, StringDecoder.decode(new byte[]{},115));
        versionInfo.packageName = pluginInfo.packageName;
        versionInfo.versionCode = pluginInfo.versionCode;
        versionInfo.status = status;
        versionInfo.downloadUrl = destFile;
        // A false result from loadPlugin gives code 5 and a true result gives code 0.
        boolean loadStatus = PluginLoader.loadPlugin(context, versionInfo);
        LOG.d(StringDecoder.decode(new byte[]{},248), StringDecoder.decode(new byte[]{},248) + loadStatus);

        if (!loadStatus) {
            return 5;
        }
        return 0;
    }

    /**
     * 下载并安装
     */
    public static void downloadAndInstall(final Context context, final PluginInfo pluginInfo) {
        // Only pluginInfo is checked here; context is used unchecked inside the callback.
        if (pluginInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{},160), StringDecoder.decode(new byte[]{},104));
            return;
        }

        String TAG = StringDecoder.decode(new byte[]{},231);
        LOG.d(TAG, StringDecoder.decode(new byte[]{},19) + pluginInfo.packageName);
        final String url = pluginInfo.downloadUrl;
        // The callback receives either the response stream or a LoadError.
        RequestSender.load(url,
                1,
                null,
                new DataLoadCallback() {
                    @Override
                    public void onDataLoaded(InputStream data) {
                        // This VersionInfo carries only versionCode, packageName and fileSize, and
                        // is used for reporting and rollback.
                        VersionInfo versionInfo = new VersionInfo();
                        versionInfo.versionCode = pluginInfo.versionCode;
                        versionInfo.packageName = pluginInfo.packageName;
                        versionInfo.fileSize = -1;
                        final int versionCode = versionInfo.versionCode;
                        String versionCodeStr = String.valueOf(versionCode);

                        // The attempt is reported before copying, so it is recorded even when the
                        // copy fails.
                        StabilityReporter.report(context,
                                String.valueOf(versionInfo.versionCode));

                        String destFile = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{},85) + pluginInfo.packageName;
                        File targetFile = new File(destFile);
                        ///文件拷贝成功
                        if (FileUtils.copyToFile(data, targetFile, false)) {
                            ///安装
                            int result = PluginInstaller.install(context, destFile, pluginInfo);
                            ///安装失败 ,回滚
                            if (result != 0) {
                                LOG.e(StringDecoder.decode(new byte[]{},137),
                                        StringDecoder.decode(new byte[]{},214));
                                ///回滚
                                try {
                                    // Rollback errors are logged, and the failure report below is
                                    // still sent.
                                    PluginLoader.deletePlugin(context, versionInfo);
                                } catch (Exception e) {
                                    LOG.e(StringDecoder.decode(new byte[]{},187), StringDecoder.decode(new byte[]{},111));
                                }
                                // A failed install reports 1 with the install code, so an MD5
                                // mismatch reports 1 and 4.
                                StabilityReporter.report(context, 1,
                                        result, versionCodeStr);
                            } else {
                                LOG.d(StringDecoder.decode(new byte[]{},83),StringDecoder.decode(new byte[]{},42));
                                StabilityReporter.report(context, 0,
                                        result, versionCodeStr);
                            }
                        } else {
                            // A copy failure reports code 1, which install never returns, so a
                            // copy failure is not confused with any install result.
                            StabilityReporter.report(context, 1,
                                    1, versionCodeStr);
                            //文件拷贝失败
                            LOG.e(StringDecoder.decode(new byte[]{},243), StringDecoder.decode(new byte[]{},253));

                        }

                    }

                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        // A failed download is only logged; nothing is reported and no install is
                        // attempted.
                        LOG.e(StringDecoder.decode(new byte[]{},220), StringDecoder.decode(new byte[]{},99));
                    }
                },
                null);
    }

}
