package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.data.ResponseData;

/** The channel server's answer: whether the channel info was taken. */
public class RequestResult extends ResponseData {
    private boolean result;

    public boolean isSuccess() {
        return getCode() == 0;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
