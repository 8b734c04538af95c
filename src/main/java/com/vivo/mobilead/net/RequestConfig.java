package com.vivo.mobilead.net;

/** Told the parsed result of a request that succeeded. */
public interface RequestConfig {
    void onResponse(Object result);
}
