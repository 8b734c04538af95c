/*
 * Receives calls from page JavaScript and forwards each one to a single registered listener. Each
 * exposed method takes one string, parses it as a JSON object, wraps it in ParsedJsonInfo and
 * hands it to the matching listener callback, and a parse failure is logged and dropped. The
 * listener is set with setListener and can be replaced or cleared with null at any time. Once it
 * is cleared, incoming calls do nothing.
 */
package com.vivo.mobilead.unified.base.view.data;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * The one receiver for every bridge call. When it is null, incoming calls are ignored and
     * their argument is never parsed.
     */
    private JsBridgeListener listener;

    /**
     * Has one callback per exposed method, and each receives the parsed argument. Android invokes
     * JavascriptInterface methods on the WebView's own background thread, so these callbacks run
     * on that thread rather than the main thread.
     */
    public interface JsBridgeListener {
        void onAdsConvert(ParsedJsonInfo data);

        void onCloseWebview(ParsedJsonInfo data);

        void onGetAdsData(ParsedJsonInfo data);

        void onRegisterVideoStateChange(ParsedJsonInfo data);

        void onRegisterVisibilityStateChange(ParsedJsonInfo data);

        void onRequestVideoCallback(ParsedJsonInfo data);

        void onSendTrack(ParsedJsonInfo data);

        void onSetVideoState(ParsedJsonInfo data);
    }

    public JsBridge() {
    }

    /**
     * Replaces any previous listener. Passing null detaches it, which VideoWebView.release2 does
     * so that later page calls are ignored.
     */
    public void setListener(JsBridgeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void reduceTime(String param) {
    }

    @JavascriptInterface
    public void closeWebview(String param) {
        try {
            // This is the pattern every method below follows: check the listener, then parse, then
            // dispatch. Because the null check comes first, an argument that is not valid JSON is
            // only logged when a listener is set.
            if (this.listener != null) {
                this.listener.onCloseWebview(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so a runtime exception thrown inside the listener
            // itself propagates out of this method.
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[0], 136), StringDecoder.decode(new byte[0], 131), e);
        }
    }

    @JavascriptInterface
    public void setVideoState(String param) {
        try {
            if (this.listener != null) {
                this.listener.onSetVideoState(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(TextDecoding.decode(new byte[0], 118), TextDecoding.decode(new byte[0], 48), e);
        }
    }

    @JavascriptInterface
    public void getAdsData(String param) {
        try {
            if (this.listener != null) {
                this.listener.onGetAdsData(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (Exception e) {
            LogUtil.infoWithThrowable(TextDecoding.decode(new byte[0], 56), TextDecoding.decode(new byte[0], 168), e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String param) {
        try {
            if (this.listener != null) {
                this.listener.onRegisterVideoStateChange(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(TextDecoding.decode(new byte[0], 26), StringDecoder.decode(new byte[0], 45), e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String param) {
        try {
            if (this.listener != null) {
                this.listener.onRegisterVisibilityStateChange(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(TextDecoding.decode(new byte[0], 201), TextDecoding.decode(new byte[0], 21), e);
        }
    }

    @JavascriptInterface
    public void requestVideoCallback(String param) {
        try {
            if (this.listener != null) {
                this.listener.onRequestVideoCallback(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[0], 159), TextDecoding.decode(new byte[0], 12), e);
        }
    }

    @JavascriptInterface
    public void adsConvert(String param) {
        try {
            if (this.listener != null) {
                this.listener.onAdsConvert(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[0], 171), StringDecoder.decode(new byte[0], 8), e);
        }
    }

    @JavascriptInterface
    public void sendTrack(String param) {
        try {
            if (this.listener != null) {
                this.listener.onSendTrack(new ParsedJsonInfo(new JSONObject(param)));
            }
        } catch (JSONException e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[0], 83), TextDecoding.decode(new byte[0], 236), e);
        }
    }
}
