package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/** Told the result of an ad list request (net.AdRequestTask). */
public interface AdLoadCallback {
    void onSuccess(List<AdModel> adModels);

    void onError(int errorCode, String errorMsg);
}
