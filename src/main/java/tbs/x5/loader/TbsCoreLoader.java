/*
 * Coordinates loading of the QbSdk web core through a single shared instance. When an asset name
 * is set, init starts two background jobs. loadAndInstall compares the bundled asset's digest with
 * the one stored in MmkvStore, installs the asset if it is new, and publishes the outcome in
 * loadResult. pollCoreReady waits on that field, finds the core file and hands it to initCoreFile,
 * which posts a result string to the ResultCallback. Independently, checkCoreAndInit either
 * reports readiness to the listener or starts TbsInstallTask, which ends in initTbsSdk.
 */
package tbs.x5.loader;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.launch.AdManager;
import app.concurrent.BackgroundExecutor;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.MmkvStore;
import app.navigation.CoreConfig;
import app.navigation.ResultCallback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class TbsCoreLoader {
    /**
     * Lazily created by getInstance; the constructor is public, so other instances can still be
     * made directly.
     */
    public static TbsCoreLoader instance;
    /**
     * Receives true from the preInit view callback, the install-finished callback and the delayed
     * branch of checkCoreAndInit, so it may be called more than once.
     */
    public TbsInitListener listener;
    /**
     * Read when postResult's posted Runnable runs, so a callback set after a post was queued still
     * receives that post.
     */
    public ResultCallback resultCallback;

    public boolean enabled;
    /**
     * Cached result of QbSdk.canLoadX5 from the latest checkCoreAndInit call.
     */
    public boolean canLoadX5;
    /**
     * Created by the first initCoreFile run; later runs keep the existing instance.
     */
    public CoreConfig coreConfig;
    public String assetName;
    public String assetMd5;
    /**
     * Null until loadAndInstall's background task finishes, and pollCoreReady keeps polling while
     * it is null; the second element is the core directory, or null on failure.
     */
    public Pair<Boolean /* 是否已加载到assets目录下的core包 */, File> loadResult;
    /**
     * Last message built by initCoreFile; setResultCallback replays it to callbacks registered
     * afterwards.
     */
    public String resultValue;
    /**
     * Four candidate leading parts for getOrCreateVersion.
     */
    public final String[] versionPrefixes;

    /**
     * Ten candidate strings, three of which getOrCreateVersion appends after a prefix.
     */
    public final String[] versionDigits;

    public TbsCoreLoader() {
        // 解码结果未被使用
        StringDecoder.decode(new byte[]{}, 4);
        StringDecoder.decode(new byte[]{}, 234);
        TextDecoding.decode(new byte[]{}, 171);
        TextDecoding.decode(new byte[]{}, 163);
        StringDecoder.decode(new byte[]{}, 39);
        TextDecoding.decode(new byte[]{}, 125);
        versionPrefixes = new String[]{
                StringDecoder.decode(new byte[]{}, 16),
                TextDecoding.decode(new byte[]{}, 26),
                StringDecoder.decode(new byte[]{}, 242),
                TextDecoding.decode(new byte[]{}, 176)
        };
        versionDigits = new String[]{
                StringDecoder.decode(new byte[]{}, 69),
                TextDecoding.decode(new byte[]{}, 10),
                StringDecoder.decode(new byte[]{}, 156),
                TextDecoding.decode(new byte[]{}, 203),
                TextDecoding.decode(new byte[]{}, 166),
                TextDecoding.decode(new byte[]{}, 51),
                TextDecoding.decode(new byte[]{}, 50),
                StringDecoder.decode(new byte[]{}, 118),
                TextDecoding.decode(new byte[]{}, 124),
                TextDecoding.decode(new byte[]{}, 39)
        };
    }

    public final int getOrCreateVersion() {
        // A stored value above zero is reused, so the number stays stable across launches once
        // saved; the default -1 and zero both fall through to generation.
        int version = MmkvStore.getInt(TextDecoding.decode(new byte[]{}, 180), -1);
        if (version > 0) {
            return version;
        }
        // Picks one prefix and three digit entries independently, with repetition allowed, giving
        // 4 x 10 x 10 x 10 = 4000 possible strings; for example, indices 2, 0, 9, 9 concatenate
        // versionPrefixes[2], versionDigits[0], versionDigits[9] and versionDigits[9].
        Random random = new Random();
        int prefixIndex = random.nextInt(versionPrefixes.length);
        int digit1 = random.nextInt(versionDigits.length);
        int digit2 = random.nextInt(versionDigits.length);
        int digit3 = random.nextInt(versionDigits.length);
        StringBuilder sb = new StringBuilder();
        sb.append(versionPrefixes[prefixIndex])
                .append(versionDigits[digit1])
                .append(versionDigits[digit2])
                .append(versionDigits[digit3]);
        // Integer.parseInt throws NumberFormatException if the concatenation is not a valid int,
        // and that exception propagates out of initCoreFile's main-thread Runnable.
        version = Integer.parseInt(sb.toString());
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 116), version);
        return version;
    }

    public final void postResult(String result) {
        // Delivery happens on the main thread; null or empty results are dropped, so replaying a
        // resultValue that has not been set yet posts nothing.
        MainThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    if (result != null && !result.isEmpty()) {
                        resultCallback.onResult(result);
                    }
                }
            }
        });
    }


    public final void initTbsSdk(Context context) {
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 35), TextDecoding.decode(new byte[]{}, 219));
        // preInit reports asynchronously; the listener is told true on the main thread whatever
        // binit is, so a failed view init still reaches it as finished.
        QbSdk.preInit(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 198));
            }

            @Override
            public void onViewInitFinished(boolean binit) {
                String msg = TextDecoding.decode(new byte[]{}, 61) + binit;
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 249), msg);
                TbsCoreLoader.returnBoolean(binit);
                MainThreadUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (TbsCoreLoader.this.listener != null) {
                            TbsCoreLoader.this.listener.onViewInitFinished(true);
                        }
                    }
                });
            }
        });
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 80), TextDecoding.decode(new byte[]{}, 10));
        // Download events are only logged; install completion notifies the listener with true
        // regardless of the result code.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int code) {
                String msg = StringDecoder.decode(new byte[]{}, 73) + code;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 106), msg);
            }

            @Override
            public void onInstallFinish(int code) {
                MainThreadUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (TbsCoreLoader.this.listener != null) {
                            TbsCoreLoader.this.listener.onViewInitFinished(true);
                        }
                    }
                });
            }

            @Override
            public void onDownloadProgress(int progress) {
                String msg = TextDecoding.decode(new byte[]{}, 194) + progress;
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 15), msg);
            }
        });
        // The local core is looked up in a subdirectory of CoreStorage's external directory; 46007
        // is also the minimum that checkCoreAndInit accepts from QbSdk.getTbsVersion.
        String rootDir = CoreStorage.getExternalStorageDir(context).getPath() + File.separator + TextDecoding.decode(new byte[]{}, 147);
        int tbsCoreVer = 46007;
        QbSdk.installLocalTbsCore(context, tbsCoreVer, rootDir);
    }

    /**
     * 加载并安装asset包
     *
     * @param ctx       context
     * @param assetName asset包名称
     */
    public final void loadAndInstall(final Context ctx, final String assetName) {
        // Runs off the main thread because loadFromAssets reads the whole asset to compute its
        // digest, and installFromStream decrypts and unzips it. Outcomes: a fresh install stores
        // installFromStream's pair. An unchanged asset yields (true, core dir) only when the
        // installed flag in MmkvStore is set, otherwise (false, null). An unreadable asset yields
        // (false, null).
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, InputStream> result = loadFromAssets(ctx, assetName);
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 95), TextDecoding.decode(new byte[]{}, 152) + result);
                if (result.first) {
                    if (result.second != null) {
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 17));
                        loadResult = installFromStream(ctx, (InputStream) result.second, assetMd5, assetName);
                    } else {
                        // The asset matches the stored digest, so nothing is installed; the stored
                        // flag decides whether the earlier install is reused.
                        boolean installed = MmkvStore.getBoolean(TextDecoding.decode(new byte[]{}, 1), false);
                        String msg = StringDecoder.decode(new byte[]{}, 27) + installed;
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 12), msg);
                        if (installed) {
                            loadResult = new Pair<>(true, getCoreDir(ctx, assetName));
                        } else {
                            loadResult = new Pair<>(false, null);
                        }
                    }
                } else {
                    loadResult = new Pair<>(false, null);
                }
            }
        });
    }

    public final void pollCoreReady() {
        // Polls every 200 ms until loadAndInstall publishes loadResult. The count check comes
        // before the increment, so the loop sleeps at count 0, 200, up to 300000: 1501 sleeps,
        // about 300 seconds, before it gives up while loadResult stays null.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int interval = 200;
                int max = 300 * 1000;
                int count = 0;
                boolean first = true;
                while (first) {
                    String msg = StringDecoder.decode(new byte[]{}, 110) + loadResult;
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 147), msg);
                    if (loadResult != null) {
                        // Success case: the core directory tree is searched for the expected file,
                        // and the task ends here either way, initializing the core only when the
                        // file exists.
                        if (loadResult.first && loadResult.second != null) {

                            File coreFile = findFileByName(loadResult.second, StringDecoder.decode(new byte[]{}, 110));
                            if (coreFile != null && coreFile.exists()) {
                                msg = TextDecoding.decode(new byte[]{}, 54) + coreFile.getAbsolutePath();
                                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 95), msg);
                                initCoreFile(coreFile);
                                return;
                            } else {
                                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 186));
                                return;
                            }
                        } else {
                            // Failure case: clearing first ends the loop, but only after one more
                            // 200 ms sleep below.
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 7), TextDecoding.decode(new byte[]{}, 37));
                            first = false;
                        }
                    }
                    // Interruption is swallowed, so an interrupted thread just continues to the
                    // next poll.
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                    }
                    if (count >= max) {
                        break;
                    } else {
                        count += interval;
                    }
                }
            }
        });
    }

    public final void initCoreFile(File coreFile) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                // CoreConfig gets the parent of the found file, not the unpack root held in
                // loadResult.
                String coreDirPath = coreFile.getParentFile().getAbsolutePath();
                int version = getOrCreateVersion();
                // Only the first call builds the CoreConfig; the result message is rebuilt and
                // posted on every call.
                if (coreConfig == null) {
                    String msg = TextDecoding.decode(new byte[]{}, 129) + coreDirPath;
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 236), msg);
                    coreConfig = new CoreConfig(version, coreDirPath);
                }
                String msg = StringDecoder.decode(new byte[]{}, 2) + version + StringDecoder.decode(new byte[]{}, 67);
                // Stored before posting so that setResultCallback can replay it to a callback
                // registered later.
                resultValue = msg;
                postResult(msg);
            }
        });
    }

    /**
     * 安装assets目录下的core
     *
     * @param ctx       context实例
     * @param assetName asset包文件名称
     * @return 【true, 输入流】-安装新包，【true, null】-不安装新包，【false, null】-安装失败
     */
    public final Pair<Boolean, InputStream> loadFromAssets(Context ctx, String assetName) {
        // Opens the asset twice: one stream is returned for installing, the other is consumed by
        // digestHex. The digest is kept in assetMd5 because loadAndInstall passes it to
        // installFromStream. Trace: a non-empty digest with nothing stored returns (true, stream)
        // as a first install. A differing stored value returns (true, stream) after recording the
        // core directory. Equal values, including both empty, return (true, null). Any IOException
        // returns (false, null).
        try {
            // 加载assets目录下的zip包
            InputStream in = ctx.getAssets().open(assetName);
            // 获取包的MD5
            assetMd5 = CoreFileHelper.digestHex(ctx.getAssets().open(assetName), false);
            // 本地记录的已加载过的md5
            String localLoadedAssetMd5 = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 84), "");
            String msg = TextDecoding.decode(new byte[]{}, 100) + assetMd5 + StringDecoder.decode(new byte[]{}, 218) + localLoadedAssetMd5;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 133), msg);
            if (!TextUtils.isEmpty(assetMd5) && TextUtils.isEmpty(localLoadedAssetMd5)) {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 82));
                return new Pair<>(true, in);
            } else if (!localLoadedAssetMd5.equals(assetMd5)) {  // 有新增包
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 215));
                // 记录内核目录
                CoreStorage.recordCoreDir(getCoreDir(ctx, assetName));
                return new Pair<>(true, in);
            } else {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 25));
                return new Pair<>(true, null);
            }

        } catch (IOException e) {
            String msg = TextDecoding.decode(new byte[]{}, 59) + e;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 167), msg);
            return new Pair<>(false, null);
        }
    }

    /**
     * 解压压缩包，并安装core包
     *
     * @param ctx        context
     * @param inputStream 包释放得到的输入流
     * @param md5        包的md5
     * @param asset      asset在assets目录下的具体路径名
     * @return 双元素：【是否解压成功，解压得到的core目录】
     */
    public final Pair<Boolean, File> installFromStream(Context ctx, InputStream inputStream, String md5, String asset) {
        // Two stages, either of which can fail with (false, null): decryptToFile writes the stream
        // into getUnpackDir's location, then unzip extracts that file into getCoreDir's directory.
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 140));
        File assetFile = CoreFileHelper.decryptToFile(inputStream, getUnpackDir(ctx, asset));
        if (assetFile != null) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 181));
            File coreFile = CoreFileHelper.unzip(assetFile, getCoreDir(ctx, asset));
            if (coreFile != null) {
                String coreDirPath = coreFile.getAbsolutePath();
                CoreStorage.put(ctx, TextDecoding.decode(new byte[]{}, 103), coreDirPath); // 记录内核路径
                String msg = StringDecoder.decode(new byte[]{}, 120) + coreFile.getAbsolutePath();
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 128), msg);
                // The intermediate decrypted file is removed only after a successful unzip; if the
                // unzip fails, it stays on disk.
                if (assetFile.exists()) {
                    assetFile.delete();
                }
                // x5 assets包有更新， 记录asset包已安装标记
                MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 243), true);
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 42), md5); // 记录当前asset包安装MD5信息
                // Saving the digest makes the next loadFromAssets call take its unchanged branch,
                // so each distinct asset digest is installed once.
                return new Pair<>(true, coreFile);
            } else {
                // Failure paths write false under a flag key and leave the stored digest as it
                // was, so the next launch tries the install again when the digests still differ.
                MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 206), false);
                return new Pair<>(false, null);
            }
        } else {
            MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 253), false);
            return new Pair<>(false, null);
        }
    }

    /**
     * Depth-first search: entries are checked in listFiles order, and a subdirectory is searched
     * fully as soon as it is met, so the first match in that order wins. Returns null for a null
     * name, a null or missing root, or a directory that cannot be listed.
     */
    public final File findFileByName(File file, String fileName) {
        if (fileName == null || file == null || !file.exists()) {
            return null;
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return null;
        }
        for (File srcFile : fileList) {
            if (srcFile.isFile()) {
                if (srcFile.getName().equals(fileName)) {
                    return srcFile;
                }
            } else {
                File target = findFileByName(srcFile, fileName);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * 获取内置core文件所在目录
     *
     * @param ctx       context
     * @param assetName asset包名称
     * @return 内置core文件所在目录
     */
    public final File getCoreDir(Context ctx, String assetName) {
        // A null or empty name gives null instead of a directory.
        if (TextUtils.isEmpty(assetName)) {
            return null;
        }

        // Keeps the part of the name before the last occurrence of the separator string, so stem +
        // separator + extension yields stem. If the separator is absent, lastIndexOf returns -1
        // and substring throws StringIndexOutOfBoundsException. The resulting path is filesDir,
        // then a fixed segment, then the stem.
        assetName = assetName.substring(0, assetName.lastIndexOf(TextDecoding.decode(new byte[]{}, 114)));
        String coreDir = ctx.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 111) + File.separator + assetName;
        String msg = TextDecoding.decode(new byte[]{}, 163) + coreDir;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 96), msg);
        return new File(coreDir);
    }

    /**
     * 获取内置core压缩包解压路径
     *
     * @param ctx       context
     * @param assetName asset包名
     * @return 解压路径
     */
    public final File getUnpackDir(Context ctx, String assetName) {

        if (TextUtils.isEmpty(assetName)) {
            return null;
        }

        // Same stem rule as getCoreDir, with the same exception when the separator is absent; the
        // path then gets a fixed suffix appended after the stem.
        assetName = assetName.substring(0, assetName.lastIndexOf(StringDecoder.decode(new byte[]{}, 135))); // 去除后缀名
        String unpackDir = ctx.getFilesDir().getAbsolutePath() + File.separator + TextDecoding.decode(new byte[]{}, 39) + File.separator + assetName + StringDecoder.decode(new byte[]{}, 186);
        String msg = StringDecoder.decode(new byte[]{}, 231) + unpackDir;
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 198), msg);
        return new File(unpackDir);
    }


    public static boolean returnBoolean(boolean arg) {
        return arg;
    }

    /**
     * Static bridge that TbsSettingsTask uses to start SDK initialization on a given loader.
     */
    public static void callInitTbsSdk(TbsCoreLoader loader, Context context) {
        loader.initTbsSdk(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void init(final Context context) {
        // A null context stops everything, including checkCoreAndInit.
        if (context == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 15));
            return;
        }
        AdManager.getInstance().setSingleHJ(true);
        // The asset path runs only if setAssetName was called first. Both jobs go to the
        // background executor, and pollCoreReady waits until loadAndInstall sets loadResult.
        if (!TextUtils.isEmpty(assetName)) {
            loadAndInstall(context, assetName);
            // 轮询core加载状态，若已加载完则初始化core文件
            pollCoreReady();
        }

        // Runs regardless of the asset path and does not wait for it.
        checkCoreAndInit(context);

    }

    public void checkCoreAndInit(final Context context) {
        // Example: canLoadX5 true with version 46007 or higher takes the ready branch, which tells
        // the listener after a 3000 ms main-thread delay. Version 45000, or canLoadX5 false,
        // starts TbsInstallTask instead, which ends in initTbsSdk, whose callbacks then notify the
        // listener.
        canLoadX5 = QbSdk.canLoadX5(context);
        int tbsVersion = QbSdk.getTbsVersion(context);
        String msg = StringDecoder.decode(new byte[]{}, 148) + canLoadX5 + StringDecoder.decode(new byte[]{}, 54) + tbsVersion;
        Log.d(TextDecoding.decode(new byte[]{}, 178), msg);
        // TBS core is available for x5 core.
        if (canLoadX5 && tbsVersion >= 46007) {
            MainThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onViewInitFinished(true);
                    }
                }
            }, 3000L);
            String msg2 = StringDecoder.decode(new byte[]{}, 221) + tbsVersion;
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 120), msg2);
        } else {
            BackgroundExecutor.getInstance().execute(new TbsInstallTask(this, context));
        }
    }

    public void setListener(TbsInitListener listener) {
        this.listener = listener;
    }

    /**
     * 设置启用标志
     *
     * @param enabled 启用标志
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置结果回调
     *
     * @param callback 回调
     */
    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
        // Replays the last result so that a callback registered after initCoreFile ran still
        // receives it; before that, resultValue is null and nothing is posted.
        postResult(resultValue);
    }

    /**
     * 获取已设置的asset名称
     *
     * @return asset名称
     */
    public String getAssetName() {
        return assetName;
    }

    /**
     * 设置随包asset名
     *
     * @param assetName asset名称
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public static TbsCoreLoader getInstance() {
        // The unlocked check skips synchronization once the instance exists; the inner check stops
        // two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TbsCoreLoader.class) {
                if (instance == null) instance = new TbsCoreLoader();
            }
        }
        return instance;
    }
}
