/*
 * Receives the result of a ClientLoader load and carries SDK initialization forward. onLoaded
 * stores the loaded client in SdkInitManager, writes the load duration into the shared
 * StabilityRecord and reports it. It then posts an InitRunnable to the UI thread, which hands the
 * loader's client to the manager's SdkInitDispatcher. When the dispatcher signals completion
 * through InitFinishedCallback, the callback set on the manager is notified and the init duration
 * is added to the same record.
 */
package com.vivo.unionsdk.client;

import app.text.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter.StabilityRecord;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoadListener implements ClientLoader.ClientLoadCallback {
    private final String appKey;
    private final Context context;
    private final VivoConfigInfo info;
    private final ClientLoader loader;
    private final SdkInitManager manager;
    /**
     * Same object SdkInitManager.initialize created; that method writes totalTime into it while
     * this class writes loadTime and initTime.
     */
    private final StabilityRecord record;
    /**
     * Taken in initialize just before loading began; loadTime is measured from it.
     */
    private final long startTime;

    public ClientLoadListener(SdkInitManager manager, ClientLoader loader, StabilityRecord record, long startTime, Context context, String appKey, VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appKey = appKey;
        this.info = info;
    }

    @Override
    public void onLoaded(ISdkClient client, int type) {
        LOG.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 69) + client.getClass().getClassLoader());
        // The client passed to this callback becomes sdkClient, which the proxy and
        // getClientClassLoader check, while the loader's own client is kept separately as
        // loadedClient for SdkInitManager.loadClient.
        SdkInitManager.setSdkClient(this.manager, client);
        SdkInitManager.setLoadedClient(this.manager, this.loader.getClient());
        this.record.loadTime = System.currentTimeMillis() - this.startTime;
        // Taken after loadTime is computed, so the initTime later stored by InitFinishedCallback
        // covers reporting and client start but not loading.
        final long start = System.currentTimeMillis();
        StabilityReporter.report(this.context, type, this.record);
        InitFinishedCallback finishedCallback = new InitFinishedCallback(start);
        // The start goes through ThreadUtils.runOnUiThread, not the thread that delivered
        // onLoaded.
        ThreadUtils.runOnUiThread(new InitRunnable(finishedCallback));
    }

    // Starts the loaded client on the UI thread.
    private class InitRunnable implements Runnable {
        private final InitFinishedCallback callback;

        InitRunnable(InitFinishedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Passes the manager's shared extraParams map and the config's own init callback
            // alongside this listener's finish callback.
            SdkInitManager.getClientInitializer(manager).start(loader.getClient(), context, appKey, SdkInitManager.getExtraParams(manager), this.callback, info.getInitCallback());
        }
    }

    /**
     * Completion hook for the dispatcher: forwards to the callback set by
     * SdkInitManager.setInitCallback when one exists, then stores elapsed time since start in the
     * record.
     */
    public class InitFinishedCallback implements SdkInitCallback {
        private final ClientLoadListener listener;
        private final long startTime;

        public InitFinishedCallback(long startTime) {
            this.listener = ClientLoadListener.this;
            this.startTime = startTime;
        }

        @Override
        public void onInitFinished() {
            if (SdkInitManager.getInitCallback(this.listener.manager) != null) {
                SdkInitManager.getInitCallback(this.listener.manager).onInitFinished();
            }
            this.listener.record.initTime = System.currentTimeMillis() - this.startTime;
            LOG.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 40) + this.listener.record);
        }
    }
}
