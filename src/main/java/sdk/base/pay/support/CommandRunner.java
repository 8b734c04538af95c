package sdk.base.pay.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import sdk.base.pay.support.callback.DialogCallback;

/** The dialog that asks again after a cancelled login: confirm tries again, cancel leaves. */
public class CommandRunner {
    public final Context context;
    public DialogCallback callback;
    public AlertDialog dialog;

    public CommandRunner(Context context) {
        this.context = context;
    }

    public void putOrderTag(DialogCallback callback) {
        this.callback = callback;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}
