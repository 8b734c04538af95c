package com.vivo.unionsdk.data;

public interface LoadCallback {
    void onDataLoadSucceeded(ResponseData data);

    void onDataLoadFailed(LoadError error);
}
