package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the account app for the order to pay (with the verification params); the answer is a PayInfoCallback. */
public class OrderRequest extends BaseCommand {
    public static final int TYPE = 27;

    public OrderRequest() {
        super(TYPE);
    }

    public void setParams(Map<String, String> values) {
        putAll(values);
    }
}
