/*
 * Posted by AgentManager.updateUserInfo(int, int); when run it finds the agent by type. A code of
 * 0 calls the one-argument updateUserInfo, and any other code is passed along with an
 * UpdateUserInfoWithTypeCallback; without an agent it does nothing.
 */
package com.torletor.agent;

import com.agent.social.api.SocialAgent;

public class UpdateUserInfoRunnable implements Runnable {
    public final int type;
    public final int code;

    public UpdateUserInfoRunnable(AgentManager agentManager, int type, int code) {
        this.type = type;
        this.code = code;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.type);
        if (agent != null) {
            if (this.code == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), this.code);
            }
        }
    }
}
