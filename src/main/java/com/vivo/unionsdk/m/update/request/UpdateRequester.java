/*
 * Builds the query for a plugin update check, sends it with RequestSender and filters the reply
 * before passing it on. requestUpdate fills a parameter map with the device UUID, product name, a
 * fixed decoded pair, Android release and SDK level, connection type, a client code and the newest
 * local version code. The anonymous ResponseParser turns the JSON reply into a PluginInfo. The
 * LoadCallback then drops it if it is not newer than the local version, is already installed, or
 * is not marked for install. Only a reply that passes all three checks reaches the UpdateCallback.
 */
package com.vivo.unionsdk.m.update.request;

import android.content.Context;
import android.os.Build;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.unionsdk.data.LoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;
import com.vivo.unionsdk.m.update.VersionInfo;
import com.vivo.unionsdk.m.update.PluginRegistry;
import com.vivo.unionsdk.module.update.dispatch.info.PluginInfo;
import com.vivo.unionsdk.stat.RequestParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateRequester {

    public static void requestUpdate(final Context context, final UpdateCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String uuid = RequestParams.getInstance(context).getUuid();
        String uuidK = StringDecoder.decode(new byte[]{}, 35);
        params.put(uuidK, uuid);

        String productName = Device.getProductName();
        String productNameK = TextDecoding.decode(new byte[]{}, 219);
        params.put(productNameK, productName);

        String fixedValue = TextDecoding.decode(new byte[]{}, 8);
        String fixedKey = TextDecoding.decode(new byte[]{}, 132);
        params.put(fixedKey, fixedValue);

        String release = Build.VERSION.RELEASE;
        String releaseK = TextDecoding.decode(new byte[]{}, 41);
        params.put(releaseK, release);

        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        String sdkIntK = StringDecoder.decode(new byte[]{}, 102);
        params.put(sdkIntK, sdkInt);

        String networkType = NetworkUnit.getConnectionType(context);
        String networkTypeK = TextDecoding.decode(new byte[]{}, 227);
        params.put(networkTypeK, networkType);

        // The client code is a fixed literal, so the value sent changes only when this line does.
        String clientCode = String.valueOf(4771);
        String clientCodeK = TextDecoding.decode(new byte[]{}, 21);
        params.put(clientCodeK, clientCode);

        // The same localVersion is captured by the callback below, so the version sent and the
        // version compared against are the same snapshot.
        VersionInfo localVersion = PluginRegistry.getInstance(context).getNewestVersion();
        // With no known version, the local code is sent as 0.
        String localCode = String.valueOf(localVersion == null ? 0 : localVersion.versionCode);
        String localCodeK = StringDecoder.decode(new byte[]{}, 252);
        params.put(localCodeK, localCode);

        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData result) {
                // The cast relies on the parser below, which always returns a PluginInfo.
                PluginInfo pluginInfo = (PluginInfo) result;
                // Equal codes also stop here: with local 12 and remote 12, 12 >= 12 holds and the
                // update is skipped, while remote 13 goes on to the next check. A null
                // localVersion skips this test entirely.
                if (null != localVersion && localVersion.versionCode >= pluginInfo.versionCode) {
                    String tag = TextDecoding.decode(new byte[]{}, 63);
                    String message = TextDecoding.decode(new byte[]{}, 210);
                    LOG.d(tag, message);
                    return;
                }

                // Matching is by file name, so a reply naming a file that is already installed is
                // dropped even when its version code is newer.
                if (PluginRegistry.getInstance(context).isInstalled(pluginInfo.fileName)) {
                    String tag = StringDecoder.decode(new byte[]{}, 13);
                    String message = TextDecoding.decode(new byte[]{}, 84) + pluginInfo.fileName;
                    LOG.d(tag, message);
                    return;
                }

                // A null response body is parsed with install set to false, so such a reply can
                // never reach the callback.
                if (pluginInfo.install) {
                    callback.onUpdateReceived(pluginInfo);
                } else {
                    String tag = TextDecoding.decode(new byte[]{}, 42);
                    String message = TextDecoding.decode(new byte[]{}, 84);
                    LOG.d(tag, message);
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // Failures are only logged; the UpdateCallback is not called, so the caller gets
                // no notice that the check failed.
                String tag = TextDecoding.decode(new byte[]{}, 194);
                String message = TextDecoding.decode(new byte[]{}, 245);
                LOG.e(tag, message);
            }
        };

        ResponseParser parser = new ResponseParser() {
            @Override
            public ResponseData parseData(JSONObject response) {
                // A PluginInfo is returned even for a null response, so the success path never
                // receives null from this parser.
                PluginInfo info = new PluginInfo();
                if (null == response) {
                    info.install = false;
                    return info;
                }

                String install = TextDecoding.decode(new byte[]{}, 23);
                // Each field is read through JsonParser under its own decoded key; whatever
                // JsonParser returns for a missing key becomes the field's value.
                info.install = JsonParser.getBoolean(response, install);

                String fileName = StringDecoder.decode(new byte[]{}, 214);
                info.fileName = JsonParser.getString(response, fileName);

                String versionCode = TextDecoding.decode(new byte[]{}, 112);
                info.versionCode = JsonParser.getInt(response, versionCode);

                String downloadUrl = StringDecoder.decode(new byte[]{}, 231);
                info.downloadUrl = JsonParser.getString(response, downloadUrl);

                // read but not stored
                String fileSize = TextDecoding.decode(new byte[]{}, 77);
                JsonParser.getLong(response, fileSize);

                String md5 = StringDecoder.decode(new byte[]{}, 134);
                info.md5 = JsonParser.getString(response, md5);
                return info;
            }
        };

        String url = StringDecoder.decode(new byte[]{}, 55);
        // The parameters, callback and parser are all built before this point because the send
        // takes all three together.
        RequestSender.send(url, params, loadCallback, parser);
    }

    /**
     * PushRegistrar.checkUpdate supplies the implementation, which checks for null and the Wi-Fi
     * connection before installing.
     */
    public interface UpdateCallback {
        void onUpdateReceived(PluginInfo pluginInfo);
    }

}
