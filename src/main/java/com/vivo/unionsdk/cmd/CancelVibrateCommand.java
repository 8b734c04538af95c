package com.vivo.unionsdk.cmd;

/** Stops the vibration the game asked for. */
public class CancelVibrateCommand extends BaseCommand {
    public static final int TYPE = 1;

    public CancelVibrateCommand() {
        super(TYPE);
    }
}
