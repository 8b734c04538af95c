package com.vivo.unionsdk.cmd;

/** The game listens to the secretary. */
public class RegisterSecretaryCommand extends BaseCommand {
    public static final int TYPE = 15;

    public RegisterSecretaryCommand() {
        super(TYPE);
    }
}
