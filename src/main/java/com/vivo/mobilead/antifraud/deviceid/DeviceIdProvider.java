/*
 * Hands out a device id string and sends it to a server, through one shared instance.
 * getDeviceIdInfo answers callers locally, from the in-memory server id, a stored id, or a freshly
 * built id. Failing those, it returns encoded error text, with a different decoded prefix for each
 * source. startFetch runs fetchTask, which waits in one-second steps for the device to become
 * ready, then uploads the encoded id and app key from the shared request. callbackTask handles the
 * reply: a good reply goes to parseServerId, which stores the id, fills
 * AppContextHelper.cachedServerId and notifies listeners. Failures become -1, -2 or -3 for the
 * server-id callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import app.di.AppContextHelper;
import com.vivo.mobilead.antifraud.core.ConfigManager;
import com.vivo.mobilead.antifraud.core.ErrorFormatter;
import com.vivo.mobilead.antifraud.core.RemoteConfig;
import com.vivo.mobilead.antifraud.debugcodec.IoUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 管理设备号获取、传递、写入
 */
public class DeviceIdProvider implements IdProvider, AppKeySource {
    private static final String DEFAULT_VALUE = null;
    /**
     * These three values match the statuses that callbackTask's onError reports to the server-id
     * callback.
     */
    private static final int ERROR_CLIENT = -1;
    private static final int ERROR_SERVER = -2;
    private static final int ERROR_UNKNOWN = -3;

    private static int sErrorCode = -4;

    /**
     * 重试次数
     */
    private AtomicInteger retryCount;

    /**
     * 设备号上报任务，条件未满足时延迟重试
     */
    private com.vivo.mobilead.antifraud.task.ThreadTask fetchTask;

    /**
     * 上报结果处理
     */
    private com.vivo.mobilead.antifraud.net.handler.ResponseHandler<?> callbackTask;
    private IdRequest request;

    /**
     * The holder class builds the single instance on first use, so every caller of getInstance
     * shares the retry counter, the tasks and the request.
     */
    public static final class InstanceHolder {
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

        public static DeviceIdProvider getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public static DeviceIdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    private DeviceIdProvider() {
        // Counts how many times fetchTask has rescheduled itself while waiting for the device; it
        // is reset to 0 whenever the wait ends.
        retryCount = new AtomicInteger(0);
        callbackTask = new com.vivo.mobilead.antifraud.net.handler.ResponseHandler<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The result code is read under a decoded key; a missing key throws and ends
                    // in the empty catch, so no callback is made.
                    int code = jsonObject.getInt(TextDecoding.decode(new byte[]{}, 139));
                    // Only 1100 counts as success; any other code goes through onError with an
                    // empty message.
                    if (code != 1100) {
                        onError("", code);
                        return;
                    } else if (this.callback.sEnabled) {
                        VivoAntiFraud.getServerIdCallback().onError(-3);
                        return;
                    }
                    // A 1100 reply that holds no usable id is still routed to onError, with code
                    // 1100.
                    if (!parseServerId(jsonObject)) {
                        onError("", code);
                    }
                } catch (Exception backup) {
                    // 解析失败时忽略
                }
            }

            @Override
            public final boolean onError(String message, int errorCode) {
                // On error 1902 with a retry still allowed, the payload is swapped for a fresh id.
                // That id is built with only the strict-mode bit, unlike getEncodedId, which can
                // also set bit 2.
                if (errorCode == 1902) {
                    if (this.callback.retries + 1 < this.callback.maxRetries) {
                        int strictFlag = VivoAntiFraud.option.isStrictMode() ? 1 : 0;
                        String serverId = DeviceIdSource.getInstance().getId(strictFlag);
                        this.callback.payload = serverId.getBytes();
                    }
                }
                // The base handler decides whether retrying is over; the payload is saved and the
                // listener told only once it reports done.
                boolean isDone = super.onError(message, errorCode);
                if (isDone) {
                    com.vivo.mobilead.antifraud.core.store.IdStore.getInstance().saveAll(new String(this.callback.payload), this.callback.tag);
                    int errstatus = ERROR_UNKNOWN;
                    // Maps the error code to a status: for example 1 gives -1, 3 gives -2, and
                    // 1902 falls through to -3.
                    if (errorCode == 0 || errorCode == 1) {
                        errstatus = -1;
                    } else if (errorCode == 2 || errorCode == 3) {
                        errstatus = -2;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errstatus);
                    }
                }
                return isDone;
            }
        };
        fetchTask = new com.vivo.mobilead.antifraud.task.ThreadTask(true, 1) {
            @Override
            public final void run() {
                try {
                    RemoteConfig config = ConfigManager.getInstance().getConfig();
                    // A missing config, or a retry count of 0 or less, means the task never waits
                    // for the device.
                    boolean noRetry = config == null || config.getRetryCount() <= 0;
                    // The counter is only bumped when the device is not ready. With a limit of 3,
                    // runs 1 to 3 reschedule, and on run 4 incrementAndGet gives 4 > 3, so the
                    // upload goes ahead anyway.
                    if (noRetry || com.vivo.mobilead.antifraud.env.DeviceState.isReady() || retryCount.incrementAndGet() > config.getRetryCount()) {
                        // Resets the counter so the next startFetch gets the full wait again.
                        retryCount.set(0);
                        final IdRequest idRequest = request;
                        // The shared request always has needUpload true, because its constructor
                        // sets it so.
                        boolean needUpload = idRequest.needUpload;
                        if (VivoAntiFraud.option.isUploadEnabled()) {
                            (new com.vivo.mobilead.antifraud.task.ThreadTask(needUpload, idRequest.maxRetries, false, 0L, false) {
                                @Override
                                public final void run() {
                                    try {
                                        if (idRequest.provider != null) {
                                            // The id and app key are read again on every upload,
                                            // so each send uses current values rather than those
                                            // from construction.
                                            idRequest.deviceId = idRequest.provider.getEncodedId();
                                        }

                                        if (idRequest.source != null) {
                                            idRequest.appKey = idRequest.source.getAppKey();
                                        }

                                        com.vivo.mobilead.antifraud.net.RequestTarget target = com.vivo.mobilead.antifraud.net.RequestTarget.create(idRequest.appKey, VivoAntiFraud.option.getHost(), VivoAntiFraud.option.getPath());
                                        // Whether the send is signed depends on the id containing
                                        // a decoded marker string.
                                        boolean skipSign = idRequest.deviceId.contains(StringDecoder.decode(new byte[]{}, 54));
                                        (new com.vivo.mobilead.antifraud.net.RequestBuilder()).buildRequest(target).send(idRequest.deviceId.getBytes(TextDecoding.decode(new byte[]{}, 55)), skipSign, null, idRequest.callback);
                                    } catch (Exception backup) {
                                        // 上报失败时忽略
                                    }

                                }
                            }).start2();
                        }
                    } else {
                        // Runs this same task again after 1000 ms, until one of the conditions
                        // above holds.
                        com.vivo.mobilead.antifraud.thread.HandlerManager.getInstance().postDelayed(this, 1, 1000L, false);
                    }
                } catch (Exception backup) {
                    // 调度失败时忽略
                }

            }
        };
        // This object serves as both id provider and app-key source for the shared request, and
        // callbackTask receives its replies.
        request = new IdRequest(this, this, true, 1, callbackTask, "");
    }

    private static void applyConfig(JSONObject jsonObject) {
        // Both values default to -1 when absent, and the cache is only changed when both are
        // present and not negative.
        int rate = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 78), -1);
        int maxDeviceIdLength = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 6), -1);
        if (rate >= 0 && maxDeviceIdLength >= 0) {
            com.vivo.mobilead.antifraud.core.cache.DeviceIdCache.getInstance().setCache(maxDeviceIdLength, rate);
        }
    }

    /**
     * 拼接请求地址
     */
    public static String buildUrl(String basePath, String path, boolean server) {
        // An empty path gives null, whatever the base.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            if (TextUtils.isEmpty(basePath)) {
                // An empty base is replaced by a decoded default before joining.
                basePath = TextDecoding.decode(new byte[]{}, 21);
            }
            // A path that starts with this decoded prefix is returned unchanged, and the base is
            // ignored.
            if (path.startsWith(StringDecoder.decode(new byte[]{}, 104))) {
                return path;
            }

            // A base without the decoded prefix gets one of two decoded leading strings, chosen by
            // server. A base equal to the path is first replaced by a decoded constant.
            if (!basePath.startsWith(StringDecoder.decode(new byte[]{}, 128))) {
                if (basePath.equals(path)) {
                    basePath = TextDecoding.decode(new byte[]{}, 159);
                }
                StringBuilder url = server ? new StringBuilder(TextDecoding.decode(new byte[]{}, 113)) : new StringBuilder(StringDecoder.decode(new byte[]{}, 240));
                return url.append(basePath).append(path).toString();
            }
            // A base that already has the prefix is joined to the path as it is.
            return new StringBuilder().append(basePath).append(path).toString();
        }
    }

    /**
     * Starts a new thread on each call, and the callback runs on that thread. It receives the id
     * held locally at that moment, not the result of any fetch started here.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, final boolean isSync) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceId = getDeviceIdInfo();
                if (isSync) {
                    // When isSync is true, the upload is only started after the local id has been
                    // read, so the server reply cannot change the value passed to the callback.
                    startFetch();
                }
                callback.onSuccess(deviceId);
            }
        });
        thread.start();
    }

    /**
     * 解析服务端返回的设备号并保存
     */
    public final boolean parseServerId(JSONObject root) {
        String id = null;
        try {
            // A missing data object throws, which gives false. Missing fields inside it give an
            // empty id or -1.
            JSONObject data = root.getJSONObject(com.vivo.mobilead.antifraud.debugcodec.TextCodec.decode(TextDecoding.decode(new byte[]{}, 29)));
            id = data.optString(com.vivo.mobilead.antifraud.debugcodec.TextCodec.decode(TextDecoding.decode(new byte[]{}, 156)));
            int rate = data.optInt(StringDecoder.decode(new byte[]{}, 99), -1);
            int maxDeviceIdLength = data.optInt(StringDecoder.decode(new byte[]{}, 240), -1);
            // The same cache update as applyConfig, but the values come from the reply's data
            // object under different keys.
            if (rate >= 0 && maxDeviceIdLength >= 0) {
                com.vivo.mobilead.antifraud.core.cache.DeviceIdCache.getInstance().setCache(maxDeviceIdLength, rate);
            }

            // A reply without an id gives false, so the caller treats it as an error. A cache
            // update above it still takes effect.
            if (TextUtils.isEmpty(id)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            // From here on the method returns true even if saving or notifying throws, because the
            // id was already valid.
            DeviceIdManager.getInstance().saveAll(id);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The in-memory id, which getDeviceIdInfo checks first, is only set here when a
                // server-id callback is registered.
                AppContextHelper.cachedServerId = id;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(StringDecoder.decode(new byte[]{}, 115)).append(id).toString());
            }
            // Tells the thread pool that an id is now available.
            com.vivo.mobilead.antifraud.task.ThreadPool.notifyIdReady();
            return true;
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * 按优先级返回带来源前缀的设备号，均不可用时返回编码后的错误信息
     */
    public final synchronized String getDeviceIdInfo() {
        // Synchronized so that reading and promoting the cached server id happen as one step for
        // concurrent callers.
        String cause;
        if (!TextUtils.isEmpty(AppContextHelper.cachedServerId)) {
            String idString = AppContextHelper.cachedServerId;
            return new StringBuilder(TextDecoding.decode(new byte[]{}, 68)).append(idString).toString();
        } else {
            String storedId = DeviceIdManager.getInstance().getPrimaryId();
            if (!TextUtils.isEmpty(storedId)) {
                // Promotes the stored primary id into memory, so later calls return it from the
                // first branch.
                AppContextHelper.cachedServerId = storedId;
                return new StringBuilder(TextDecoding.decode(new byte[]{}, 219)).append(AppContextHelper.cachedServerId).toString();
            } else {
                // An id found by getAnyId is returned but not cached, so each call looks it up
                // again.
                String anyCachedId = DeviceIdManager.getInstance().getAnyId();
                if (!TextUtils.isEmpty(anyCachedId)) {
                    return new StringBuilder(TextDecoding.decode(new byte[]{}, 39)).append(anyCachedId).toString();
                } else {
                    VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
                    // Without options there is no strict-mode flag, so an error is formatted and
                    // encoded in place of an id.
                    if (option == null) {
                        cause = com.vivo.mobilead.antifraud.debugcodec.TextCodec.decode(TextDecoding.decode(new byte[]{}, 109));

                        try {
                            return new StringBuilder(TextDecoding.decode(new byte[]{}, 199)).append(IoUtil.encodeBytes(ErrorFormatter.getInstance().format(new IllegalAccessException(cause)).getBytes())).toString();
                        } catch (Exception e) {
                            // If encoding the error fails too, the cause, a decoded separator and
                            // the exception are Base64-encoded as a last resort.
                            return new StringBuilder(StringDecoder.decode(new byte[]{}, 87)).append(Base64.encodeToString((cause + TextDecoding.decode(new byte[]{}, 235) + e).getBytes(), Base64.DEFAULT)).toString();
                        }
                    } else {
                        int strictFlag = option.isStrictMode() ? 1 : 0;
                        String deviceId = DeviceIdSource.getInstance().getId(strictFlag);

                        if (!TextUtils.isEmpty(deviceId)) {
                            try {
                                // A generated id is encoded before it is returned. Each failure
                                // below falls back to a simpler encoding under its own prefix.
                                return new StringBuilder(TextDecoding.decode(new byte[]{}, 212)).append(IoUtil.encodeBytes(deviceId.getBytes())).toString();
                            } catch (Exception e) {
                                try {
                                    return new StringBuilder(TextDecoding.decode(new byte[]{}, 78)).append(IoUtil.encodeBytes(ErrorFormatter.getInstance().format(e).getBytes())).toString();
                                } catch (Exception e1) {
                                    return new StringBuilder(TextDecoding.decode(new byte[]{}, 44)).append(Base64.encodeToString(e1.toString().getBytes(), Base64.DEFAULT)).toString();
                                }
                            }
                        } else {
                            try {
                                // An empty generated id is reported as a formatted
                                // IllegalStateException.
                                return new StringBuilder(TextDecoding.decode(new byte[]{}, 3)).append(IoUtil.encodeBytes(ErrorFormatter.getInstance().format(new IllegalStateException()).getBytes())).toString();
                            } catch (IOException e) {
                                return new StringBuilder(StringDecoder.decode(new byte[]{}, 5)).append(Base64.encodeToString(e.toString().getBytes(), Base64.DEFAULT)).toString();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getEncodedId() {
        RemoteConfig config = ConfigManager.getInstance().getConfig();
        // Bit 2 is set unless a config exists and disables the id flag. For example, strict mode
        // with no config gives flags 3, and non-strict mode with the flag disabled gives 0.
        int extraFlag = config != null && !config.isIdFlagEnabled() ? 0 : 1;
        int flags = (VivoAntiFraud.option.isStrictMode() ? 1 : 0) | (extraFlag != 0 ? 2 : 0);
        return DeviceIdSource.getInstance().getId(flags);
    }

    public final void startFetch() {
        // Each call starts the shared fetch task, which may wait for the device before uploading.
        fetchTask.start2();
    }

    @Override
    public String getAppKey() {
        // Needs VivoAntiFraud.option to be set.
        return VivoAntiFraud.option.getAppKey();
    }

    /**
     * Holds one upload: where the id and app key come from, the handler for the reply, and the id
     * and key last read.
     */
    public static class IdRequest {
        private IdProvider provider;
        private AppKeySource source;
        private String deviceId = null;
        private String appKey = null;
        private String tag;
        public boolean needUpload;
        public int maxRetries;
        public com.vivo.mobilead.antifraud.net.handler.ResponseHandler<?> callback;

        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static int sVersion = -1;
        private static String sourceTag = "";
        private static boolean sDebug;
        private static boolean sEnabled;
        private static String token = "";

        public IdRequest() {
        }

        /**
         * needUpload and maxRetries are stored as true and 1, whatever values are passed in.
         */
        public IdRequest(IdProvider provider, AppKeySource source, boolean needUpload, int maxRetries, com.vivo.mobilead.antifraud.net.handler.ResponseHandler<?> responseHandler, String tag) {
            this.provider = provider;
            this.source = source;
            this.needUpload = true;
            this.maxRetries = 1;
            this.callback = responseHandler;
            this.tag = tag;
        }

        public final void start2() {
            // needUpload is passed as the first ThreadTask argument of the upload task.
            this.startTask(this.needUpload);
        }

        private void startTask(boolean isSync) {
            // Does nothing at all when uploads are disabled in the options. Otherwise the id and
            // key are read fresh, and the id's bytes are sent to the host and path from the
            // options.
            if (VivoAntiFraud.option.isUploadEnabled()) {
                (new com.vivo.mobilead.antifraud.task.ThreadTask(isSync, this.maxRetries, false, 0L, false) {
                    @Override
                    public final void run() {
                        try {
                            if (IdRequest.this.provider != null) {
                                IdRequest.this.deviceId = IdRequest.this.provider.getEncodedId();
                            }

                            if (IdRequest.this.source != null) {
                                IdRequest.this.appKey = IdRequest.this.source.getAppKey();
                            }

                            com.vivo.mobilead.antifraud.net.RequestTarget target = com.vivo.mobilead.antifraud.net.RequestTarget.create(IdRequest.this.appKey, VivoAntiFraud.option.getHost(), VivoAntiFraud.option.getPath());
                            // The signing choice follows the same marker check as the upload in
                            // fetchTask.
                            boolean skipSign = IdRequest.this.deviceId.contains(StringDecoder.decode(new byte[]{}, 54));
                            (new com.vivo.mobilead.antifraud.net.RequestBuilder()).buildRequest(target).send(IdRequest.this.deviceId.getBytes(TextDecoding.decode(new byte[]{}, 55)), skipSign, null, IdRequest.this.callback);
                        } catch (Exception backup) {
                            // 上报失败时忽略
                        }

                    }
                }).start2();
            }
        }
    }
}
