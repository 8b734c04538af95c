package app.login.sign.service;

import app.account.session.UnionSdkManager;
import app.di.command.CommandRunner;
import app.di.services.LoginTipService;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * Marked with ServiceImpl. On a null runner it returns without doing anything; otherwise it hands
 * the runner to UnionSdkManager's fetchToken.
 */
@ServiceImpl
public class LoginTipServiceImpl implements LoginTipService {

    @Override
    public void showLoginTip(CommandRunner onGet) {
        if (null == onGet) {
            return;
        }
        UnionSdkManager.getInstance().fetchToken(onGet);
    }
}
