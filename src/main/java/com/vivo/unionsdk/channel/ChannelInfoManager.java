/*
 * Keeps one process-wide channel string, loaded from ChannelConfig or read through ChannelReader,
 * and hands it to waiting ChannelInfoCallback listeners. initialize must run first to set the
 * context. The manager is itself the callback for read results: the first one is saved, sent to
 * the server and, if listeners are queued, checked through RequestHelper, whose result code sets
 * status. Queued listeners are answered once on the main thread and then dropped.
 */
package com.vivo.unionsdk.channel;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientState;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channelInfo;
    /**
     * Set once a read result is accepted; while true, later onReadResult calls are ignored until
     * fetchChannelInfo clears it.
     */
    private AtomicBoolean resultReceived = new AtomicBoolean(false);
    /**
     * Keeps fetchChannelInfo from starting a second read while set.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Holds 0, 1 or 2 from the last RequestHelper result or the value stored in ChannelConfig;
     * with 1, listeners receive channelInfo itself.
     */
    private int status = 0;
    private String pendingInfo = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (requesting.get()) {
            return;
        }
        resultReceived.set(false);
        requesting.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        channelInfo = ChannelConfig.getInstance(this.context).getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            ChannelReader.readChannel(this.context, this);
        } else {
            // A cached value counts as an already received result, so a later read result is
            // ignored and status comes from the stored value.
            LOG.d(StringDecoder.decode(new byte[]{},132), TextDecoding.decode(new byte[]{},87));
            resultReceived.set(true);
            status = ChannelConfig.getInstance(this.context).getChannelStatus();
        }
    }

    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // Before any result the callback just waits in the list; onReadResult later starts the
        // request for all queued callbacks.
        if (resultReceived.get()) {
            // With status 1 the listeners are answered at once; notifyCallbacks then substitutes
            // channelInfo for the passed value.
            if (status == 1) {
                notifyCallbacks(pendingInfo);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(TextDecoding.decode(new byte[]{},156), TextDecoding.decode(new byte[]{},192));
        }
    }

    private void requestChannelInfo() {
        if (TextUtils.isEmpty(channelInfo)) {
            // No channel string means queued listeners are answered with an empty string, since
            // notifyCallbacks maps null to "".
            notifyCallbacks(null);
            return;
        }
        RequestHelper.requestData(context.getPackageName(), channelInfo, new ResultCallback() {
            @Override
            public void onResult(int result, final String r) {
                // Result 1 is also saved in ChannelConfig so initialize restores it; any code
                // other than 0 or 1 resets status to 0 and is reported as a stat event.
                switch (result) {
                    case 0:
                        status = 2;
                        break;
                    case 1:
                        status = 1;
                        ChannelConfig.getInstance(context).setChannelStatus(1);
                        break;
                    default:
                        status = 0;
                        StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{},225), new String[]{String.valueOf(result)});
                        break;
                }
                notifyCallbacks(r);
            }
        });
    }

    @Override
    public void onReadResult(final String r) {
        LOG.d(StringDecoder.decode(new byte[]{},98), TextDecoding.decode(new byte[]{},1) + callbacks.size());
        if (resultReceived.get()) {
            LOG.d(TextDecoding.decode(new byte[]{},128), StringDecoder.decode(new byte[]{},70));
            return;
        }
        resultReceived.set(true);
        // The result is stored and saved even when empty; sendChannelInfoToServer then skips empty
        // values.
        channelInfo = r;
        ChannelConfig.getInstance(context).saveChannelInfo(r);
        sendChannelInfoToServer();
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void sendChannelInfoToServer() {
        if (TextUtils.isEmpty(channelInfo)) {
            return;
        }
        // The command goes to the server only while the dynamic client is not active.
        if (!DynamicClientState.getInstance().isActive()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(),command);
            LOG.d(TextDecoding.decode(new byte[]{},154), TextDecoding.decode(new byte[]{},113) + channelInfo);
        }
    }

    private void notifyCallbacks(final String r) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper; listeners added after the post but before this runs are
                // also answered and then cleared.
                String sendInfo = r == null ? "" : r;
                if (status == 1) {
                    sendInfo = channelInfo;
                }

                for (int i = 0; i < callbacks.size(); i++) {
                    ChannelInfoCallback _callback = callbacks.get(i);
                    _callback.onReadResult(sendInfo);
                }
                callbacks.clear();
                LOG.d(StringDecoder.decode(new byte[]{},57), TextDecoding.decode(new byte[]{},81) + sendInfo);
            }
        });
    }

    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public interface ResultCallback {
        void onResult(int result, String msg);
    }

}
