// Stand-in for the channel SDK's channel-reader library (AAR, not on Maven Central): its "net" reader asks the
// channel service; with no service reachable it answers, on a worker thread, with the channel packed in the APK.
package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

public class NetChannelReader {
    public static void getChannelInfo(final Context context, final String packageName,
                                      final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    channel = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
                } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                    channel = "";
                }
                callback.onReadResult(channel);
            }
        }, "channel-reader").start();
    }
}
