/*
 * Sends one HTTP request described by a BaseRequest and turns a 200 response into a parsed result.
 * execute checks connectivity and the spec's state, encodes the spec's map as a form body when the
 * request type is 2, opens the connection, writes the body, reads the headers, then hands the
 * response stream to the spec to parse and deliver. Every stream and the connection are released
 * in a finally block. retryRequest wraps execute in a bounded retry loop.
 */
package com.vivo.mobilead.net;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.net.Uri;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds only the request spec, so one instance can be executed again, for example by retryRequest.
 */
public class HttpRequest extends BaseHelper {
    private BaseRequest spec;

    public HttpRequest(BaseRequest request) {
        this.spec = request;
    }

    /**
     * Tries up to retryCount times and returns the first success; only RequestException triggers
     * another attempt. If retryCount is zero or negative, no attempt is made and the code-40216
     * exception is thrown at once.
     */
    public Object retryRequest(int retryCount) throws RequestException {
        for (int i = 0; i < retryCount; i++) {
            LogUtil.i(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 64) + i);
            try {
                return execute();
            } catch (RequestException e) {
                LogUtil.e(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 135));
            }
        }
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 236));
    }

    public Object execute() throws RequestException {
        OutputStream out = null;
        BufferedOutputStream bufOut = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            // The offline check needs a context, so when AdManager2 has none the request proceeds
            // without it.
            if (AdManager2.getInstance().getContext() != null) {
                boolean offline = NetworkUtil.isOffline(AdManager2.getInstance().getContext());
                if (offline) {
                    throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 62));
                }
            }
            String url = spec.getUrl();
            // A spec that is already loaded and not cancelled is refused with code 402127 before
            // any connection is made.
            if (spec.isLoaded() && !spec.isCancelled()) {
                throw new RequestException(402127, StringDecoder.decode(new byte[]{}, 243));
            }
            LogUtil.i(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 111) + url + StringDecoder.decode(new byte[]{}, 211));
            int method = spec.getRequestType();
            String body;
            Uri.Builder ub = new Uri.Builder();
            // Only type 2 puts the spec's map into the body, as URL-encoded key=value pairs; for
            // example a map holding a=1 and b=x y would encode as a=1&b=x+y.
            if (method == 2) {
                String parameter;
                Map<String, String> params = spec.getHeaders();
                if (params == null) {
                    params = new HashMap<>();
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    parameter = entry.getKey();
                    String value = entry.getValue();
                    ub.appendQueryParameter(parameter, value);
                }
            }
            body = ub.build().getEncodedQuery();
            LogUtil.i(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 155) + url);
            try {
                connection = openConnection(url);
                // Connecting and reading each time out after 10000 ms, which surfaces as an
                // IOException caught below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (method == 2) {
                    connection.setDoOutput(true);
                    // Declares the body length up front so the connection streams the body without
                    // buffering or chunking it.
                    connection.setFixedLengthStreamingMode(body.getBytes().length);
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 61));
                    out = connection.getOutputStream();
                    bufOut = new BufferedOutputStream(out);
                    bufOut.write(body.getBytes(spec.getMethod()));
                    bufOut.flush();
                    bufOut.close();
                    // already closed, nothing left for the cleanup below
                    bufOut = null;
                    out.close();
                    out = null;
                } else if (method == 1) {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 29));
                }
                // Reading the header fields sends the request and waits for the response; the
                // flattened map is passed on with the body stream.
                Map<String, String> rspHeaders = UrlUtils.flattenHeaders(connection.getHeaderFields());
                LogUtil.i(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 190) + connection.getResponseCode());
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // falls through to the final throw.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = connection.getInputStream();
                    HttpResponse httpResponse = new HttpResponse(in, rspHeaders);
                    Object result = null;
                    try {
                        // The spec reads the stream itself; deliver runs only for a non-null
                        // result, and a null result is still returned.
                        result = spec.parse(httpResponse);
                        if (result != null) {
                            spec.deliver(result);
                        }
                    } catch (RequestException e) {
                        throw e;
                    }
                    return result;
                }
                LogUtil.i(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 117) + (in != null && connection != null));
            } catch (EOFException e) {
                LogUtil.e(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 191), e);
            } catch (IOException e) {
                LogUtil.e(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 136), e);
            } catch (Exception e) {
                LogUtil.e(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 72), e);
            } finally {
                if (bufOut != null) {
                    try {
                        bufOut.close();
                    } catch (Exception e) {
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 52) + e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 253) + e);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 253) + e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached after a non-200 status or any exception caught above, so each of these ends
            // as the same code-40216 failure.
            throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 206));
        } catch (Throwable t) {
            // Rethrows anything, checked or not, unchanged and without wrapping, so callers see
            // the original RequestException.
            throw sneakyThrow(t);
        }
    }

    /**
     * HTTPS connections are given the default socket factory through UrlUtils; plain HTTP
     * connections are returned as opened.
     */
    private HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            UrlUtils.useDefaultSslFactory((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * The unchecked cast lets the compiler infer a runtime type for T, so a checked throwable
     * passes through without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
