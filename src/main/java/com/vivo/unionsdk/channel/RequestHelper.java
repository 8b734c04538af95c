/*
 * Sends one server request carrying a business id and an asset id, and turns the reply into an
 * integer status plus message for a ChannelInfoManager.ResultCallback. requestData builds the
 * parameter map, a LoadCallback that maps each outcome to a status code, and a ResponseParser that
 * builds a RequestResult from the JSON. It then passes all three to RequestSender.send.
 */
package com.vivo.unionsdk.channel;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.data.LoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestHelper {
    public static void requestData(String businessId, String assetId, final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 122), assetId);
        params.put(StringDecoder.decode(new byte[]{}, 162), businessId);
        LoadCallback loadCallback = new LoadCallback() {
            /* class com.vivo.unionsdk.channel.RequestHelper.AnonymousClass1 */

            @Override // com.vivo.unionsdk.net.LoadCallback
            public void onDataLoadSucceeded(ResponseData respData) {
                // The cast holds because the parser given to the same send call always returns a
                // RequestResult.
                RequestResult data = (RequestResult) respData;
                // A successful reply gives status 1 when the result flag is true and 0 when it is
                // false, e.g. a false flag gives onResult(0, message); an unsuccessful reply gives
                // -2 with the server's message.
                if (data.isSuccess()) {
                    callback.onResult(data.getResult() ? 1 : 0, data.getMessage());
                } else {
                    callback.onResult(-2, data.getMessage());
                }
            }

            @Override // com.vivo.unionsdk.net.LoadCallback
            public void onDataLoadFailed(LoadError errorMsg) {
                // A transport failure with a null error or code 0 gives -1, and any other code
                // gives -2; neither carries a message.
                if (errorMsg == null || errorMsg.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }
        };
        RequestSender.send(StringDecoder.decode(new byte[]{}, 62), params, loadCallback, new ResponseParser() {
            /* class com.vivo.unionsdk.channel.RequestHelper.AnonymousClass2 */

            @Override // com.vivo.unionsdk.net.ResponseParser
            public ResponseData parseData(JSONObject jsonObj) {
                RequestResult result = new RequestResult();
                // Fills the code, the message and the boolean result from three fields of the
                // top-level reply object.
                result.setCode(JsonParser.getInt(jsonObj, StringDecoder.decode(new byte[]{}, 241)));
                result.setMessage(JsonParser.getString(jsonObj, TextDecoding.decode(new byte[]{}, 114)));
                result.setResult(JsonParser.getBoolean(jsonObj, StringDecoder.decode(new byte[]{}, 223)).booleanValue());
                return result;
            }
        });
    }
}
