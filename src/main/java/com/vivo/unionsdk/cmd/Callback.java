package com.vivo.unionsdk.cmd;

import android.content.Context;

/** A command the account app sends to the game (CommandClient.onReceiveServerCommand runs it). */
public abstract class Callback extends BaseCommand {
    protected Callback(int commandType) {
        super(commandType);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /** Runs the command; res tells whether its arguments arrived. */
    public abstract void doExec(Context context, boolean res);
}
