package app.update.dialog;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The button of an optional update: like a required one, but the dialog closes once the install starts. */
public class InstallClickListener extends DownloadClickListener {
    private final Dialog dialog;

    public InstallClickListener(UpdateDialogHandler handler, Dialog dialog, TextView button, ProgressBar progress,
                                int mode) {
        super(handler, button, null, progress, mode);
        this.dialog = dialog;
    }

    @Override
    protected void install(String path) {
        super.install(path);
        dialog.dismiss();
    }
}
