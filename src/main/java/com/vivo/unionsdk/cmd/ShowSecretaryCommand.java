package com.vivo.unionsdk.cmd;

/** Shows the secretary. */
public class ShowSecretaryCommand extends BaseCommand {
    public static final int TYPE = 22;

    public ShowSecretaryCommand() {
        super(TYPE);
    }
}
