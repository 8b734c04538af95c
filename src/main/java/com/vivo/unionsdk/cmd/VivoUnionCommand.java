package com.vivo.unionsdk.cmd;

/** A named request from the game with its arguments. */
public class VivoUnionCommand extends BaseCommand {
    public static final int TYPE = 23;

    public VivoUnionCommand() {
        super(TYPE);
    }

    public void setCommandParams(String appId, String params) {
        putParam("appId", appId);
        putParam("params", params);
    }
}
