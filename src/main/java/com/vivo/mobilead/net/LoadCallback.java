package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** Told whether a url was loaded (into the material cache) or why not. */
public interface LoadCallback {
    void onSuccess();

    void onError(AdError error);
}
