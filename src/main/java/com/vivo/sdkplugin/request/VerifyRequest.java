package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the account app to verify the game (id, token, data, extra); the answer comes as a StatusCallback. */
public class VerifyRequest extends BaseCommand {
    public static final int TYPE = 26;

    public VerifyRequest() {
        super(TYPE);
    }

    public void setParams(HashMap<String, String> values) {
        putAll(values);
    }
}
