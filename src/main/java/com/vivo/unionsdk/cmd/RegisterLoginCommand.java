package com.vivo.unionsdk.cmd;

/** The game's own login (name, account, token, extra). */
public class RegisterLoginCommand extends BaseCommand {
    public static final int TYPE = 14;

    public RegisterLoginCommand() {
        super(TYPE);
    }

    public void setCommandParams(String loginName, String account, String token, String extra) {
        putParam("loginName", loginName);
        putParam("account", account);
        putParam("token", token);
        putParam("extra", extra);
    }
}
