package app.di.command;

/** Told how a sign-in ended. */
public interface LoginCallback {
    void onLogin(String openId, String username, String token);

    void onLoginCancel();

    void onLogout(int code);
}
