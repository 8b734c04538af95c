package app.di.services;

import app.di.command.CommandRunner;

/** Shows the sign-in tip and hands the account token to the callback (app.login.sign.service.LoginTipServiceImpl). */
public interface LoginTipService {
    void showLoginTip(CommandRunner onGet);
}
