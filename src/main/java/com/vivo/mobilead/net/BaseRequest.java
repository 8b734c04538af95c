package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseHelper {

    private final int requestType;

    private volatile boolean encrypt = false;
    private volatile boolean encryptSucceeded = false;
    public RequestConfig listener;
    private final String url;

    public BaseRequest(int requestType, String url, RequestConfig listener) {
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
    }

    public String getParamsEncoding() {
        return StringDecoder.decode(new byte[]{}, 59);
    }

    abstract public T parse(HttpResponse response) throws RequestException;

    abstract public Map<String, String> getParams();

    public void deliver(T data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }

    public void setEncrypt(boolean b) {
        encrypt = b;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEncryptSucceeded() {
        return encryptSucceeded;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setEncryptSucceeded(boolean encryptSucceeded) {
        this.encryptSucceeded = encryptSucceeded;
    }

}
