package com.vivo.unionsdk.cmd;

/** Shows the light effect at a level. */
public class ShowCoolLightCommand extends BaseCommand {
    public static final int TYPE = 21;

    public ShowCoolLightCommand() {
        super(TYPE);
    }

    public void setLevel(int level) {
        putParam("level", level);
    }
}
