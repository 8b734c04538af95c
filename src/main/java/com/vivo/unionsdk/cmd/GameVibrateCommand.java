package com.vivo.unionsdk.cmd;

/** Vibrate with an effect. */
public class GameVibrateCommand extends BaseCommand {
    public static final int TYPE = 7;

    public GameVibrateCommand() {
        super(TYPE);
    }

    public void setEffectID(int effectId) {
        putParam("effectId", effectId);
    }
}
