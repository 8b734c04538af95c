package com.vivo.unionsdk.data;

import java.io.InputStream;

/** A download: the response body comes as a stream instead of parsed data. */
public interface DataLoadCallback extends LoadCallback {
    void onDataLoaded(InputStream data);

    @Override
    default void onDataLoadSucceeded(ResponseData data) {
    }
}
