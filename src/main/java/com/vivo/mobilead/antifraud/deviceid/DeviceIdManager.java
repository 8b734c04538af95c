/*
 * Keeps one device id in several places, namely app-private SharedPreferences files and files
 * under external storage, and reads it back. init builds the providers once; the getters then read
 * through them, saveAll writes the id to the primary and external-file providers, and fillInfo
 * copies every provider's value into a DeviceInfo. Each provider inherits a fair read/write lock
 * from BaseProvider, so reads wait at most 50 ms and writes wait for readers, while subclasses
 * choose only file paths or preference names and keys. Failures are swallowed and show up as an
 * empty or null id.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import app.di.AppContextHelper;
import com.vivo.mobilead.antifraud.debugcodec.IoUtil;
import com.vivo.mobilead.antifraud.debugcodec.TextCodec;
import com.vivo.mobilead.antifraud.dfp.SMSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 用以保存和恢复设备id的管理器
 */
public class DeviceIdManager {

    private static DeviceIdManager instance;

    private DeviceIdManager() {
    }

    /**
     * Lazily creates the singleton with double-checked locking, so the class lock is taken only
     * while instance is still null.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    private IdProvider primaryProvider;
    private IdProvider fileProvider;
    private IdProvider systemProvider;
    private IdProvider listProvider;
    private IdProvider packageProvider;
    private IdProvider storageProvider;
    /**
     * Returned in place of an id whenever a provider is missing, locked out or fails, so callers
     * test with TextUtils.isEmpty rather than for null.
     */
    private static String empty = "";

    /**
     * 初始化各个存储地址
     */
    public final synchronized void init(String uid, String appId) {
        // Every provider is replaced on each call. If a constructor throws, the ones after it keep
        // their earlier value, or stay null on a first call, and the null checks in the getters
        // turn that into an empty id. appId is passed as the first argument of
        // ExternalFileProvider, which stores it as rootDir, and uid becomes its file-name suffix.
        try {
            primaryProvider = new StoredIdProvider(appId);
            fileProvider = new ExternalFileProvider(appId, uid);
            systemProvider = new FixedKeyProvider();
            listProvider = new FilePathListProvider();
            packageProvider = new PackageNameProvider();
            storageProvider = new MultiPathFileProvider(uid);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取文件存储中的设备号
     */
    public final synchronized String getFileId() {
        // Before init has run the provider is null, so callers get the empty id rather than an
        // exception.
        if (fileProvider == null) {
            return empty;
        }
        return fileProvider.getId();
    }


    /**
     * 依次遍历各地址，返回第一个非空的设备号
     */
    public final synchronized String getAnyId() {
        // The order of additions is the lookup priority: primary first, then package-name prefs,
        // then the fixed-key prefs. For example, if primary reads "" and package reads "X", "X" is
        // returned and the fixed-key provider is never read.
        List<IdProvider> lst = new ArrayList<IdProvider>();
        if (primaryProvider != null) lst.add(primaryProvider);
        if (packageProvider != null) lst.add(packageProvider);
        if (systemProvider != null) lst.add(systemProvider);
        for (IdProvider idProvider : lst) {
            String id = idProvider.getId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return empty;
    }

    /**
     * 获取正在使用的设备id
     */
    public final synchronized String getPrimaryId() {
        if (primaryProvider == null) {
            return empty;
        }
        return primaryProvider.getId();
    }

    /**
     * 将取到的设备号写入各地址
     */
    public final void saveAll(String deviceId) {
        // Not synchronized on the manager; each provider's own write lock orders this against
        // concurrent reads. Only these two locations are written, and BaseProvider.save drops an
        // empty id.
        if (primaryProvider != null) primaryProvider.save(deviceId);
        if (fileProvider != null) fileProvider.save(deviceId);
    }

    /**
     * 填充信息
     */
    public final void fillInfo(DeviceInfo info) {
        // Requires init to have built all six providers, because none of these fields is
        // null-checked and a missing one throws NullPointerException. Values may be null, since
        // doRead can return null and getId passes it through.
        info.setPrimaryId(primaryProvider.getId());
        info.setFileId(fileProvider.getId());
        info.setSystemId(systemProvider.getId());
        info.setListId(listProvider.getId());
        info.setPackageId(packageProvider.getId());
        info.setStorageId(storageProvider.getId());
        info.setAnyId(getAnyId());
    }

    /**
     * 从数据列表中获取第一个非空值
     */
    private static String firstNonEmpty(List<IdProvider> providers) {
        // A provider whose getId throws is skipped like one that returns empty, so one failing
        // source cannot hide a later one.
        for (IdProvider provider : providers) {
            try {
                String v = provider.getId();
                if (TextUtils.isEmpty(v)) continue;
                return v;
            } catch (Throwable ignored) {
            }
        }
        return empty;
    }

    public interface IdProvider {
        String getId();

        void save(String id);
    }

    public abstract static class BaseProvider implements IdProvider {
        /**
         * The lock is fair (true), so a waiting writer is not starved by a stream of readers.
         */
        private ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

        private BaseProvider() {
        }

        @Override
        public final String getId() {
            try {
                // Waits at most 50 ms for the read lock. If a write holds it longer, or the wait
                // is interrupted, the method falls through and returns the empty id rather than
                // blocking the caller.
                if (rwLock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return doRead();
                    } finally {
                        rwLock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return empty;
        }

        public abstract String doRead();

        @Override
        public void save(String id) {
            // Empty ids never reach doWrite, so a blank value cannot overwrite a stored one.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                // write需要等待所有read操作停止
                rwLock.writeLock().lock();
                doWrite(id);
            } catch (Exception ignored) {
            } finally {
                // Runs even if doWrite throws, so the write lock is always released and later
                // reads do not time out forever.
                rwLock.writeLock().unlock();
            }
        }

        public abstract void doWrite(String id);
    }

    public abstract static class FileBasedProvider extends BaseProvider {

        private FileBasedProvider() {
        }

        public abstract List<String> getFilePaths();

        private static String getExternalRoot() {
            File file = Environment.getExternalStorageDirectory();
            return file.getAbsolutePath();
        }

        /**
         * Writes are gated three ways before touching disk: a property check through IoUtil, the
         * app's disabled-items set, and a non-empty path list. Any failure leaves every file
         * untouched.
         */
        @Override
        public final void doWrite(String contents) {
            try {
                //是否关闭文件缓存设备信息
                if (!IoUtil.isEnabled(TextDecoding.decode(
                        new byte[]{-18, -99, -94, -12, -76, -29, -98, -15, -90, -89, -12, -96, -94, -4}, 233))) {
                    return;
                }
                // APP是否禁用存储权限
                Set<String> restrictions = VivoAntiFraud.option.getDisabledItems();
                if (restrictions != null &&
                        restrictions.contains(TextCodec.decode(StringDecoder.decode(new byte[]{}, 207)))) {
                    return;
                }
                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                final String root = getExternalRoot();
                // Each path is handled independently, and an exception on one is caught inside the
                // loop, so the remaining paths are still tried.
                for (String path : paths) {
                    final File file = new File(root + File.separator + path);
                    try {
                        // 已存在的文件不覆盖
                        if (file.exists()) {
                            // Existing files are kept as they are, so the first id ever written to
                            // a path wins and later saves only fill paths that are still missing.
                            continue;
                        }
                        //生成文件存储地址
                        file.getParentFile().mkdirs();
                        //保存到临时文件
                        final File tempFile = new File(file.getPath() +
                                TextDecoding.decode(
                                        new byte[]{86, 105, 74, 80, 80, 119, 61, 61, 10}, 120));
                        // Contents go to a sibling temporary file first and are moved over the
                        // target only after the writer closes, so a reader never sees a partly
                        // written target.
                        FileWriter writer = null;
                        try {
                            // Empty contents raise an IOException that the per-path catch
                            // swallows, so no empty file is ever created.
                            if (!TextCodec.isNullOrEmpty(contents)) {
                                writer = new FileWriter(tempFile);
                                writer.write(contents);
                            } else {
                                throw new IOException(StringDecoder.decode(
                                        new byte[]{78, 39, 75, 46, 14, 97, 19, 51, 81, 40, 92, 57, 74, 106, 15, 98, 18, 102, 31}, 40));
                            }
                        } finally {
                            if (writer != null) writer.close();
                        }
                        //替换最终文件
                        tempFile.renameTo(file);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns null when collection is switched off or no paths exist, but the empty id when
         * the app disables the item or nothing is found. Callers treat both through
         * TextUtils.isEmpty.
         */
        @Override
        public String doRead() {
            try {
                // 读取属性配置是否关闭设备信息采集
                if (!IoUtil.isEnabled(StringDecoder.decode(
                        new byte[]{-96, -50, -86, -40, -73, -34, -70, -108, -28, -127, -13, -98, -9, -124, -9, -98, -15, -97, -79, -29, -90, -25, -93, -4, -71, -31, -75, -16, -94, -20, -83, -31, -66, -19, -71, -10, -92, -27, -94, -25},
                        193))) {
                    return null;
                }
                // APP是否禁用存储权限
                Set<String> restrictions = VivoAntiFraud.option.getDisabledItems();
                if (restrictions != null &&
                        restrictions.contains(TextCodec.decode(StringDecoder.decode(new byte[]{}, 183)))) {
                    return empty;
                }
                // 根据规则获取文件路径集合
                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String prefix = getExternalRoot();
                // 根据遍历全局路径，读取文件内容
                for (String path : paths) {
                    File file = new File(prefix + File.separator + path);
                    try {
                        // 判断文件是否存在
                        if (file.exists()) {
                            return IoUtil.readFile(file);
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return empty;
        }
    }

    public abstract static class PrefsBasedProvider extends BaseProvider {

        private PrefsBasedProvider() {
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        /**
         * Without an application context there is no preferences file; both callers then give up
         * quietly.
         */
        private static SharedPreferences getPrefs(String name) {
            Context context = AppContextHelper.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public final void doWrite(String id) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                // 防止异常抛出
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return;
                }
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(prefsKey, id);
                // apply() commits in the background, so a read right after save may still see the
                // old value only if another process reads the file.
                editor.apply();
            } catch (Exception ignored) {
            }
        }

        @Override
        public String doRead() {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                // 防止异常抛出
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return null;
                }
                // 文件操作
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                // 返回值如果无值，则返回""
                return prefs.getString(prefsKey, empty);
            } catch (Exception ignored) {
            }
            return empty;
        }
    }

    public static final class ExternalFileProvider extends FileBasedProvider {
        /**
         * Combined with the constructor's second argument to form one file name placed under each
         * entry of roots.
         */
        private static final String baseName = TextCodec.decode(
                StringDecoder.decode(new byte[]{5, 84, 94, -69, -115, -64, 26, -86, 3, 122, 87,
                        27, -59, 9, -96, 89, -116, -10, -53}, 41));
        private String rootDir;

        private static final String[] roots = new String[]{};

        private List<String> paths;

        /**
         * Builds one relative path per roots entry at construction, so the list is fixed for the
         * provider's lifetime.
         */
        public ExternalFileProvider(String uid, String appId) {
            rootDir = uid;
            String fileName = baseName + appId;
            paths = new ArrayList<>();
            for (int i = 0; i < roots.length; i++) {
                paths.add(roots[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }

        @Override
        public final void save(String deviceId) {
            try {
                // Prefixes the id with rootDir and a separator string, then passes the result
                // through IoUtil.encodeBytes before the base save, so the file holds the encoded
                // combined text rather than the bare id. An IOException from encoding cancels the
                // save.
                super.save(IoUtil.encodeBytes((rootDir + TextDecoding.decode(
                        new byte[]{112, 34, 35, -20, -35, -38}, 38) + deviceId).getBytes()));
            } catch (IOException ignored) {
            }
        }
    }

    public static final class MultiPathFileProvider extends FileBasedProvider {

        private static final String baseName = TextCodec.decode(
                StringDecoder.decode(new byte[]{125, -3, -53, -31, -15, -66, -23, 43, -12, 10, 27, -104, 0, 15, 30, 0, 63, -39, -52}, 162));
        /**
         * The first root is empty, so that copy resolves directly under the external storage root;
         * the others are subdirectories of it.
         */
        private static final String[] roots = new String[]{
                "",
                TextCodec.decode(
                        StringDecoder.decode(new byte[]{102, -62, -11, 10, -25, -60, 103, -41, 30, -52, 65, 28, -103, 22, -92, 102}, 91)),
                TextCodec.decode(
                        TextDecoding.decode(new byte[]{-112, 17, -102, 47, -5, 50, -75, 29, -122, 115, 73}, 235)),
                TextCodec.decode(
                        TextDecoding.decode(new byte[]{-122, 4, -102, 41, -22, 57, -75, 10, -73, 121}, 122)),
                TextCodec.decode(
                        TextDecoding.decode(new byte[]{-12, 16, -30, 95, -102, 88, -35, 45, -68, 109, -58, 21, 61, 16, -4, 56, -30}, 149))
        };
        private String fileName;
        private List<String> paths;

        public MultiPathFileProvider(String suffix) {
            // The suffix comes from init's uid, so different uids read and write different files.
            fileName = baseName + suffix;
            paths = new ArrayList<>();
            for (String root : roots) {
                paths.add(root + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }

        @Override
        public final String doRead() {
            // The stored text is transformed with SMSDK.xx6 using fileName, the same name that
            // locates the files, so a file copied under another suffix does not yield the same
            // result.
            String serialized = super.doRead();

            if (TextUtils.isEmpty(serialized)) {
                return empty;
            }
            // 以文件名为密钥解密出id
            return SMSDK.xx6(serialized, fileName);
        }

    }

    /**
     * Uses constant preference name and key decoded once when the class loads.
     */
    public static final class PropertyIdProvider extends PrefsBasedProvider {
        private static final String prefsName = TextCodec.decode(
                TextDecoding.decode(new byte[]{-115, -73, -53, -73, -8, -122, 29, 22, -28, -9, 25}, 29));
        private static final String prefsKey =
                TextCodec.decode(TextDecoding.decode(new byte[]{-69, 85, -105, 33, -29, 94,
                        -101, 42, -63, 77}, 215));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    /**
     * Decodes its name and key on every call; both are constants, so each read and write hits the
     * same preferences entry.
     */
    public static final class FixedKeyProvider extends PrefsBasedProvider {

        private FixedKeyProvider() {
        }

        @Override
        public final String getPrefsName() {
            return TextCodec.decode(StringDecoder.decode(
                    new byte[]{-116, -2, -114, -104, -44, -32, 114, 45, -16, 87, -67, 29}, 68));
        }

        @Override
        public final String getPrefsKey() {
            return TextCodec.decode(StringDecoder.decode(
                    new byte[]{-8, -85, -49, -101, -59, -106, -70, 15}, 119));
        }
    }

    /**
     * 以包名派生的文件名和key保存id
     */
    public static final class PackageNameProvider extends PrefsBasedProvider {

        /**
         * Appended to the package name before encoding, so the derived name differs per installed
         * package.
         */
        private static final String keySuffix = TextCodec.decode(StringDecoder.decode(
                new byte[]{-22, -106, -96, -33, -27, -86, 88, -15, -60, 62}, 255));

        private PackageNameProvider() {
        }

        @Override
        public final String getPrefsName() {
            // Returns null without a context, which makes the base doRead return null and this
            // class's doRead return the empty id.
            Context context = AppContextHelper.context;
            if (context == null) {
                return null;
            }
            String packageName = context.getPackageName();
            return IoUtil.encodeText(packageName + keySuffix);
        }

        @Override
        public final String getPrefsKey() {
            // The key is the same string as the file name, so each package has exactly one entry
            // in its own file.
            return getPrefsName();
        }

        @Override
        public final String doRead() {
            // 根据命名文件名和命名key获取数据
            String serialized = super.doRead();
            // Skips SMSDK.xx6 for an empty value so only stored text is transformed; getPrefsName
            // is recomputed here and matches the name used to locate the file.
            if (TextUtils.isEmpty(serialized)) {
                return empty;
            }
            // 以文件名为密钥解密出id
            return SMSDK.xx6(serialized, getPrefsName());
        }
    }

    /**
     * 从指定的SP文件的key中获取和保存ID
     */
    public static final class StoredIdProvider extends PrefsBasedProvider {

        // 文件名与key相同，均由参数和包名编码得到
        private String storedId;

        /**
         * storedId stays null without a context or if encoding throws; getPrefsName and
         * getPrefsKey then return null, so reads return null and writes do nothing.
         */
        public StoredIdProvider(String uid) {
            Context context = AppContextHelper.context;
            if (context == null) {
                return;
            }
            try {
                storedId = IoUtil.encodeText(uid +
                        TextDecoding.decode(new byte[]{-31, -44, -52, 89, 46, -95, -7}, 7) +
                        context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsName() {
            return storedId;
        }

        @Override
        public final String getPrefsKey() {
            return storedId;
        }
    }

    /**
     * 外部存储根目录下的固定文件
     */
    public static final class FilePathListProvider extends FileBasedProvider {
        private static final String fileName = TextCodec.decode(
                TextDecoding.decode(new byte[]{-101, -63, -72, -110, -83, 52, 126, 116, 30, -123}, 115));
        private List<String> paths = new ArrayList<>();

        public FilePathListProvider() {
            // Holds exactly one relative path, so reads check a single file directly under the
            // external storage root.
            paths.add(fileName);
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }
    }
}
