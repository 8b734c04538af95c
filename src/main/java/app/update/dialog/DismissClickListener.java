package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** An optional update the player puts off: the dialog closes and the game goes on. */
public class DismissClickListener implements View.OnClickListener {
    private final UpdateDialogHandler handler;
    private final int mode;
    private final Dialog dialog;

    public DismissClickListener(UpdateDialogHandler handler, int mode, Dialog dialog) {
        this.handler = handler;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
