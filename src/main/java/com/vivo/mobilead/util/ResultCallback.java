package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.LoadCallback;

import app.MainHandler;

/** Hands a timed preload's result to its caller on the main thread, unless the time limit already told it. */
class ResultCallback implements LoadCallback {

    private final TimedLoadRunnable load;

    ResultCallback(TimedLoadRunnable load) {
        this.load = load;
    }

    @Override
    public void onSuccess() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!load.errorReported && load.callback != null) {
                    load.callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onError(final AdError error) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!load.errorReported && load.callback != null) {
                    load.errorReported = true;
                    load.callback.onError(error);
                }
            }
        });
    }
}
