package com.vivo.unionsdk.cmd;

/** Hands the channel info to the account app. */
public class SendChannelInfoCommand extends BaseCommand {
    public static final int TYPE = 18;

    public SendChannelInfoCommand() {
        super(TYPE);
    }

    public void setParams(String channelInfo) {
        putParam("channelInfo", channelInfo);
    }
}
