package com.vivo.unionsdk.cmd;

/** Asks the account app for the player's missed orders. */
public class QueryOrderCommand extends BaseCommand {
    public static final int TYPE = 12;

    public QueryOrderCommand() {
        super(TYPE);
    }
}
