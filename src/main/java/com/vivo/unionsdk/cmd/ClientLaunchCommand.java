package com.vivo.unionsdk.cmd;

/** The game started: its channel and SDK version. */
public class ClientLaunchCommand extends BaseCommand {
    public static final int TYPE = 2;

    public ClientLaunchCommand() {
        super(TYPE);
    }

    public void setParams(String channelId, String sdkVersion) {
        putParam("channelId", channelId);
        putParam("sdkVersion", sdkVersion);
    }
}
