package com.vivo.sdkplugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Carries out the anti-addiction rule the (trusted) web page hands down: tells the player why, and when the rule
 * says so, ends the game.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(final Context context, final String message, final boolean exitGame) {
        LOG.i("AntiAddiction", "rule: " + message + " exit=" + exitGame);
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
                if (exitGame) {
                    Helpers.killCurrentProcess();
                }
            }
        });
    }
}
