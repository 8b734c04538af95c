package com.vivo.unionsdk.data;

import app.text.codec.StringDecoder;

public class LoadError
{
    private String message;
    private int code = -1;

    // Codes: 0 request failed, 1 response could not be parsed, 2 no usable response
    public LoadError(int errorCode) {
        this.code = errorCode;
        if (errorCode == 0) {
            this.message =  StringDecoder.decode(new byte[]{}, 76);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
