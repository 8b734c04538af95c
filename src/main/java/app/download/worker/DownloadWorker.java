/*
 * Runs a resumable HTTP download as a WorkManager job. startWork reads its settings from the
 * worker's input data and calls performDownload, which measures any partial file already on disk
 * and enqueues an OkHttp call whose header carries that byte offset. The asynchronous response is
 * written into a RandomAccessFile from that offset. Progress goes to an optional ProgressNotifier
 * notification and to ProgressEvent posts on the default EventBus, with state 0 at start, 1 per
 * progress step, 2 on completion and 3 on failure. The callback built in startWork settles the
 * returned future, and onStopped cancels the shared call field.
 */
package app.download.worker;

import app.notify.progress.ProgressNotifier;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.FileOpener;
import app.util.Logger;
import app.util.PrefsStore;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a file over OkHttp and converts the response into a WorkManager result.
 */
public class DownloadWorker extends ListenableWorker {

    /**
     * Highest whole percentage reported so far; the write loop only reports when a new percentage
     * exceeds it, so each value is posted at most once per instance.
     */
    public int progress;

    /**
     * Byte length of the existing file before the request, or 0 when there is none; it is used
     * both in the request header and as the seek position for writing.
     */
    public long resumeOffset;

    public OkHttpClient httpClient;
    /**
     * Kept in a field so onStopped can cancel the call that performDownload enqueued.
     */
    public Call call;

    /**
     * Opened in performDownload when the file already exists, otherwise opened in onResponse;
     * closed in the response handler's finally block.
     */
    public RandomAccessFile outputFile;

    public DownloadWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams
    ) {
        super(context, workerParams);
        StringDecoder.decode(new byte[]{}, 179);
    }

    /**
     * 开始工作
     */
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {

        // The resolver's return value serves only as the future's debug label; completion happens
        // later through the completer.
        return CallbackToFutureAdapter.getFuture(completer -> {

            // Bridges performDownload's outcome to the future; onResponse sets success without
            // inspecting the response because it is only reached after a 206 body has been fully
            // written and published.
            Callback downloadCallback = new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    completer.setException(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    completer.set(Result.success());
                }
            };

            // Defaults apply when a key is absent: immersive false, notification id and icon 1,
            // tid -1, openWith true; missing strings come back as null.
            Data inputData = getInputData();

            String url = inputData.getString(StringDecoder.decode(new byte[]{}, 75));
            String downloadPath = inputData.getString(TextDecoding.decode(new byte[]{}, 240));
            boolean immersive = inputData.getBoolean(TextDecoding.decode(new byte[]{}, 115), false);
            int notificationId = inputData.getInt(TextDecoding.decode(new byte[]{}, 40), 1);
            int notificationIcon = inputData.getInt(TextDecoding.decode(new byte[]{}, 143), 1);
            long tid = inputData.getLong(StringDecoder.decode(new byte[]{}, 64), -1L);
            boolean openWith = inputData.getBoolean(TextDecoding.decode(new byte[]{}, 58), true);
            String notificationTitle = inputData.getString(TextDecoding.decode(new byte[]{}, 238));
            String notificationText = inputData.getString(StringDecoder.decode(new byte[]{}, 151));

            // Returns as soon as the request is enqueued; the result arrives later on OkHttp's
            // callback thread.
            performDownload(
                    url, downloadPath, tid, notificationTitle, notificationText,
                    immersive, openWith, notificationId, notificationIcon, downloadCallback
            );

            return downloadCallback;
        });
    }

    /**
     * 取消
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.debug(TextDecoding.decode(new byte[]{}, 211), TextDecoding.decode(new byte[]{}, 135));
        // call is still null if the work stops before performDownload assigns it; cancelling an
        // enqueued call makes OkHttp deliver an IOException into the failure paths below.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 更新下载进度
     */
    public final void updateCacheProgress(int progress, String url, boolean immersive) {
        // Progress is forwarded to the notification only in immersive mode; EventBus posts happen
        // regardless.
        if (immersive) {
            ProgressNotifier.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * 显示下载进度通知
     */
    public final void saveToCache(
            boolean immersive, String title, String text, int notificationId, int notificationIcon, String url
    ) {
        if (immersive) {
            ProgressNotifier.getInstance(getApplicationContext())
                    .show(title, text, url, notificationId, notificationIcon);
        }
    }

    public void postEvent(ProgressEvent progressEvent) {
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * 发布文件
     */
    public final void publishFile(String path, String url, boolean immersive, boolean openWith) {

        File file = new File(path);
        // The notification is marked complete first, then the path is stored under the url key,
        // then the file is opened only if openWith is set.
        if (immersive) {
            ProgressNotifier.getInstance(getApplicationContext()).complete(file, url);
        }
        PrefsStore.putString2(TextDecoding.decode(new byte[]{}, 7), url, path);
        if (openWith) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * 执行下载
     */
    public void performDownload(
            String url, String downloadPath, long tid, String notificationTitle, String notificationText,
            boolean immersive, boolean openWith, int notificationId, int notificationIcon, Callback callback
    ) {
        // The target is downloadPath plus a fixed suffix, so the same inputs always resolve to the
        // same file and a retry can resume it.
        File file = new File(downloadPath + TextDecoding.decode(new byte[]{}, 237));

        Logger.debug(TextDecoding.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 138) + file.getPath());
        try {
            // Example: a 4096-byte partial file gives resumeOffset 4096, so the header asks from
            // 4096 and writing later seeks to 4096; a missing file or a directory gives 0.
            if (file.exists() && !file.isDirectory()) {
                outputFile = new RandomAccessFile(file, TextDecoding.decode(new byte[]{}, 205));
                resumeOffset = outputFile.length();
            } else {
                resumeOffset = 0;
            }
        } catch (FileNotFoundException e) {
            callback.onFailure(null, e);
        } catch (IOException e) {
            callback.onFailure(null, e);
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 103) + resumeOffset);
        // A new client is built on every call to performDownload.
        httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url)
                .header(TextDecoding.decode(new byte[]{}, 51),
                        StringDecoder.decode(new byte[]{}, 208) + resumeOffset + TextDecoding.decode(new byte[]{}, 199))
                .build();

        // Assigned before enqueue so onStopped can cancel the request while it is in flight.
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failure events use state 3 and carry tid truncated to int; the default -1 stays
                // -1.
                int id = (int) tid;
                postEvent(new ProgressEvent(tid, 3, id, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull Response response) {
                final int code = response.code();
                Logger.debug(TextDecoding.decode(new byte[]{}, 118), TextDecoding.decode(new byte[]{}, 63) + code);
                // Only 206 Partial Content reaches the writing branch; any other status, including
                // 200, takes the else branch and fails.
                if (code == java.net.HttpURLConnection.HTTP_PARTIAL) {
                    int len;
                    InputStream inputStream = null;
                    final byte[] buf = new byte[2048];
                    long readLength = 0;
                    int tempProgress;
                    long totalLength;

                    try {

                        // contentLength here is the size of the returned range only, not of the
                        // whole file.
                        totalLength = response.body().contentLength();

                        Logger.debug(StringDecoder.decode(new byte[]{}, 77), TextDecoding.decode(new byte[]{}, 119) + totalLength);

                        saveToCache(
                                immersive, notificationTitle, notificationText, notificationId, notificationIcon,
                                url
                        );
                        postEvent(new ProgressEvent(
                                tid, 0, 0, (int) ((totalLength * 1.0f / totalLength) * 100)
                        ));
                        inputStream = response.body().byteStream();
                        // Reached only when no partial file existed, since performDownload opens
                        // outputFile otherwise.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(file, TextDecoding.decode(new byte[]{}, 148));
                        }
                        // Example: resumeOffset 4096 and a 8192-byte body give totalLength 12288;
                        // after the first 2048-byte read readLength is 6144, which is 50 percent.
                        readLength = resumeOffset;
                        totalLength = readLength + totalLength;
                        outputFile.seek(readLength);
                        while ((len = inputStream.read(buf)) != -1) {
                            readLength += len;
                            outputFile.write(buf, 0, len);
                            tempProgress = (int) ((readLength * 1.0f / totalLength) * 100);
                            if (tempProgress > progress) {
                                progress = tempProgress;
                                Logger.debug(
                                        StringDecoder.decode(new byte[]{}, 122),
                                        TextDecoding.decode(new byte[]{}, 217) + progress
                                );
                                Logger.debug(
                                        StringDecoder.decode(new byte[]{}, 143),
                                        StringDecoder.decode(new byte[]{}, 68) + outputFile.getFilePointer()
                                );
                                updateCacheProgress(progress, url, immersive);
                                // The event carries the file pointer, which is the number of bytes
                                // now on disk.
                                postEvent(
                                        new ProgressEvent(tid, 1, progress, outputFile.getFilePointer())
                                );
                            }
                        }

                        // Completion order: publish the file, post state 2, then report success,
                        // which completes the future.
                        publishFile(file.getPath(), url, immersive, openWith); // 下载完成，发布文件,并通知
                        postEvent(new ProgressEvent(tid, 2, file.getPath()));
                        callback.onResponse(call, response);

                    } catch (IOException e) {
                        // A read or write error posts state 3 and fails the future; bytes already
                        // written stay on disk for the next resume.
                        postEvent(new ProgressEvent(tid, 3, (int) tid, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Both streams are closed on every exit path; errors while closing are
                        // ignored so they cannot replace the result already reported.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        Logger.debug(TextDecoding.decode(new byte[]{}, 199), TextDecoding.decode(new byte[]{}, 163) + body.toString());
                    }
                    // The HTTP status message becomes the failure message that is sent both in the
                    // event and to the callback.
                    IOException ioException = new IOException(response.message());
                    postEvent(new ProgressEvent(tid, 3, (int) tid, ioException.getMessage()));
                    callback.onFailure(call, ioException);
                }
            }
        });
    }
}
