/*
 * Posted by AgentManager.login(int); when run it finds the agent of its type and logs in with a
 * LoginCallback, or does nothing.
 */
package com.torletor.agent;

import com.agent.social.api.SocialAgent;

public class LoginRunnable implements Runnable {
    public final int type;

    public LoginRunnable(AgentManager agentManager, int type) {
        this.type = type;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.type);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
