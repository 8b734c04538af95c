/*
 * Makes sure a URL's resource is available. A cache hit succeeds at once; otherwise the URL is
 * fetched through HttpRequest with a retry count of 3. The outcome goes to the optional listener
 * and is also returned: 0 for success, 1 for failure.
 */
package com.vivo.mobilead.net;

import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

public class UrlPreloadTask implements Callable<Integer> {

    private String url;
    private LoadCallback listener;

    public UrlPreloadTask(String appId, String url, LoadCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with error code 402122 and no network call.
        if (url == null) {
            if (listener != null) {
                listener.onError(new AdError(402122, TextDecoding.decode(new byte[]{}, 157), null, null));
            }
            return 1;
        }
        boolean isCached = ResourceCache.getInstance().containsData(url);
        LogUtil.info(TextDecoding.decode(new byte[]{}, 154), TextDecoding.decode(new byte[]{}, 86) + isCached);
        // A cache hit reports success without any download.
        if (isCached) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }
        HttpRequest2 simpleRequest = new HttpRequest2(url, null);
        HttpRequest httpRequest = new HttpRequest(simpleRequest);
        try {
            // Only a RequestException counts as failure here; any other exception escapes call()
            // without reaching the listener.
            httpRequest.retryRequest(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(new AdError(e.getErrorCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
