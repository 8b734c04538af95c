/*
 * Schedules file downloads as WorkManager jobs and sends their progress back to listeners
 * registered per task. A caller builds a TaskRequest and passes it to start, which records per-URL
 * flags and fills in a missing title. enqueue then picks the target file, computes a task id from
 * the URL and enqueues a unique DownloadWorker job that carries the request fields. ProgressEvent
 * posts on the default EventBus reach onMessageEvent, which hands each one to the listener stored
 * under its task id. The tasks and listeners maps and the two flag maps are shared state, and
 * cancelTask and cancelByName clear it.
 */
package app.download.worker;

import app.notify.progress.ProgressNotifier;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {
    public Context context;

    public static DownloadManager2 instance;

    /**
     * Requests keyed by task id; enqueue adds or replaces entries, and only cancelByName removes
     * them.
     */
    public HashMap<Long, TaskRequest> tasks;
    /**
     * Keyed by URL, not by title, this holds each request's allowMobile flag as recorded by start.
     */
    public HashMap<String, Boolean> nameFlags;
    /**
     * Keyed by URL, this holds the resumable flag, which cancelByName reads to decide whether to
     * cancel the notifier entry.
     */
    public HashMap<String, Boolean> keepFlags;
    public HashMap<Long, TaskListener> listeners;

    /**
     * Creates the shared instance on the first call and returns that instance on every later call,
     * so only the first caller's context is kept.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        nameFlags = new HashMap<>();
        keepFlags = new HashMap<>();
        listeners = new HashMap<>();
        // Registering makes onMessageEvent receive every ProgressEvent posted to the default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns 0 without enqueuing anything for a null request, and otherwise returns enqueue's id.
     * A null or empty title is replaced by the current time in milliseconds as decimal text.
     */
    public long start(TaskRequest task) {
        long result = 0;
        if (task != null) {
            String name = TaskRequest.getUrl(task);
            nameFlags.put(name, TaskRequest.isAllowMobile(task));
            keepFlags.put(name, TaskRequest.isResumable(task));
            if (TextUtils.isEmpty(TaskRequest.getTitle(task))) {
                long title = System.currentTimeMillis();
                task.setTitle(String.valueOf(title));
            }

            result = enqueue(task);
        }
        return result;
    }


    /**
     * Unlike start, this records no flags, so a direct call leaves nameFlags and keepFlags without
     * an entry for this URL.
     */
    public final long enqueue(TaskRequest t) {
        String title = TaskRequest.getTitle(t);
        String directory = TaskRequest.getDirectory(t);
        String url = TaskRequest.getUrl(t);

        String fileName = "";
        // If the URL lacks the first marker, fileName stays empty; otherwise it is everything
        // after the last occurrence of the second marker.
        if (url.indexOf(TextDecoding.decode(new byte[]{}, 100)) == -1) {
            fileName = "";
        } else {
            int inset = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 70));
            fileName = url.substring(inset + 1);
        }

        // replaceAll treats its first argument as a regular expression, so every match of that
        // pattern is stripped from the name.
        if (fileName.contains(StringDecoder.decode(new byte[]{}, 208))) {
            fileName = fileName.replaceAll(TextDecoding.decode(new byte[]{}, 89), "");
        }
        String msg = StringDecoder.decode(new byte[]{}, 68) + fileName;
        Logger.debug(StringDecoder.decode(new byte[]{}, 75), msg);

        File file;
        // An empty directory, which is the TaskRequest default, places the file under
        // getCachePath.
        if (!TextUtils.isEmpty(directory)) {
            file = new File(directory, fileName);
        } else {
            file = new File(getCachePath(context), fileName);
        }

        // Parent directories are created only when the file does not exist yet; the result of
        // mkdirs is not checked.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        // task id is the url hash truncated to an int
        long taskId = (int) ProgressNotifier.getInstance(context).hashBytes(url.getBytes());
        // The int cast keeps only the low 32 bits, so ids stay in int range and can be negative.
        // Because the id depends only on the URL, enqueuing the same URL again hits its old entry,
        // and the old work and listener are cancelled before the map entry is replaced.
        if (tasks.containsKey(taskId)) {
            cancelTask(taskId);
        }
        tasks.put(taskId, t);

        // DownloadWorker receives these values as its input data: the URL, the output path, the id
        // and every request setting.
        Data inputData = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 75), url).putString(TextDecoding.decode(new byte[]{}, 240), file.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 64), taskId).putBoolean(TextDecoding.decode(new byte[]{}, 126), TaskRequest.isResumable(t)).putInt(StringDecoder.decode(new byte[]{}, 122), TaskRequest.getMaxRetries(t))
                .putInt(TextDecoding.decode(new byte[]{}, 107), TaskRequest.getPriority(t)).putBoolean(TextDecoding.decode(new byte[]{}, 27), TaskRequest.isAllowMobile(t)).putString(TextDecoding.decode(new byte[]{}, 238), title)
                .putString(TextDecoding.decode(new byte[]{}, 44), TaskRequest.getExtra(t)).putBoolean(TextDecoding.decode(new byte[]{}, 115), true).build();
        // The tag is the id as text, which lets cancelTask and cancelByName cancel by tag.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(taskId)).setInputData(inputData).build();
        // Under KEEP, an unfinished unique work with the same name stays and this request is
        // dropped, which is why an earlier task with this id is cancelled first.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);

        // Only the most recent task id is kept here, overwriting the previous value.
        PrefsStore.putString2(TextDecoding.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 94), String.valueOf(taskId));
        return taskId;
    }

    /**
     * Prefers the app's external cache and falls back to the internal cache when that returns
     * null, then appends a fixed suffix.
     */
    public final String getCachePath(@NonNull Context context) {
        File downloadDirectory = context.getExternalCacheDir();
        if (downloadDirectory == null) {
            downloadDirectory = context.getCacheDir();
        }
        return downloadDirectory.getPath() + TextDecoding.decode(new byte[]{}, 134);
    }

    /**
     * Each id holds one listener; a later call for the same id replaces the earlier listener.
     */
    public void addListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Runs on the main thread; an event whose id has no registered listener is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            TaskListener l = listeners.get(event.getTaskId());
            if (null != l) {
                l.onProgress(event);
            }
        }
    }

    /**
     * Removes only the listener; the tasks entry and the URL flags stay until cancelByName runs.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context)
                .cancelAllWorkByTag(String.valueOf(taskId));
        if (null != listeners && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * name is compared with each request's URL, not its title. If no request matches, taskId stays
     * 0 and the tag "0" is cancelled.
     */
    public void cancelByName(String name) {
        try {
            long taskId = 0;
            if (tasks != null) {
                for (long key : tasks.keySet()) {
                    TaskRequest temp = tasks.get(key);
                    String title = TaskRequest.getUrl(temp);
                    if (!TextUtils.isEmpty(title) && name.equals(title)) {
                        taskId = key;
                        break;
                    }
                }
            }

            // Only resumable requests have their notifier entry cancelled, using the URL as the
            // key.
            if (keepFlags != null && keepFlags.containsKey(name) && keepFlags.get(name)) {
                ProgressNotifier.getInstance(context).cancelByKey(name);
            }

            WorkManager.getInstance(context)
                    .cancelAllWorkByTag(String.valueOf(taskId));

            if (null != listeners && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }

            if (null != tasks && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }

            if (null != nameFlags && nameFlags.containsKey(name)) {
                nameFlags.remove(name);
            }

            if (null != keepFlags && keepFlags.containsKey(name)) {
                keepFlags.remove(name);
            }
        } catch (IllegalArgumentException ignored) {

        }
    }

    /**
     * Builder-style request whose setters return this for chaining. directory and extra default to
     * empty, and maxRetries and priority default to 1.
     */
    public static class TaskRequest {

        public String title;
        public String url;
        public String directory = "";

        public boolean resumable;
        public boolean allowMobile;

        public int maxRetries = 1;
        public int priority = 1;

        public String extra = "";

        public TaskRequest(String url) {
            this.url = url;
        }

        public TaskRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public TaskRequest setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public TaskRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskRequest setAllowMobile(boolean allowMobile) {
            this.allowMobile = allowMobile;
            return this;
        }

        public TaskRequest setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * These getters are static and take the request itself, so passing null throws
         * NullPointerException.
         */
        public static String getUrl(TaskRequest t) {
            return t.url;
        }

        public static String getDirectory(TaskRequest t) {
            return t.directory;
        }

        public static String getTitle(TaskRequest t) {
            return t.title;
        }

        public static String getExtra(TaskRequest t) {
            return t.extra;
        }

        public static int getPriority(TaskRequest t) {
            return t.priority;
        }

        public static int getMaxRetries(TaskRequest t) {
            return t.maxRetries;
        }

        public static boolean isAllowMobile(TaskRequest t) {
            return t.allowMobile;
        }

        public static boolean isResumable(TaskRequest t) {
            return t.resumable;
        }
    }

    /**
     * Invoked on the main thread by onMessageEvent.
     */
    public interface TaskListener {
        void onProgress(ProgressEvent event);
    }
}
