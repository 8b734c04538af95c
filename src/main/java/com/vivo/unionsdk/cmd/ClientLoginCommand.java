package com.vivo.unionsdk.cmd;

/** Tells the account app that the game holds a login (session id; whether only to store it for reports). */
public class ClientLoginCommand extends BaseCommand {
    public static final int TYPE = 3;

    public ClientLoginCommand() {
        super(TYPE);
    }

    public void setCommandParams(String appId, boolean storeForReport) {
        putParam("appId", appId);
        putParam("storeForReport", storeForReport);
    }
}
