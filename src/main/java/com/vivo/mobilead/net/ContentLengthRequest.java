/*
 * Turns an HTTP response into a content length and hands the response body to the resource cache.
 * parse takes the stream's available() count first, lets a parsed header value replace it when
 * present, then stores the stream under the request URL, all under one class-wide lock.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.mobilead.cache.ResourceCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ContentLengthRequest extends BaseRequest<ContentLengthRequest.ContentLengthResult> {

    /**
     * Static, so parse calls from every instance run one at a time, not just calls on the same
     * object.
     */
    private static byte[] lock = new byte[0];

    private String requestUrl;

    public ContentLengthRequest(String url, RequestConfig config) {
        super(1, url, config);
        this.requestUrl = url;
    }

    @Override
    public ContentLengthResult parse(HttpResponse res) {
        ContentLengthResult contentLenghtResult;
        synchronized (lock) {
            contentLenghtResult = new ContentLengthResult();
            if (res != null) {
                try {
                    InputStream inputStream = res.inputStream;
                    if (inputStream != null) {
                        // available() counts the bytes readable without blocking, which can be
                        // fewer than the whole body, so this is only a fallback.
                        contentLenghtResult.contentLength = inputStream.available();
                    }
                } catch (IOException e) {
                }
            }
            try {
                if (res != null && res.headers != null) {
                    // Presence is checked under one decoded key and the value is read under
                    // another; a non-numeric value throws NumberFormatException, which the catch
                    // below swallows, leaving the earlier count.
                    if (res.headers.containsKey(TextDecoding.decode(new byte[]{}, 128))) {
                        String string = res.headers.get(StringDecoder.decode(new byte[]{}, 166));
                        if (!TextUtils.isEmpty(string)) {
                            contentLenghtResult.contentLength = Long.parseLong(string);
                        }
                    }
                }
            } catch (Exception e) {
                // skip
            }
            if (res != null && res.inputStream != null) {
                // Runs after the length is read, and available() consumes nothing, so the cache
                // gets the stream unread by parse.
                ResourceCache.getInstance().putData(requestUrl, res.inputStream);
            }
        }
        return contentLenghtResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ContentLengthResult {
        public ContentLengthResult() {
        }

        public long contentLength;
    }

}
