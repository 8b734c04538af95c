package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Opens a page of the account app (login, pay, user centre ...) by jump type, from the game's activity. */
public class JumpCommand extends BaseCommand {
    public static final int TYPE = 25;
    public static final String KEY_JUMP_TYPE = "jumpType";

    private final Activity activity;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(TYPE);
        this.activity = activity;
        putAll(params);
        putParam(KEY_JUMP_TYPE, jumpType);
    }

    public Activity getActivity() {
        return activity;
    }
}
