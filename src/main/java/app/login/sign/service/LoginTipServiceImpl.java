package app.login.sign.service;

import app.account.session.UnionSdkManager;
import app.core.di.modules.api.command.runner.CommandRunner;
import app.core.di.modules.api.service.LoginTipService;

import com.razerdp.annotations.modules.ServiceImpl;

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
