/*
 * Preloads one URL on the shared pool and waits up to the given timeout, reporting only failure
 * from this side. Any exception from the wait, timeout included, posts a 402110 error to the
 * callback on the main handler, at most once per instance. Other outcomes are left to
 * ResultCallback, which receives this instance.
 */
package com.vivo.mobilead.util;
import app.MainHandler;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.net.LoadCallback;
import com.vivo.mobilead.net.UrlPreloadTask;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 定时资源加载任务。
 * 在指定超时时间内异步加载广告资源，超时或失败后回调错误。
 */
public final class TimedLoadRunnable extends SafeRunnable {

    /**
     * 广告数据模型
     */
    public final AdModel adModel;
    /**
     * 广告资源 URL
     */
    public final String adUrl;
    /** 加载回调 */
    public final LoadCallback callback;
    /**
     * 超时时间（毫秒）
     */
    public final long timeoutMillis;
    /**
     * 是否已触发错误回调，防止重复回调
     */
    boolean errorReported;

    public TimedLoadRunnable(AdModel adModel, String adUrl, LoadCallback callback, long timeoutMillis) {
        // errorReported is package-private and not final, so ResultCallback, which receives this
        // object, can read or set it.
        errorReported = false;
        this.adModel = adModel;
        this.adUrl = adUrl;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void safelyRun() {
        // A null model gives an empty request id instead of failing here.
        String reqId = adModel != null ? adModel.getSourceName() : "";
        UrlPreloadTask preloadTask = new UrlPreloadTask(reqId, adUrl, new ResultCallback(this));
        Future<Integer> future = ThreadUtils2.submit(preloadTask);
        try {
            // The returned value is ignored; only the exception path matters here.
            future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 179), TextDecoding.decode(new byte[]{}, 245));
            if (!errorReported) {
                errorReported = true;
                MainHandler.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The defaults stand in when the model is null; callback is dereferenced
                        // without a check, and startTimedLoad only schedules this runnable with a
                        // non-null callback.
                        String slotToken = "";
                        String clickUrl = "";
                        int[] intervals = null;
                        if (adModel != null) {
                            slotToken = adModel.getSlotId();
                            clickUrl = adModel.getClickUrl();
                            intervals = adModel.getIntervals();
                        }
                        callback.onError(new AdError(402110, TextDecoding.decode(new byte[]{}, 97), slotToken, clickUrl, intervals));
                    }
                });
            }
        }
    }


}
