/*
 * Asks the update service for a newer plugin and, if one arrives while Wi-Fi is connected, hands
 * it to PluginInstaller to download and install. checkUpdate starts the request. Its callback
 * stops on a null result and otherwise logs the file name. It calls dispatch only on Wi-Fi, and
 * dispatch forwards straight to the installer.
 */
package com.vivo.unionsdk.m.update.dispatch;

import android.content.Context;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.module.update.dispatch.info.PluginInfo;
import com.vivo.unionsdk.m.update.request.PluginInstaller;
import com.vivo.unionsdk.m.update.request.UpdateRequester;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class PushRegistrar {

    public static void dispatch(Context context, PluginInfo pluginInfo) {
        dispatchToPlugins(context, pluginInfo);
    }

    private static void dispatchToPlugins(Context context, PluginInfo pluginInfo) {
        PluginInstaller.downloadAndInstall(context, pluginInfo);
    }

    public static void checkUpdate(final Context context) {
        // In UpdateRequester this callback is reached only for a reply marked for install that is
        // newer than the local version and not already installed.
        UpdateRequester.requestUpdate(context, new UpdateRequester.UpdateCallback() {
            @Override
            public void onUpdateReceived(PluginInfo pluginInfo) {
                if (pluginInfo == null) {
                    String tag = TextDecoding.decode(new byte[]{}, 240);
                    String message = TextDecoding.decode(new byte[]{}, 136);
                    LOG.d(tag, message);
                    return;
                }

                String tag = TextDecoding.decode(new byte[]{}, 96);
                String message = TextDecoding.decode(new byte[]{}, 22) + pluginInfo.fileName;
                LOG.d(tag, message);

                // On any other connection the update is logged and dropped; nothing here keeps it
                // for a later retry.
                if (NetworkUnit.isWifiConnected(context)) {
                    String tag2 = StringDecoder.decode(new byte[]{}, 29);
                    String message2 = StringDecoder.decode(new byte[]{}, 170);
                    LOG.d(tag2, message2);

                    dispatch(context, pluginInfo);
                }
            }
        });
    }
}
