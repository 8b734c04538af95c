package com.vivo.unionsdk.cmd;

/** Hides the floating assist view after a delay. */
public class HideAssitViewCommand extends BaseCommand {
    public static final int TYPE = 9;

    public HideAssitViewCommand() {
        super(TYPE);
    }

    public void setCommandParams(long delay, String who) {
        putParam("delay", delay);
        putParam("who", who);
    }
}
