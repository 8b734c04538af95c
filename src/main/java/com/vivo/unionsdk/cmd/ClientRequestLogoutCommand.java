package com.vivo.unionsdk.cmd;

/** The game asks to log out (mode). */
public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int TYPE = 5;

    public ClientRequestLogoutCommand() {
        super(TYPE);
    }

    public void setCommandParams(int mode) {
        putParam("mode", mode);
    }
}
