package com.vivo.unionsdk.cmd;

/** Asks whether vibration is on. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int TYPE = 13;

    public QueryVibrateEnableStatusCommand() {
        super(TYPE);
    }
}
