/*
 * Holds an integer code and a string data, either given directly or read from a broadcast intent's
 * extras; the registry routes on data and replays earlier events according to code.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.codec.TextDecoding;

import android.content.Intent;

public class BroadcastPayload {

    public int code;
    public String data;

    public BroadcastPayload(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * With a null intent both fields keep their defaults, 0 and null; a missing code extra also
     * reads as 0.
     */
    public BroadcastPayload(Intent intent) {
        if (intent != null) {
            code = intent.getIntExtra(TextDecoding.decode(new byte[]{}, 84), 0);
            data = intent.getStringExtra(TextDecoding.decode(new byte[]{}, 66));
        }
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }


}
