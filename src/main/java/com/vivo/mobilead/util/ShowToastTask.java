/*
 * Logs a Hybrid launch result code together with its message from AdHybridHelper.getErrorMessage,
 * then shows a short toast, with one text for code 0 and another for any other code, using the
 * context of the task held by the given LaunchCallback.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.widget.Toast;

import com.vivo.mobilead.util.thread.SafeRunnable;

public class ShowToastTask extends SafeRunnable {

    public final LaunchCallback launchCallback;
    public final int code;

    public ShowToastTask(LaunchCallback launchCallback, int code) {
        this.launchCallback = launchCallback;
        this.code = code;
    }

    @Override
    public void safelyRun() {
        String logInfo = StringDecoder.decode(new byte[]{}, 102) +
                code + StringDecoder.decode(new byte[]{}, 96) + AdHybridHelper.getErrorMessage(code);
        LogUtil.log(StringDecoder.decode(new byte[]{}, 252), logInfo);
        Toast.makeText(launchCallback.task.context, code == 0
                ? TextDecoding.decode(new byte[]{}, 137)
                : StringDecoder.decode(new byte[]{}, 153), Toast.LENGTH_SHORT).show();
    }

}
