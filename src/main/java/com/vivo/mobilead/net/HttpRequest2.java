package com.vivo.mobilead.net;

import com.vivo.mobilead.cache.ResourceCache;

import java.util.Map;

/** A GET of a material (picture, file) whose body goes into the ResourceCache under its url. */
public class HttpRequest2 extends BaseRequest<HttpRequest2.HttpResponse> {

    public HttpRequest2(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public HttpResponse parse(com.vivo.mobilead.net.HttpResponse response) {
        HttpResponse result = new HttpResponse();
        result.success = response != null && response.inputStream != null
                && ResourceCache.getInstance().putData(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /** Whether the material was stored. */
    public static class HttpResponse {
        public boolean success;
    }
}
