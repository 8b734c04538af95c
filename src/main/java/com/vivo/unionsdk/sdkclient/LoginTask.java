/*
 * Opens a web page through LoginManager on the activity held by the parent callback's task, then
 * sends one statistics event for that activity.
 */
package com.vivo.unionsdk.sdkclient;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginTask extends SafetyTask {

    /**
     * Supplies the activity used for both the page and the event.
     */
    public final LoginWorkerCallback parent;

    public LoginTask(LoginWorkerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void doTask() {
        LoginManager.getInstance().openWebPage(parent.task.activity,
                TextDecoding.decode(new byte[]{}, 227), 0);
        StatReporter.sendEvent(parent.task.activity, StringDecoder.decode(new byte[]{}, 170),
                TextDecoding.decode(new byte[]{}, 68));
    }
}
