/*
 * Checks a downloaded plugin archive, copies its native libraries out once, and builds a class
 * loader that loads code from it. Each per-plugin path is the app's files directory plus a suffix
 * plus the hash code of the plugin's package name. The version record's forceUpdate flag means
 * extraction is already done: loadPlugin sets it after extraction and saves the record through the
 * plugin registry, and a later call with the flag set returns at once. deletePlugin removes a
 * per-plugin directory and the archive itself.
 */
package com.vivo.unionsdk.plugin;

import static app.text.codec.StringDecoder.decode;
import static app.text.codec.TextDecoding.decodeString;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.PluginClassLoader;
import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.m.update.PluginRegistry;
import com.vivo.unionsdk.m.update.VersionInfo;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

/**
 * 插件加载器:用于创建插件ClassLoader
 */
public class PluginLoader {

    /**
     * Returns false when validation fails, or when extraction or saving throws; that exception
     * goes to the crash reporter. Validation runs before the forceUpdate check, so even an
     * already-extracted plugin is checked again on every call.
     */
    public static boolean loadPlugin(Context context, VersionInfo versionInfo) {
        if (!isValidPlugin(versionInfo)) {
            return false;
        }
        try {
            if (versionInfo.forceUpdate) {
                // 已解压过，不需要再解压
                return true;
            } else {
                // 需要解压
                String pluginLibDir = context.getFilesDir().getAbsolutePath()
                +  decode(new byte[]{}, 106)
                + versionInfo.packageName.hashCode();
                // The native-library directory sits under the per-plugin directory, for example
                // files/<suffix>12345<suffix>, where 12345 is the package name's hash code.
                String pluginLibNativeDir = pluginLibDir + decodeString(new byte[]{}, 125);

                // 将插件中的本地库文件解压到应用 files 目录下
                PluginExtractor.extractPlugin(context, versionInfo.downloadUrl, pluginLibNativeDir);

                // The flag is changed in memory before saving, so if save throws, this object
                // keeps the flag set even though the method returns false.
                versionInfo.forceUpdate = true;
                // 保存插件信息
                PluginRegistry
                        .getInstance(context)
                        .save(versionInfo);
                return true;
            }
        } catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
        }
        return false;
    }

    public static ClassLoader createClassLoader(Context context, VersionInfo versionInfo) {
        String optimiseDir;
        String nativeLibDir;

        // downloadUrl is used as the local file path of the archive, both here and in the archive
        // lookup below.
        String packageFilePath = versionInfo.downloadUrl;

        // 读取插件 meta-data 中的相关参数
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(versionInfo.downloadUrl, PackageManager.GET_META_DATA);
        Bundle bundle = packageInfo.applicationInfo.metaData;
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                // Only non-empty keys with one fixed prefix are copied into the SDK's extra
                // parameters. Bundle.getString yields null for a value that is not a string.
                if (!TextUtils.isEmpty(key) && key.startsWith(decode(new byte[]{}, 87))) {
                    SdkInitManager.getInstance().addExtraParam(key, bundle.getString(key));
                }
            }
        }

        // The archive path is also stored as an extra parameter under a fixed key.
        SdkInitManager.getInstance().addExtraParam(decode(new byte[]{}, 10),
                versionInfo.downloadUrl);

        String pluginBasePath = context.getFilesDir().getAbsolutePath()
                + decode(new byte[]{}, 253)
                + versionInfo.packageName.hashCode();

        nativeLibDir = pluginBasePath + decode(new byte[]{}, 82);

        // Only the optimise directory is created here, and the native-library path is used as
        // given.
        optimiseDir = pluginBasePath + decodeString(new byte[]{}, 58);
        File file = new File(optimiseDir);
        file.mkdirs();

        // The loader is built with the framework Context class's loader as its parent, and this
        // class's own loader is then passed through setParentLoader.
        PluginClassLoader pluginClassLoader
                = new PluginClassLoader(packageFilePath, optimiseDir, nativeLibDir, Context.class.getClassLoader());
        pluginClassLoader.setParentLoader(PluginLoader.class.getClassLoader());

        return pluginClassLoader;
    }

    public static void deletePlugin(Context context, VersionInfo versionInfo) {
        String path = context.getFilesDir().getAbsolutePath()
                + decodeString(new byte[]{}, 149) + versionInfo.packageName.hashCode();
        // Both the per-plugin directory and the downloaded archive are deleted.
        FileUtils.delete(new File(path));
        FileUtils.delete(new File(versionInfo.downloadUrl));
    }

    /**
     * A null record, a status other than 1, or a versionCode of 4771 or less is rejected; for
     * example, 4771 fails and 4772 passes. After that, the file's digest must equal the record's
     * fileName field, and the archive's SHA-256 signature must equal one fixed value. Each failure
     * is logged before returning false.
     */
    private static boolean isValidPlugin(VersionInfo info) {
        if (info == null) {
            return false;
        }

        File file = new File(info.downloadUrl);
        if (1 == info.status && info.versionCode > 4771) {
            String digestVal = FileUtils.digest(file, decodeString(new byte[]{}, 113));
            if (!TextUtils.equals(digestVal, info.fileName)) {
                String msg = decode(new byte[]{},
                        78) + info.fileName
                        + decodeString(new byte[]{}, 73) + digestVal;
                LOG.e(decode(new byte[]{}, 19), msg);
                return false;
            }

            String signatureVal = Helpers.getSignatureSha256(info.downloadUrl);
            String requiredVal = decodeString(new byte[]{}, 75);
            if (!requiredVal.equals(signatureVal)) {
                String msg = decode(new byte[]{}, 255) + signatureVal;
                LOG.e(decodeString(new byte[]{}, 103), msg);
                return false;
            }

            return true;
        } else {
            LOG.e(decodeString(new byte[]{}, 116),
                    decode(new byte[]{}, 150));
        }

        return false;
    }
}
