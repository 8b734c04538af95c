package com.vivo.unionsdk.cmd;

/** Shows the floating assist view. */
public class ShowAssitViewCommand extends BaseCommand {
    public static final int TYPE = 20;

    public ShowAssitViewCommand() {
        super(TYPE);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String who) {
        putParam("x", x);
        putParam("y", y);
        putParam("fullScreen", fullScreen);
        putParam("who", who);
    }
}
