/*
 * Drives one ad's app download and install, keeping a set of ButtonView listeners, the download
 * notification and ad reports in step. A handler is built from an AdModel and reads the ad id,
 * package, title and URL from its display config. It starts, pauses, resumes or cancels the
 * download on a cached thread pool, while button text and toasts are posted to the main thread.
 * Download callbacks come in through updateProgress, updateStatus, setStatus, checkAndStart and
 * beginTask; a failed task schedules checkRunnable, which retries up to four times. After
 * installApk opens the system installer, delayed tasks end the install wait after 3 seconds and
 * check for the installed package after 10 minutes.
 */
package com.vivo.mobilead.download;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.file.FileCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.unified.base.view.ButtonView;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.HashUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.ThreadUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppDownloadHandler {
    private AdModel adModel;
    /**
     * Set by reportStartOrPause just before it asks for a resume, pause or start, and all cleared
     * together by updateStatus, so repeated taps between a request and the next status callback
     * are ignored.
     */
    private final AtomicBoolean pendingResume = new AtomicBoolean(false);
    private final AtomicBoolean pendingPause = new AtomicBoolean(false);
    private final AtomicBoolean pendingStart = new AtomicBoolean(false);
    /**
     * A copy-on-write list lets the main-thread loops iterate while other threads add, remove or
     * clear listeners.
     */
    private final CopyOnWriteArrayList<ButtonView> listeners = new CopyOnWriteArrayList<>();
    /**
     * Id from DownloadManager.start or CacheHelper.findDownloadId; pauseDownload and
     * resumeDownload look it up again when it is 1 or less.
     */
    private long downloadId;
    private String adId;
    private String packageName;
    private String title;
    private String downloadUrl;
    /**
     * Last known download status, shared by every path; it starts at 1, the value isIdle tests and
     * reportStartOrPause resets to before a fresh start.
     */
    private int status = 1;
    /**
     * Counts checkRunnable runs; cancelDownload resets it to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Set to 1 by installApk, 2 by showInstalled and 0 by showNotInstalled; computeStatus and
     * resolveInstallStatus map 2, 1 and 0 to 7, 6 and 4.
     */
    private int installState = 0;
    private String sessionId;
    /**
     * Passed to the start and resume reports; reportStartOrPause overwrites eventType on resume or
     * start, and eventSource only on start.
     */
    private int eventType = 9;
    private int eventSource = 1;
    /**
     * Each flag makes one report method send at most once per handler; progressReported is the one
     * reportFailure checks.
     */
    private volatile boolean startReported = false;
    private volatile boolean progressReported = false;
    private volatile boolean completeReported = false;
    /**
     * True when the file is already cached at construction or once installApk has opened the
     * installer; onResumeCheck opens the installer only while it is false.
     */
    private boolean installed = false;

    // 安装等待相关
    private boolean waitScheduled = false;
    /**
     * Makes showInstalled report the installed state only once; beginDownload clears it when a new
     * download is enqueued.
     */
    private boolean tipShown = false;

    // 重试任务：重新开始下载，超过4次则放弃
    private SafeRunnable checkRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Example: runs 1 to 4 call startDownloadInBackground again; the fifth run, counter 5,
            // takes the give-up branch.
            int count = retryCounter.incrementAndGet();
            if (count <= 4) {
                startDownloadInBackground();
            } else {
                // 放弃更新UI并通知用户
                ThreadUtils2.postToMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (ButtonView buttonView : listeners) {
                            buttonView.setInstallText(
                                    StringDecoder.decode(new byte[]{}, 208));
                        }
                        showToast(title);
                    }
                });
                // Giving up resets status to 1, cancels the download (which also zeroes the
                // counter) and drops the listeners and the registry entry, so this handler stops
                // driving any button.
                AppDownloadHandler.this.status = 1;
                AppDownloadHandler.this.cancelDownload();
                listeners.clear();
                DownloadRegistry.getInstance().remove(downloadUrl);
            }
        }
    };

    // 安装等待任务
    private final Runnable timeoutRunnable = new TimeoutTask(this);
    private final Runnable waitRunnable = new WaitTask(this);

    /**
     * With a null model the constructor returns at once, so every field, sessionId included, keeps
     * its default. When the file for the URL is already cached at its full size, installed is set
     * so onResumeCheck will not reopen the installer.
     */
    public AppDownloadHandler(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AdDeepLink displayConfig = adModel.getDisplayConfig();
        if (displayConfig != null) {
            this.adId = displayConfig.getAdId();
            this.packageName = displayConfig.getPackageName();
            this.title = displayConfig.getTitle();
            this.downloadUrl = displayConfig.getDownloadUrl();
            long fileSize = displayConfig.getFileSize();
            Context context = AdManager2.getInstance().getContext();
            if (FileCache.getInstance().isCached(context, downloadUrl, fileSize)) {
                this.installed = true;
            }
        }
        // One session id ties together every report this handler sends.
        this.sessionId = HashUtil.generateSessionId();
    }

    /**
     * Runs enqueueDownload off the caller's thread; checkRunnable uses it for each retry.
     */
    public void startDownloadInBackground() {
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * Send start event only once
     */
    public void reportStart() {
        if (startReported) return;
        startReported = true;
        AdReportUtils.reportDownloadStart(adModel, eventType, eventSource, sessionId);
    }

    /**
     * Send a completion event once.
     */
    public void reportComplete() {
        if (completeReported) return;
        completeReported = true;
        AdReportUtils.reportDownloadResult(adModel, 1, -1, sessionId);
    }

    /**
     * Send a failure event once.
     */
    public void reportFailure(int reason) {
        if (progressReported) return;
        progressReported = true;
        AdReportUtils.reportDownloadResult(adModel, 0, reason, sessionId);
    }

    /**
     * Builds the request from the ad id, an encoded file name for the URL, the integer 3 and the
     * URL, then stores the id DownloadManager.start returns. Any exception is swallowed, leaving
     * downloadId unchanged.
     */
    private void enqueueDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 225), adId);
            values.put(StringDecoder.decode(new byte[]{}, 105),
                    StringDecoder.decode(new byte[]{}, 90));
            values.put(StringDecoder.decode(new byte[]{}, 240), CacheHelper.encodeName(downloadUrl));
            values.put(StringDecoder.decode(new byte[]{}, 97), Integer.valueOf(3));
            values.put(TextDecoding.decode(new byte[]{}, 69), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing when canInstallNow reports a fully cached, successful download; the resume
     * report is sent on the caller's thread right after the pool task is queued, before the resume
     * itself runs.
     */
    public void resumeDownload() {
        if (canInstallNow(status)) {
            return;
        }
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = CacheHelper.findDownloadId(downloadUrl, adId);
                }
                DownloadManager downloadManager = DownloadManager.getInstance();
                downloadManager.resume(downloadId);
            }
        });
        AdReportUtils.reportDownloadResume(adModel, eventType, sessionId);
    }

    /**
     * On the pool, looks up an existing download for this URL and ad id. When one exists (not -1)
     * it is resumed and status 192 is set, which updateStatus shows with the running text;
     * otherwise a new download is enqueued and a prefixed toast with the title is shown.
     */
    public void beginDownload() {
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = CacheHelper.findDownloadId(downloadUrl, adId);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    tipShown = false;
                    enqueueDownload();
                    ThreadUtils2.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showPrefixedToast(title);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the install wait and reports it as ended by the user
     */
    public void stopInstallWait() {
        if (waitScheduled) {
            waitScheduled = false;
            ThreadUtils2.removeCallbacks(waitRunnable);
            AdReportUtils.reportInstallWaitResult(adModel, 1);
        }
    }

    public boolean isIdle() {
        return status == 1;
    }

    /**
     * True for the idle value 1, a paused status or a successful status; any other status gives
     * false.
     */
    public boolean isFinished() {
        return
                (status == 1)
                        || (Downloads.Impl.isStatusPause(status))
                        || (Downloads.Impl.isStatusSuccess(status));
    }

    /**
     * Same guard and id lookup as resumeDownload, but sends no report.
     */
    public void pauseDownload() {
        if (canInstallNow(status)) {
            return;
        }
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = CacheHelper.findDownloadId(downloadUrl, adId);
                }
                DownloadManager downloadManager = DownloadManager.getInstance();
                downloadManager.pause(downloadId);
            }
        });
    }

    /**
     * 开始安装逻辑，进入安装等待并打开安装器
     */
    public void installApk() {
        // Status, installState and waitScheduled are set before the installer opens, so the
        // 3-second task finds the wait pending. If anything throws, timers are not scheduled and
        // installed stays false, yet those three fields keep their new values.
        try {
            status = 200;
            String apkPath = CacheHelper.getEncodedFilePath(AdManager2.getInstance().getContext(), downloadUrl);
            ThreadUtils2.postToMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (ButtonView buttonView : listeners) {
                        buttonView.setInstallText(TextDecoding.decode(new byte[]{}, 241));
                    }
                }
            });
            AdReportUtils.reportInstallStart(adModel);
            installState = 1;
            waitScheduled = true;
            // 系统安装器开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openApkInstaller(AdManager2.getInstance().getContext(), apkPath);
            } else {
                openUrl(AdManager2.getInstance().getContext(), apkPath);
            }
            scheduleTimers();
            installed = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Final success state: records installState 2, reports once through tipShown, then detaches
     * all listeners and the registry entry.
     */
    private void showInstalled() {
        installState = 2;
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ButtonView buttonView : listeners) {
                    buttonView.setInstallText(StringDecoder.decode(new byte[]{}, 228));
                }
            }
        });
        if (!tipShown) {
            tipShown = true;
            AdReportUtils.reportInstallState(adModel, 1);
        }
        listeners.clear();
        DownloadRegistry.getInstance().remove(downloadUrl);
    }

    /**
     * postDelayedOrRun takes milliseconds: 3000 ms for the wait and 10 * 60 * 1000 = 600000 ms for
     * the install check.
     */
    private void scheduleTimers() {
        // 3秒后结束安装等待
        ThreadUtils2.postDelayedOrRun(waitRunnable, 3000);
        // 10分钟后检查安装结果
        ThreadUtils2.postDelayedOrRun(timeoutRunnable, 10 * 60 * 1000);
    }

    /**
     * Unlike showInstalled, the not-installed report has no once-only guard, so it is sent every
     * time this runs.
     */
    private void showNotInstalled() {
        installState = 0;
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ButtonView buttonView : listeners) {
                    buttonView.setInstallText(StringDecoder.decode(new byte[]{}, 203));
                }
            }
        });
        AdReportUtils.reportInstallState(adModel, 0);
        listeners.clear();
        DownloadRegistry.getInstance().remove(downloadUrl);
    }

    /**
     * Null and duplicate buttons are ignored, so each button gets exactly one text update per
     * posted loop.
     */
    public void addListener(ButtonView listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ButtonView listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Only the model, id, package and title change; downloadUrl stays, so the handler remains
     * bound to the same file and registry key.
     */
    public void updateModel(AdModel newModel) {
        if (newModel == null || newModel.getDisplayConfig() == null) return;
        this.adModel = newModel;
        AdDeepLink displayConfig = newModel.getDisplayConfig();
        this.adId = displayConfig.getAdId();
        this.packageName = displayConfig.getPackageName();
        this.title = displayConfig.getTitle();
    }

    /**
     * The pool task reads downloadId when it runs, not when it is queued; the notification is
     * cleared on the main thread.
     */
    public void cancelDownload() {
        retryCounter.set(0);
        ThreadUtils2.executeOnCachedPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager downloadManager = DownloadManager.getInstance();
                downloadManager.cancel(downloadId);
            }
        });
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final NotificationHelper notifier = NotificationHelper.getInstance();
                notifier.cancel();
            }
        });
    }

    /**
     * Tap dispatcher keyed on the current status: paused resumes, downloading pauses unless type
     * is 14, error only updates button text, and anything else starts from status 1. Example:
     * while paused, the first tap sets pendingResume and resumes; a second tap before updateStatus
     * clears the flag is ignored.
     */
    public void reportStartOrPause(int type, int source) {
        if (Downloads.Impl.isStatusPause(status)) {
            if (!pendingResume.get()) {
                pendingResume.set(true);
                eventType = type;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (type != 14 && !pendingPause.get()) {
                pendingPause.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    for (ButtonView buttonView : listeners) {
                        buttonView.setInstallText(TextDecoding.decode(new byte[]{}, 38));
                    }
                }
            });
        } else {
            if (!pendingStart.get()) {
                status = 1;
                pendingStart.set(true);
                eventType = type;
                beginDownload();
                eventSource = source;
            }
        }
    }

    /**
     * Shows the title followed by a fixed suffix; nothing is shown for an empty title or a null
     * context.
     */
    public void showToast(String title) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(title) && context != null) {
            Toast toast = Toast.makeText(context, title + TextDecoding.decode(new byte[]{}, 81), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Same guards as showToast, with fixed text placed before the title.
     */
    public void showPrefixedToast(String title) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(title) && context != null) {
            Toast toast = Toast.makeText(context, TextDecoding.decode(new byte[]{}, 62) + title, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Buttons whose text already equals one fixed string keep it; the rest get the progress text.
     */
    public void updateProgress(long downloaded, long total) {
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ButtonView buttonView : listeners) {
                    CharSequence text = buttonView.getText();
                    String s = text.toString();
                    if (!StringDecoder.decode(new byte[]{}, 23).equals(s)) {
                        buttonView.setInstallText(TextDecoding.decode(new byte[]{}, 137));
                    }
                }
                // A total of 0 or less skips the notification and avoids dividing by zero.
                // Example: 30 of 120 bytes gives 3000 / 120 = 25 percent.
                if (total <= 0) {
                    return;
                }
                long progress = (downloaded * 100) / total;
                final NotificationHelper notifier = NotificationHelper.getInstance();
                notifier.showProgress(progress, packageName, downloadUrl);
            }
        });
    }

    /**
     * Clears all pending flags so the next tap acts. The posted code tests the parameter for 192
     * but reads the field for the pause check, so a status changed before it runs can affect that
     * branch.
     */
    public void updateStatus(final int status) {
        pendingStart.set(false);
        pendingResume.set(false);
        pendingPause.set(false);
        this.status = status;
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (ButtonView buttonView : listeners) {
                        buttonView.setInstallText(TextDecoding.decode(new byte[]{}, 80));
                    }
                } else if (Downloads.Impl.isStatusPause(AppDownloadHandler.this.status)) {
                    for (ButtonView buttonView : listeners) {
                        buttonView.setInstallText(
                                StringDecoder.decode(new byte[]{}, 227));
                    }
                }
            }
        });
    }

    /**
     * Refreshes status from CacheHelper, then maps it to a button state from 1 to 8. A cached
     * full-size file wins and depends only on installState; otherwise success goes to
     * resolveInstallStatus, error to 5, pause to 2, exactly 190 to 8, downloading to 3, and the
     * rest to 1.
     */
    public int computeStatus() {
        this.status = CacheHelper.getDownloadStatus(downloadUrl);
        if (adModel != null && adModel.getDisplayConfig() != null) {
            AdDeepLink displayConfig = adModel.getDisplayConfig();
            long fileSize = displayConfig.getFileSize();
            boolean cached = FileCache.getInstance()
                    .isCached(AdManager2.getInstance().getContext(), downloadUrl, fileSize);
            if (cached) {
                if (installState == 2) {
                    return 7;
                } else if (installState == 1) {
                    return 6;
                }
                return 4;
            }
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            return resolveInstallStatus();
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        }
        return 1;
    }

    /**
     * Any installState other than 0, 1 or 2 falls through to 1.
     */
    private int resolveInstallStatus() {
        if (installState == 2) {
            return 7;
        } else if (installState == 1) {
            return 6;
        } else if (installState == 0) {
            return 4;
        }
        return 1;
    }

    /**
     * Ignored while the current status is paused, so a later callback does not overwrite a pause;
     * otherwise the new status is stored, the buttons are updated and a change report is sent.
     */
    public void setStatus(final int status) {
        if (Downloads.Impl.isStatusPause(this.status)) {
            return;
        }
        this.status = status;
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ButtonView buttonView : listeners) {
                    buttonView.setInstallText(StringDecoder.decode(new byte[]{}, 120));
                }
            }
        });
        AdReportUtils.reportStatusChange(adModel, sessionId);
    }

    /**
     * With a model and config, it first reserves space at the destination and then registers the
     * URL for the file size; the second step is skipped if the first fails. Either failure calls
     * beginTask(495), which schedules a retry, and returns false.
     */
    public boolean checkAndStart(final int status, String destination) {
        if (adModel != null) {
            final AdDeepLink displayConfig = adModel.getDisplayConfig();
            if (displayConfig != null) {
                long fileSize = displayConfig.getFileSize();
                Context context = AdManager2.getInstance().getContext();
                if (!FileCache.getInstance().reserveSpace(context, destination, fileSize)
                        || !FileCache.getInstance().put(context, downloadUrl, fileSize)) {
                    beginTask(495);
                    return false;
                }
            }
        }
        // On success the installer opens only when the device is online, then cancelDownload
        // clears the retry count and the notification.
        this.status = status;
        if (NetworkUtil.isOnline(AdManager2.getInstance().getContext())) {
            installApk();
        }
        cancelDownload();
        return true;
    }

    /**
     * Stores the status, updates the buttons, clears the notification and releases the cache for
     * the URL, then schedules checkRunnable after 15000 ms. Each call adds one to the retry count,
     * so the fifth run in a row gives up.
     */
    public void beginTask(final int status) {
        this.status = status;
        ThreadUtils2.postToMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (ButtonView buttonView : listeners) {
                    buttonView.setInstallText(StringDecoder.decode(new byte[]{}, 34));
                }
                final NotificationHelper notifier = NotificationHelper.getInstance();
                notifier.cancel();
            }
        });
        CacheHelper.release(downloadUrl);
        ThreadUtils2.postDelayedOrRun(checkRunnable, 15000);
    }

    /**
     * True only when the file is cached at its full size and the given status is a success; with
     * no model or config it is false.
     */
    public boolean canInstallNow(int status) {
        if (adModel != null && adModel.getDisplayConfig() != null) {
            AdDeepLink displayConfig = adModel.getDisplayConfig();
            long fileSize = displayConfig.getFileSize();
            Context context = AdManager2.getInstance().getContext();
            if (FileCache.getInstance().isCached(context, downloadUrl, fileSize) && Downloads.Impl.isStatusSuccess(status)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The authority is the host package name plus a fixed suffix. NEW_TASK lets an application
     * context start the activity, and the read grant lets the installer open the content URI.
     */
    public void openApkInstaller(Context context, String url) {
        Uri apkUri = FileProviderHelper.getUriForFile(
                context, context.getPackageName() + TextDecoding.decode(new byte[]{}, 178),
                new File(url));
        Intent install = new Intent(TextDecoding.decode(new byte[]{}, 109));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(apkUri,
                TextDecoding.decode(new byte[]{}, 85));
        context.startActivity(install);
    }

    /**
     * Builds the URI by joining a fixed prefix with the raw file path.
     */
    private void openUrl(Context context, String url) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 200));
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 141) + url),
                TextDecoding.decode(new byte[]{}, 26));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs from the 10-minute task: removes any pending copy, then sets status 200 and shows
     * installed if the package is present, or status 1 and shows not installed otherwise; both
     * paths detach the listeners.
     */
    private void finishTask(Runnable task) {
        ThreadUtils2.removeCallbacks(task);
        boolean isInstalled = AdJumpUtils.isPackageInstalled(
                AdManager2.getInstance().getContext(), packageName);
        if (isInstalled) {
            status = 200;
            showInstalled();
        } else {
            status = 1;
            showNotInstalled();
        }
    }

    /**
     * Reports result 0 only while the wait is pending, so each installApk produces at most one
     * wait report from here or stopInstallWait.
     */
    private void cancelWait(WaitTask t) {
        ThreadUtils2.removeCallbacks(t);
        if (!waitScheduled) return;
        waitScheduled = false;
        AdReportUtils.reportInstallWaitResult(adModel, 0);
    }

    /**
     * Clears the wait without reporting. An installed package goes straight to showInstalled;
     * otherwise a fully cached file whose installer was never opened triggers installApk.
     */
    public void onResumeCheck() {
        waitScheduled = false;
        Context context = AdManager2.getInstance().getContext();
        boolean isInstalled = AdJumpUtils.isPackageInstalled(context, packageName);
        if (isInstalled) {
            showInstalled();
            return;
        }
        if (adModel != null && adModel.getDisplayConfig() != null) {
            AdDeepLink displayConfig = adModel.getDisplayConfig();
            long fileSize = displayConfig.getFileSize();
            boolean cached = FileCache.getInstance().isCached(context, downloadUrl, fileSize);
            if (cached && !installed) {
                installApk();
            }
        }
    }


    /**
     * Fired by scheduleTimers after 10 minutes; it does nothing once the handler has been garbage
     * collected.
     */
    public static class TimeoutTask extends SafeRunnable {
        private WeakReference<AppDownloadHandler> ref;

        public TimeoutTask(AppDownloadHandler host) {
            ref = new WeakReference<>(host);
        }

        @Override
        public void safelyRun() {
            AppDownloadHandler host = ref.get();
            if (host != null) {
                host.finishTask(this);
            }
        }
    }

    /**
     * Fired by scheduleTimers after 3 seconds to end the install wait, if the handler still
     * exists.
     */
    public static class WaitTask extends SafeRunnable {
        private WeakReference<AppDownloadHandler> ref;

        public WaitTask(AppDownloadHandler host) {
            ref = new WeakReference<>(host);
        }

        @Override
        public void safelyRun() {
            AppDownloadHandler host = ref.get();
            if (host != null) {
                host.cancelWait(this);
            }
        }
    }



    /**
     * Package name from the display config, refreshed by updateModel; finishTask and onResumeCheck
     * test installation against it.
     */
    public String getPackageName() {
        return packageName;
    }
}
