package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.sdk.unity.GameActivity;

import com.agent.social.api.SocialAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.core.callback.FeeInfo;
import sdk.core.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void loginGoesToTheAgentOfThatTypeAndAnUnknownTypeAnswersEmpty() {
        final List<Object> loginCallbacks = new ArrayList<>();
        SocialAgent messenger = (SocialAgent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SocialAgent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getType")) {
                        return 2;
                    }
                    if (method.getName().equals("login")) {
                        loginCallbacks.add(args[args.length - 1]);
                    }
                    return null;
                });
        AgentManager.getAgents(AgentManager.getInstance()).add(messenger);
        final List<FeeInfo> answers = new ArrayList<>();
        ResultCallback callback = answers::add;

        AgentManager.getInstance().login(2, callback);
        AgentManager.getInstance().login(5, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loginCallbacks.size());
        assertSame(callback, loginCallbacks.get(0));
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }

    @Test
    public void theGamesSocialCallsReachTheAgentsLoadedAtStart() {
        final List<String> calls = new ArrayList<>();
        SocialAgent messenger = (SocialAgent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SocialAgent.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("getType") ? 1 : method.getName().equals("isSupport") ? true : null;
                });
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        AgentManager.getAgents(AgentManager.getInstance()).add(messenger);
        try {
            // the start ran AgentManager.init: the default agent is type 1
            assertSame(messenger, AgentManager.getInstance().getDefaultAgent());
            assertTrue(controller.get().isSupportSocialAgent(1));
            controller.get().openMiniProgram("app1", "pages/index");
            controller.get().openWxCustomer("app1", "http://127.0.0.1/x");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(calls.contains("launchMiniProgram"));
            assertTrue(calls.contains("openWxCustomer"));
        } finally {
            AgentManager.getAgents(AgentManager.getInstance()).clear();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theAgentsLoginResultAndUserInfoAreHandedBack() {
        final HashMap<String, String> login = new HashMap<>();
        login.put("openid", "o1");
        final HashMap<String, String> user = new HashMap<>();
        user.put("nickname", "n1");
        SocialAgent messenger = (SocialAgent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SocialAgent.class}, (proxy, method, args) -> {
                    FeeInfo answer = new FeeInfo();
                    answer.setResult(method.getName().equals("getLoginResult") ? login : user);
                    return method.getName().equals("getType") ? (Object) 3 : answer;
                });
        AgentManager.getAgents(AgentManager.getInstance()).add(messenger);
        try {
            assertEquals(login, AgentManager.getInstance().getLoginResult(3));
            assertEquals(user, AgentManager.getInstance().getUserInfo(3));
        } finally {
            AgentManager.getAgents(AgentManager.getInstance()).clear();
        }
    }
}
