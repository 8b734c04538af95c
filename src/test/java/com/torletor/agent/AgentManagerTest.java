package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.agent.social.api.SocialAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
