/*
 * Runs one HTTP request and reports the outcome to a LoadCallback. Params, with a signing entry
 * added, are written as a form-encoded or JSON body. On HTTP 200 with a parser, the body is read
 * as UTF-8 text, parsed as JSON and handed to the parser; otherwise a DataLoadCallback gets the
 * raw stream and other callbacks get error code 2. Exceptions report code 0 and parse failures
 * report code 1. The stream and connection are released in finally, and nothing runs while
 * StartupManager reports disabled.
 */
package com.vivo.unionsdk.data;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataRequestTask extends SafetyTask
{
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    private HashMap<String, String> params;
    private String url;
    private LoadCallback callback;
    private ResponseParser parser;
    /**
     * Value 1 selects one request method, and any other value selects the other.
     */
    private int requestMode = 0;
    /**
     * False by default. When true, it adds an extra request header and sends params as a JSON
     * object instead of form encoding.
     */
    private boolean useJsonBody = false;

    /**
     * params is kept by reference, and doTask puts the signing entry into this same map.
     */
    public DataRequestTask(HashMap<String, String> params, int requestMode, String url,
                           LoadCallback callback,
                           ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMode = requestMode;
    }

    /**
     * Joins URL-encoded UTF-8 key=value pairs, each followed by '&', in map iteration order; a
     * null value gives an empty value. For example, {a:"x y", b:null} gives "a=x+y&b=&", and an
     * empty map gives "".
     */
    private String encodeParams(Map<String, String> params) {
        try {
            StringBuilder bodyBuilder = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                bodyBuilder.append(URLEncoder.encode(param.getKey(), UTF8_CHARSET.name()));
                bodyBuilder.append('=');
                String value = param.getValue();
                if (value != null) {
                    bodyBuilder.append(URLEncoder.encode(value, UTF8_CHARSET.name()));
                } else {
                    bodyBuilder.append("");
                }
                bodyBuilder.append('&');
            }
            return bodyBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            // fall through to the empty body
        }
        // UTF-8 is always available, so this empty result is reached only through the declared
        // checked exception.
        return "";
    }

    @Override
    public void doTask()
    {
        // Returns without notifying the callback.
        if (!StartupManager.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            if (this.requestMode == 1) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 180));
            } else {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 85));
            }

            // Only the connect timeout is set; reads use the connection's default timeout.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);

            if (useJsonBody) {
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 136),
                    TextDecoding.decode(new byte[]{}, 27));
            }

            // With null params, no body is written and no signing entry is added.
            if (params != null) {

                // The signing pair is used only if at least two elements come back and both are
                // non-empty. It is added to params before encoding, so it is part of the body.
                String[] signParam =
                    UrlHelpers.getSignParamForPostRequest(params);

                String key = null;
                String value = null;
                if (signParam.length > 1) {
                    key = signParam[0];
                    value = signParam[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }

                // Closing the writer finishes the request body before the response code is
                // requested.
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                if (useJsonBody) {
                    JSONObject object = new JSONObject(params);
                    out.write(object.toString());
                } else {
                    out.write(encodeParams(params));
                }
                out.flush();
                out.close();
            }

            // Both HTTP 200 and a parser are needed; a 200 without a parser goes to the branches
            // below.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                inputStream = connection.getInputStream();

                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, UTF8_CHARSET));
                StringBuilder result = new StringBuilder();

                String line = null;
                // readLine strips line terminators, so each line is re-joined with a separator
                // appended.
                while ((line = reader.readLine()) != null) {
                    result.append(line).append(TextDecoding.decode(new byte[]{}, 128));
                }
                // Failures in JSON parsing, in the parser or inside onDataLoadSucceeded all report
                // code 1 instead of the outer code 0.
                try {
                    JSONObject json = new JSONObject(result.toString());
                    ResponseData responseData = parser.parseData(json);
                    if (callback != null) {
                        callback.onDataLoadSucceeded(responseData);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(TextDecoding.decode(new byte[]{}, 195),
                        StringDecoder.decode(new byte[]{}, 4), e);
                }
            } else if(!(callback instanceof DataLoadCallback))
            {
                // Any non-200 status, or 200 without a parser, reports code 2 for ordinary
                // callbacks. The return still passes through finally.
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
                return;
            } else {
                // A DataLoadCallback gets the raw stream even when there is no parser. The stream
                // is closed in finally after onDataLoaded returns, so it must be read inside that
                // call. On an HTTP error status, getInputStream throws and the outer catch reports
                // code 0.
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    callback.onDataLoadFailed(new LoadError(2));
                } else {
                    ((DataLoadCallback) callback).onDataLoaded(inputStream);
                }
            }
        } catch(Exception e) {
            // Any failure before a result is delivered, such as a bad URL, a connect timeout or a
            // write error, reports code 0.
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder.decode(new byte[]{}, 235), TextDecoding.decode(new byte[]{}, 246), e);
        }finally {
            // A close failure reports a null error, so a callback that already received a result
            // can also receive a failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(TextDecoding.decode(new byte[]{}, 178),
                        TextDecoding.decode(new byte[]{}, 91), e);

                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                // Runs on every path, including the early return for code 2.
                connection.disconnect();
            }
        }
    }
}
