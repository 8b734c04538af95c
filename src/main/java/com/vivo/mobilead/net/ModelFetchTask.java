/*
 * Fetches one ad request model by running an encrypted JSON request that SingleAdParser decodes,
 * and reports the outcome both to an optional callback and as the Callable's return value.
 */
package com.vivo.mobilead.net;

import app.text.codec.TextDecoding;

import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.AdRequestModel;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.AdParamFiller;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ModelFetchTask implements Callable<AdRequestModel> {

    private RequestCallback callback;
    private EncryptedJsonRequest request;

    public ModelFetchTask(String str, RequestCallback callback) {
        this.callback = callback;
        // Two header entries: the caller's string and, as text, the remote flag from
        // AdParamFiller.
        HashMap<String, String> encryptHeaders = new HashMap<String, String>();
        encryptHeaders.put(TextDecoding.decode(new byte[]{}, 134), str);
        String useRemote = String.valueOf(AdParamFiller.getUseRemote());
        encryptHeaders.put(TextDecoding.decode(new byte[]{}, 66), useRemote);
        request = new EncryptedJsonRequest(2, AdModel.FETCH_URL, encryptHeaders, null, new SingleAdParser());
    }

    @Override
    public AdRequestModel call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request);
        try {
            // Runs on the calling thread; the cast relies on SingleAdParser yielding an
            // AdRequestModel, which may be null.
            AdRequestModel requestModel = (AdRequestModel)httpRequest.execute();
            if(callback != null) {
                callback.onSuccess(requestModel);
            }
            return requestModel;
        }catch (RequestException e) {
            if(callback != null) {
                callback.onFailed(e.getErrorCode(), e.getErrorMessage());
            }
        }
        return null;
    }
}
