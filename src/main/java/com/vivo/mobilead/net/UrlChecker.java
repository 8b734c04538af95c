/*
 * Checks whether a URL answers by sending one request with 10-second connect and read timeouts,
 * and reports true only for status codes 200 to 399. An offline device gives false without any
 * network call. Any exception is logged and gives false. The connection is disconnected in the
 * finally block.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlChecker extends BaseHelper {

    /**
     * 检测URL是否可用
     *
     * @return 可用为true, 其他为false
     */
    public boolean checkUrlAvailable(String urlStr) {
        Context context = AdManager2.getInstance().getContext();
        // The offline check runs only when there is a context; with a null context, the request is
        // still attempted.
        if (context != null && NetworkUtil.isOffline(AdManager2.getInstance().getContext())) {
            return false;
        }
        int code = -1;
        boolean available = false;
        HttpURLConnection conn = null;
        try {
            conn = openConnection(new URL(urlStr));
            // getResponseCode blocks until the server answers or a timeout expires, so one call
            // can take about 20 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(TextDecoding.decode(new byte[]{}, 106));
            // The secondary id from DeviceInfoProvider goes out as a request header.
            conn.setRequestProperty(TextDecoding.decode(new byte[]{}, 171), DeviceInfoProvider.getInstance().getSecondaryId());
            code = conn.getResponseCode();
            LogUtil.debug(TextDecoding.decode(new byte[]{}, 36), TextDecoding.decode(new byte[]{}, 65) + code);
            // For example, 200 and 302 give true, while 404, 500 and the initial -1 give false.
            if (code >= 200 && code <= 399) {
                available = true;
            } else {
                available = false;
            }
        } catch (EOFException e) {
            LogUtil.error(TextDecoding.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 106), e);
        } catch (IOException e2) {
            LogUtil.error(TextDecoding.decode(new byte[]{}, 147), TextDecoding.decode(new byte[]{}, 81), e2);
        } catch (Exception e3) {
            LogUtil.error(TextDecoding.decode(new byte[]{}, 228), TextDecoding.decode(new byte[]{}, 58), e3);
        } finally {
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                // conn can still be null if URL parsing or opening the connection threw, which is
                // why disconnect is guarded.
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e4) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 16) + e4);
            }
        }
        return available;
    }

    /**
     * HTTPS connections get the UrlUtils default SSL factory before use; plain HTTP connections
     * come back unchanged.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            UrlUtils.useDefaultSslFactory((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }
}
