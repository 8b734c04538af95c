package com.vivo.unionsdk.cmd;

/** Asks the account app whether the player is verified and their age range. */
public class GetRealNameInfoCommand extends BaseCommand {
    public static final int TYPE = 8;

    public GetRealNameInfoCommand() {
        super(TYPE);
    }
}
