/*
 * Copies native library files from a plugin archive into a directory, using one processor
 * architecture (ABI). It first reads the ABI names that appear in the host app's own APK and keeps
 * those the device supports, in the device's order. If none of them match, it falls back to one
 * fixed name. It then tries each ABI in turn against the plugin archive and stops at the first one
 * for which extraction reports success. Each zip file is opened in try-with-resources and closed
 * when the scan ends.
 */
package com.vivo.unionsdk.plugin;

import static app.text.codec.StringDecoder.decode;
import static app.text.codec.TextDecoding.decodeString;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件本地库文件提取器
 *
 */
public class PluginExtractor {

    /**
     * ABIs are tried in list order. If no ABI returns true, the method returns normally with
     * nothing copied and raises no error.
     */
    private static void extractFromApk(String apkPath, File nativeLibDir, ArrayList<String> abis) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            for (String abi : abis) {
                if (extractAbiEntries(zipFile, abi, nativeLibDir)) {
                    LOG.d(decodeString(new byte[]{}, 96),
                            decodeString(new byte[]{}, 240) + abi);
                    return;
                }
            }
        }
    }


    /**
     * 扫描有交集的架构目标
     */
    private static ArrayList<String> findMatchingAbis(Context context) throws IOException {
        // Only entries that match a fixed prefix and suffix and split into exactly three parts
        // count. The middle part is taken as the ABI name, and repeated names are added once.
        ArrayList<String> apkAbiList = new ArrayList<>();
        try (ZipFile apkZip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(decodeString(new byte[]{}, 124))
                        && entryName.endsWith(decodeString(new byte[]{}, 192))) {
                    String elementSplitter = decodeString(new byte[]{}, 226);
                    String[] elements = entryName.split(elementSplitter);
                    if (elements.length == 3) {
                        String abi = elements[1];
                        if (!apkAbiList.contains(abi)) {
                            apkAbiList.add(abi);
                        }
                    }
                }
            }
        }
        LOG.d(decodeString(new byte[]{}, 224),
                decodeString(new byte[]{}, 101) + apkAbiList);

        // On API 21 and above, SUPPORTED_ABIS gives the device's ABIs in preference order. Older
        // devices give CPU_ABI, then CPU_ABI2 only when it is non-empty.
        ArrayList<String> deviceAbiList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceAbiList.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbiList.add(Build.CPU_ABI);
            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                deviceAbiList.add(abi2);
            }
        }
        LOG.d(decode(new byte[]{}, 9),
                decodeString(new byte[]{}, 69) + deviceAbiList);

        // The result keeps the device's order. For example, device [arm64-v8a, armeabi-v7a] and
        // APK [armeabi-v7a, arm64-v8a] give [arm64-v8a, armeabi-v7a], so arm64-v8a is tried first.
        ArrayList<String> abis = new ArrayList<>();
        for (String tmpAbi : deviceAbiList) {
            if (apkAbiList.contains(tmpAbi)) {
                abis.add(tmpAbi);
            }
        }

        // With no common ABI, the list still holds exactly one fixed entry, so extractFromApk
        // always has something to try.
        if (abis.isEmpty()) {
            abis.add(decodeString(new byte[]{}, 249));
        }
        LOG.d(decode(new byte[]{}, 59), decodeString(new byte[]{}, 36) + abis);
        return abis;
    }

    /**
     * Returns true when at least one library for this ABI was copied. It also returns true when no
     * entry beginning with 'l' passes the first prefix test, so an archive with no candidate
     * entries ends the ABI loop at the first ABI.
     */
    private static boolean extractAbiEntries(ZipFile zipFile, String abi, File toDir) throws IOException {
        LOG.d(decodeString(new byte[]{}, 224), decodeString(new byte[]{}, 179) + abi);
        boolean findAbiLib = false;
        String startsWith = decode(new byte[]{}, 161)
                + abi
                + decode(new byte[]{}, 211);
        // A null buffer means nothing has been copied yet for this ABI, so the found flag and its
        // log are set on the first matching library only.
        byte[] buffer = null;
        Enumeration<? extends ZipEntry> e = zipFile.entries();
        boolean mustCheckSo = true;
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            String name = entry.getName();
            // 只处理首字符为 'l' 的条目，跳过其余条目（条目不一定按字母排序）
            if (name.charAt(0) >= 'l') {
                if (name.charAt(0) > 'l') {
                    continue;
                }
                // After the first entry passes the prefix test, mustCheckSo is cleared, and later
                // entries beginning with 'l' skip that test. Those entries are then filtered only
                // by the suffix and the per-ABI prefix.
                if (!mustCheckSo || name.startsWith(decode(new byte[]{}, 78))) {
                    if (name.endsWith(decode(new byte[]{}, 202))
                            && name.startsWith(startsWith)) {
                        if (buffer == null) {
                            LOG.d(decodeString(new byte[]{}, 116),
                                    decode(new byte[]{}, 131) + abi);
                            findAbiLib = true;
                            buffer = new byte[8 * 1024];
                        }
                        // Only the text after the last '/' is kept, so libraries from different
                        // subfolders land in the same flat directory, and entries with the same
                        // file name go to the same path.
                        String libFileName = name.substring(name.lastIndexOf('/') + 1);
                        File libPath = new File(toDir, libFileName);
                        LOG.d(decode(new byte[]{}, 100),
                                decode(new byte[]{}, 120)
                                        +  entry.getName()
                                        + decodeString(new byte[]{}, 35) + abi);
                        FileUtils.copyToFile(zipFile.getInputStream(entry), libPath, true);
                    }
                    mustCheckSo = false;
                }
            }
        }
        // Still true here means no entry passed the prefix test at all. This is reported as
        // success so that no other ABI is tried.
        if (mustCheckSo) {
            LOG.d(decode(new byte[]{}, 24),
                    decode(new byte[]{}, 27));
            return true;
        }
        return findAbiLib;
    }


    /**
     * 将匹配设备架构的库文件解压到目标文件夹
     */
    public static void extractPlugin(Context context, String sourcePackage, String toDir) throws IOException {
        // Missing parent directories are created too. The ABIs are chosen from the host app's APK,
        // while the libraries are copied from sourcePackage.
        File destDir = new File(toDir);
        destDir.mkdirs();
        extractFromApk(sourcePackage, destDir, findMatchingAbis(context));
    }

}
