package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdRequestModel;

/** Told the media's mediation config (ModelFetchTask), or why it could not be fetched. */
public interface RequestCallback {
    void onSuccess(AdRequestModel model);

    void onFailed(int code, String msg);
}
