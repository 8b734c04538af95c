/*
 * Receives the login dialog's two button clicks, one method per button.
 */
package app.login.sign.callback;

public interface LoginTipCallback {
    void onConfirm();

    void onCancel();
}
