package com.vivo.unionsdk.data;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Sends the SDK's HTTP requests on a worker thread (DataRequestTask) and hands the answer to the callback. */
public class RequestSender {
    public static void send(String url, Map<String, String> params, LoadCallback callback, ResponseParser parser) {
        load(url, 0, params, callback, parser);
    }

    public static void load(String url, int requestMode, Map<String, String> params, LoadCallback callback,
                            ResponseParser parser) {
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new DataRequestTask(body, requestMode, url, callback, parser));
    }
}
