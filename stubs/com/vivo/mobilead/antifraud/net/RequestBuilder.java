// Stand-in for the fingerprint SDK's HTTP sender (antifraud.net, not in the tree): POSTs the payload to the
// target's url and hands the answer to the handler: the body, or an error (0 no url, 1 no connection,
// 2 a refusing HTTP status).
package com.vivo.mobilead.antifraud.net;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.net.handler.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {
    private RequestTarget target;

    public RequestBuilder buildRequest(RequestTarget target) {
        this.target = target;
        return this;
    }

    public void send(byte[] payload, boolean skipSign, String tag, ResponseHandler<?> handler) {
        ResponseHandler.Call call = handler.callback;
        call.request = this;
        call.payload = payload;
        call.tag = tag;
        call.retries = 0;
        call.sEnabled = skipSign;
        post(handler);
    }

    public void resend(ResponseHandler<?> handler) {
        post(handler);
    }

    private void post(ResponseHandler<?> handler) {
        if (target == null || TextUtils.isEmpty(target.url)) {
            handler.onError("no url", 0);
            return;
        }
        HttpURLConnection connection = null;
        String body;
        try {
            connection = (HttpURLConnection) new URL(target.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (!TextUtils.isEmpty(target.appKey)) {
                connection.setRequestProperty("appKey", target.appKey);
            }
            OutputStream out = connection.getOutputStream();
            out.write(handler.callback.payload);
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                handler.onError("HTTP " + status, 2);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            body = bytes.toString("UTF-8");
        } catch (IOException e) {
            handler.onError(String.valueOf(e), 1);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        handler.onResponse(body);
    }
}
