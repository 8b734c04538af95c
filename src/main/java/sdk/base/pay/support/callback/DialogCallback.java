package sdk.base.pay.support.callback;

/** The two answers of a confirm dialog. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
