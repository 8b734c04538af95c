// Stand-in for the social-agent SDK's plug-in interface (com.agent.social.api, not published): the contract a
// social-login/share agent (e.g. a messenger's SDK wrapper) implements. AgentManager loads implementations by the
// class names the game's config lists; none ships with the game.
package com.agent.social.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import sdk.core.callback.FeeInfo;
import sdk.core.callback.ResultCallback;

import java.util.HashMap;

public interface SocialAgent {
    void init(Context context, Runnable onReady);

    int getType();

    boolean isInited();

    boolean isSupport();

    boolean isLogined();

    void login(ResultCallback callback);

    void login(int loginType, ResultCallback callback);

    void logout();

    FeeInfo getLoginResult();

    FeeInfo getUserInfo();

    void setUserInfo(HashMap<String, String> info);

    void updateUserInfo(ResultCallback callback);

    void updateUserInfo(ResultCallback callback, int code);

    void share(HashMap<String, String> params, ResultCallback callback);

    void shareWithDialog(HashMap<String, String> params, ResultCallback callback);

    void invite(HashMap<String, String> params, ResultCallback callback);

    Boolean inviteEnable();

    void askPeopleForSomething(int code, String[] permissions, String rejectMessage, String packageName,
                               ResultCallback callback);

    void launchMiniProgram(String userName, String path);

    void openApplication();

    void openWxCustomer(String openId, String sessionFrom, ResultCallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
