package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** The short tips over a reward video ("watch N more seconds for the reward"): one shows at a time. */
public class EndCardDialog {

    private final Context context;
    private Toast tip;

    public EndCardDialog(Context context) {
        this.context = context;
    }

    public void showTip(String text) {
        dismissTip();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        tip = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        tip.show();
    }

    public void dismissTip() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
