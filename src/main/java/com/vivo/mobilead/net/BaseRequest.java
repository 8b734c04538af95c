/*
 * Holds the state the network layer shares for one request: a fixed request type and URL, an
 * optional RequestConfig listener, and two volatile flags, loaded and cancelled, so that one
 * thread can set them and another can read them. Subclasses supply the parsing of an HttpResponse
 * and the headers. deliver then passes the parsed value on to the listener.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseHelper {

    private final int requestType;

    private volatile boolean loaded = false;
    private volatile boolean cancelled = false;
    public RequestConfig listener;
    private final String url;

    public BaseRequest(int requestType, String url, RequestConfig listener) {
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
    }

    /**
     * The default method is a fixed decoded constant, and a subclass can override it.
     */
    public String getMethod() {
        return StringDecoder.decode(new byte[]{}, 59);
    }

    abstract public T parse(HttpResponse response) throws RequestException;

    abstract public Map<String, String> getHeaders();

    /**
     * If the listener is null, the parsed data is dropped.
     */
    public void deliver(T data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
