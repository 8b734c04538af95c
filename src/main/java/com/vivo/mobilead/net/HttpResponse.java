package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** A response of HttpRequest: its body stream and its headers (first value of each). */
public class HttpResponse {

    public final InputStream inputStream;
    public final Map<String, String> headers;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
