/*
 * Builds a request whose response body is read as text, turned into a JSONObject and handed to an
 * optional parser, and whose URL or parameters are encrypted with SecureCipher the first time
 * getUrl runs. The constructor ensures a non-null parameter map with device info added, so the
 * later methods use params without null checks. getUrl caches its outcome in result: for request
 * type 1 the parameters are folded into an encrypted URL, and for other types the URL stays plain
 * while selected parameters are encrypted into params. getHeaders returns that same map, so it
 * reflects whatever getUrl has changed.
 */
package com.vivo.mobilead.net;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.parser.JsonResponseParser;
import com.vivo.mobilead.manager.ReportManager;
import app.util.Logger;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.SecureCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedJsonRequest extends BaseRequest {

    public HashMap<String, String> params;
    private JsonResponseParser parser;

    private String result;

    public EncryptedJsonRequest(int requestType, String url, HashMap<String, String> params,
                                RequestConfig requestConfig, JsonResponseParser parser) {
        super(requestType, url, requestConfig);
        this.params = params;
        this.parser = parser;
        // Marking the request loaded makes isLoaded() true, which is what lets getUrl take its
        // encrypting branches.
        setLoaded(true);

        // A null map from the caller is replaced by an empty one so putDeviceInfo and getUrl can
        // write into it.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        AdTypeChecker.putDeviceInfo(this.params);
    }

    @Override
    public Object parse(HttpResponse httpResponse) throws RequestException {
        try {
            // The empty array is the fallback when reading fails, so an I/O error reaches the JSON
            // step as empty text instead of propagating as IOException.
            byte[] bytes = new byte[0];
            try {
                bytes = UrlUtils.readAllBytes(httpResponse.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The charset name comes from a value looked up in the response headers; an
            // unsupported name throws UnsupportedEncodingException, handled by the outer catch.
            String resp = new String(bytes,
                    UrlUtils.findCookieValue(httpResponse.headers, TextDecoding.decode(new byte[] {},14)));
            JSONObject jo = null;
            try {
                resp = UrlUtils.passThrough(resp);
                jo = new JSONObject(resp);
                LogUtil.info(TextDecoding.decode(new byte[] {},141), TextDecoding.decode(new byte[] {},181) + resp);
            } catch (JSONException e) {
                LogUtil.error(StringDecoder.decode(new byte[] {},58), TextDecoding.decode(new byte[] {},88), e);
                // A body that is not valid JSON is reported with code 402120; any other failure in
                // this step uses 402121 below.
                throw new RequestException(402120, TextDecoding.decode(new byte[] {},249));
            } catch (Exception e) {
                LogUtil.error(TextDecoding.decode(new byte[] {},127), TextDecoding.decode(new byte[] {},133), e);
                throw new RequestException(402121, StringDecoder.decode(new byte[] {},136));
            }
            // Without a parser, a body that parsed correctly still yields null.
            if (parser != null) {
                return parser.parse(jo);
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(TextDecoding.decode(new byte[] {},243), StringDecoder.decode(new byte[] {},151), e);
        } catch (JSONException e) {
            LogUtil.error(TextDecoding.decode(new byte[] {},235), TextDecoding.decode(new byte[] {},58), e);
        }
        throw new RequestException(402121, StringDecoder.decode(new byte[] {},69));
    }

    @Override
    public Map<String, String> getHeaders() {
        return params;
    }

    @Override
    public String getUrl() {
        //本体主要是对请求的Url和Params进行加密操作
        if (TextUtils.isEmpty(result)) {
            SecureCipher cipher = SecureCipher.getInstance();
            //默认成功
            boolean success = true;
            String url = super.getUrl();
            if (getRequestType() == 1) {
                //Get 类型的请求, 直接对Url做加密
                String finalUrl = AdTypeChecker.fillParams(url, params);
                String encryptParams = "";
                if (isLoaded()) {
                    try {
                        // The whole filled URL is encrypted; if this throws, success becomes false
                        // and the plain branch below is used.
                        encryptParams = cipher.encrypt(finalUrl, cipher.getKeyBytes());
                    } catch (Throwable e) {
                        success = false;
                        Logger.w(TextDecoding.decode(new byte[] {},214), StringDecoder.decode(new byte[] {},100) + e.getMessage());
                    }
                }
                String encryptedUrl = null;
                // On success the encrypted string is used in the URL; otherwise the unencrypted
                // URL is built with the flag set to true.
                if (isLoaded() && success) {
                    encryptedUrl = UrlUtils.buildUrl(finalUrl, false, encryptParams, false);
                    finalUrl = UrlUtils.appendEncodedParam(encryptParams, StringDecoder.decode(new byte[] {},31), encryptedUrl);
                } else {
                    encryptedUrl = UrlUtils.buildUrl(finalUrl, true, "", false);
                    finalUrl = UrlUtils.appendEncodedParam(finalUrl, StringDecoder.decode(new byte[] {},47), encryptedUrl);
                }
                LogUtil.info(StringDecoder.decode(new byte[] {},183), TextDecoding.decode(new byte[] {},208) + finalUrl);
                result = finalUrl;
            } else {
                result = url;
                //非Get 类型的请求 url不做加密,直接对请求的Params进行加密
                if (isLoaded()) {
                    try {
                        byte[] key = cipher.getKeyBytes();
                        String[] names = AdTypeChecker.getNames();
                        // Only the keys listed by getNames are encrypted, and the encrypted
                        // entries are merged back into params, replacing any entries with the same
                        // keys.
                        Map<String, String> originalParams = AdTypeChecker.filterKeys(params, names);
                        Map<String, String> map = cipher.encryptParams(originalParams, key);
                        if (map != null && map.size() > 0) {
                            params.putAll(map);
                        }
                    } catch (Throwable e) {
                        success = false;
                        // These ids are only for the error report; a key absent from params leaves
                        // its value null.
                        String adId = "";
                        String traceId = "";
                        String posId = "";
                        if (params != null) {
                            adId = params.get(TextDecoding.decode(new byte[] {},139));
                            posId = params.get(StringDecoder.decode(new byte[] {},93));
                            traceId = params.get(StringDecoder.decode(new byte[] {},13));
                        }

                        ReportManager.getInstance().reportError(e, true, adId, posId,traceId );
                        Logger.w(TextDecoding.decode(new byte[] {},187), TextDecoding.decode(new byte[] {},78) + e.getMessage());
                    }
                }

                UrlUtils.sendRequest(result, params);
                //加密成功后移除原始的明文参数
                if (isLoaded() && success) {
                    String[] names = AdTypeChecker.getNames();
                    for (String key : names) {
                        params.remove(key);
                    }
                }
            }
            //标记是否操作成功
            setCancelled(success);
        }
        // For type 1 this is the encrypted or fallback URL; for other types it is the unchanged
        // base URL.
        return result;
    }

}
