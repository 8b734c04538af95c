/*
 * Runs SDK initialization on the UI thread and replays calls that were queued while the SDK was
 * not ready. start stores the client, posts initialization through the UI-thread helper, and then
 * schedules draining of the queue. Draining posts one UI task per queued call, and each task
 * re-schedules itself, so other UI work can interleave between calls. Nothing is drained while the
 * client is still null, so calls enqueued before start wait in the queue until start runs.
 */
package com.vivo.unionsdk.invoke;

import static app.text.codec.StringDecoder.decode;
import static app.text.codec.TextDecoding.decodeString;

import android.content.Context;

import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * SDK 初始化时的方法调用调度器:
 *  1) 调用initSdk进行SDK初始化
 *  2) 对于在初始化未完成之前对实际SDK的调用,延迟处理.
 */
public class SdkInitDispatcher {

    /**
     * Set only by start, and every queued call is invoked on this client; while it is null,
     * scheduleDispatch posts nothing.
     */
    private ISdkClient sdkClient;

    /**
     * Holds at most 100 calls; when it is full, offer returns false and the new call is not
     * stored.
     */
    private ArrayBlockingQueue<PendingInvoke> pending = new ArrayBlockingQueue<>(100);

    public void start(final ISdkClient sdkClient, final Context context, final String clientId,
                      final Map<String, String> extraParams, final SdkInitCallback callback,
                      final InitCallback initCallback) {
        this.sdkClient = sdkClient;
        initSdkOnUiThread(context, clientId, extraParams, callback, initCallback);
        scheduleDispatch();
    }

    private void initSdkOnUiThread(final Context context, final String appId,
                                   final Map<String, String> extras, final SdkInitCallback callback,
                                   final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(decodeString(new byte[]{}, 216),
                            decodeString(new byte[]{}, 201));
                    // Anything thrown by initSdk is caught, logged and passed to the proxy
                    // client's crash handler, so it does not escape the posted task.
                    sdkClient.initSdk(context, appId, extras, callback, initCallback);
                } catch (Throwable e) {
                    LOG.e(decodeString(new byte[]{}, 236),
                            decodeString(new byte[]{}, 79));
                    SdkInitManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    /**
     * 入待调度队列
     */
    public void enqueue(PendingInvoke invoke) {
        pending.offer(invoke);
        // Each enqueue starts its own dispatch chain, so several chains may poll the same queue at
        // once.
        scheduleDispatch();
    }

    /**
     * Each call posts at most one task, and that task runs one queued call and then calls this
     * method again. The chain ends when the queue is empty or the client is null.
     */
    private void scheduleDispatch() {
        LOG.d(decode(new byte[]{}, 65),
                decodeString(new byte[]{}, 229));
        if (!pending.isEmpty() && sdkClient != null) {
            LOG.d(decode(new byte[]{}, 10),
                    decodeString(new byte[]{}, 143));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // This is checked again inside the task because another chain may have taken
                    // the last call after this one was posted.
                    if (!pending.isEmpty()) {
                        pending.poll().invoke(sdkClient);
                    }
                    scheduleDispatch();
                }
            });
        }
    }

}
