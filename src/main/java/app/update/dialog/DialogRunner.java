package app.update.dialog;

/** Shows the update dialog later (UpdateDialogHandler posts it when it is not to show at once). */
public class DialogRunner implements Runnable {
    private final UpdateDialogHandler handler;

    public DialogRunner(UpdateDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        new UpdateDialogHandler(handler.helper, true, handler.activity, handler.config).run();
    }
}
