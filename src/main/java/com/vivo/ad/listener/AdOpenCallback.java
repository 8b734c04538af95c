package com.vivo.ad.listener;

/** Told whether an ad's target (intent, app, page) was opened: onSuccess, or onError with a code 1..6. */
public interface AdOpenCallback {
    void onSuccess();

    void onError(int code, String message);
}
