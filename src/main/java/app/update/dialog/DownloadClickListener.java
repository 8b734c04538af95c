package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.worker.DownloadManager2;
import app.download.worker.ProgressEvent;
import app.util.FileOpener;

import java.io.File;

/**
 * The update button: installs the downloaded package when it is there (its path is the button's tag), else
 * downloads it (DownloadManager2) with the progress on the bar, then installs it.
 */
public class DownloadClickListener implements View.OnClickListener {
    static final int STATE_RUNNING = 1;
    static final int STATE_DONE = 2;
    static final int STATE_FAILED = 3;

    protected final UpdateDialogHandler handler;
    protected final TextView button;
    protected final TextView title;
    protected final ProgressBar progress;
    protected final int mode;

    public DownloadClickListener(UpdateDialogHandler handler, TextView button, TextView title, ProgressBar progress,
                                 int mode) {
        this.handler = handler;
        this.button = button;
        this.title = title;
        this.progress = progress;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Object tag = button.getTag();
        if (tag instanceof String && new File((String) tag).exists()) {
            install((String) tag);
            return;
        }
        button.setEnabled(false);
        DownloadManager2 manager = DownloadManager2.getInstance(handler.activity);
        long taskId = manager.start(new DownloadManager2.TaskRequest(handler.config.getToken())
                .setAllowMobile(true).setResumable(true));
        manager.addListener(taskId, new DownloadManager2.TaskListener() {
            @Override
            public void onProgress(ProgressEvent event) {
                if (event.getProgress() == STATE_RUNNING) {
                    progress.setProgress(event.status);
                } else if (event.getProgress() == STATE_DONE) {
                    progress.setProgress(100);
                    handler.config.setVerbose(true);
                    button.setTag(event.message);
                    button.setEnabled(true);
                    install(event.message);
                } else if (event.getProgress() == STATE_FAILED) {
                    progress.setProgress(0);
                    button.setEnabled(true);
                }
            }
        });
    }

    protected void install(String path) {
        FileOpener.openFile(handler.activity, new File(path));
    }
}
