package com.vivo.unionsdk.cmd;

/** The game reconnected to the account app after losing it. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int TYPE = 4;

    public ClientReconnectRemoteCommand() {
        super(TYPE);
    }
}
