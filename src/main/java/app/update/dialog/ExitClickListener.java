package app.update.dialog;

import android.view.View;

/** A required update the player declines: the game ends. */
public class ExitClickListener implements View.OnClickListener {
    private final UpdateDialogHandler handler;
    private final int mode;

    public ExitClickListener(UpdateDialogHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
        System.exit(0);
    }
}
