package com.vivo.unionsdk.cmd;

/** The game handles missed orders. */
public class MissOrderHandlerCommand extends BaseCommand {
    public static final int TYPE = 11;

    public MissOrderHandlerCommand() {
        super(TYPE);
    }
}
