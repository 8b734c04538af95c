/*
 * Posted by AgentManager.login(int, int); when run it finds the agent of type and calls login with
 * loginType and a LoginWithTypeCallback, or does nothing when none is registered.
 */
package com.torletor.agent;

import com.agent.social.api.SocialAgent;

public class LoginWithTypeRunnable implements Runnable {
    public final int type;
    public final int loginType;

    public LoginWithTypeRunnable(AgentManager agentManager, int type, int loginType) {
        this.type = type;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.type);
        if (agent != null) {
            agent.login(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
