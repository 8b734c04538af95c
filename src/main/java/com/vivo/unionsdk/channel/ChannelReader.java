/*
 * Reads the app's own installed APK on a background thread to find its channel value, then hands
 * the result to a ChannelInfoCallback. readChannel wraps the context, package name and callback in
 * a ChannelReadTask and passes it to ThreadUtils.runOnWorkerThread. The task's doTask resolves the
 * APK path, picks a reader by the mode the APK reports, and sends either a channel string or ""
 * back through the callback.
 */
package com.vivo.unionsdk.channel;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {
    public static void readChannel(final Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    /**
     * Holds what doTask needs, captured at construction so the read can run later, off the
     * caller's thread.
     */
    public static class ChannelReadTask extends SafetyTask {
        private final ChannelInfoCallback callback;
        private final Context context;
        private final String packageName;

        public ChannelReadTask(Context context2, String pkgName, ChannelInfoCallback callback2) {
            this.context = context2;
            this.packageName = pkgName;
            this.callback = callback2;
        }

        @Override // com.vivo.unionsdk.utils.SafetyTask
        public void doTask() {
            // With no callback there is nobody to report to, so the APK is not read at all.
            if (this.callback != null) {
                String channel = "";
                try {
                    // The package manager's sourceDir is the path of the installed APK; an unknown
                    // package name throws and ends in the catch below, which reports "".
                    File sourceFile = new File(this.context.getPackageManager().getApplicationInfo(this.packageName, 0).sourceDir);
                    int mode = ChannelReaderUtil.getMode(sourceFile, this.packageName);
                    // This is the general reader's result, and it is kept when the mode is neither
                    // 1 nor 2; mode 1 replaces it with the V1 reader's result and mode 2 with the
                    // V2 reader's.
                    ChannalInfo channalInfo = ChannelReaderUtil.readChannel(sourceFile, this.packageName);
                    if (mode == 1) {
                        channalInfo = V1ChannelReader.readChannel(sourceFile, this.packageName);
                    } else if (mode == 2) {
                        channalInfo = V2ChannelReader.readChannl(sourceFile, this.packageName);
                    }
                    // An info that fails isRight is still reported as a channel while
                    // StartupManager is not enabled; only when it is enabled does the failure
                    // become "", with the recorded exception logged if there is one.
                    if (!channalInfo.isRight()) {
                        if (!StartupManager.getInstance().isEnabled()) {
                            channel = channalInfo.getChannel();
                            LOG.i(TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 61) + channel);
                            this.callback.onReadResult(channel);
                            return;
                        } else if (channalInfo.mException != null) {
                            LOG.i(StringDecoder.decode(new byte[]{}, 194), TextDecoding.decode(new byte[]{}, 195), channalInfo.mException);
                            this.callback.onReadResult("");
                            return;
                        } else {
                            LOG.i(TextDecoding.decode(new byte[]{}, 54), TextDecoding.decode(new byte[]{}, 189));
                            this.callback.onReadResult("");
                            return;
                        }
                    } else {
                        channel = channalInfo.getChannel();
                        LOG.i(TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 61) + channel);
                        this.callback.onReadResult(channel);
                    }
                } catch (Exception th) {
                    LOG.e(TextDecoding.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 205), th);
                    this.callback.onReadResult("");
                }
            }
        }
    }
}
