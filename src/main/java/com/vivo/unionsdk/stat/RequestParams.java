/*
 * Assembles request parameters about the device, the calling package and the SDK, then sends them
 * through RequestSender. report runs fillParams and picks one of two request keys by appType.
 * fillParams fills in missing plugin data, adds device, time and version values plus optional
 * channel info, and ends with addDeviceIds. addDeviceIds adds identifiers depending on a package
 * mark, the API level and a stored preference. A lazily built singleton holds the application
 * context, the UUID and a Handler on its own background thread.
 */
package com.vivo.unionsdk.stat;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientState;
import com.vivo.unionsdk.ChannelConfig;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RequestParams {
    private static RequestParams instance;
    // Values for which no device identifiers are added.
    private static final List<String> blockedValues = new ArrayList<String>() {
        {
            // These twelve entries are added by the instance initializer of an anonymous ArrayList
            // subclass, and contains() scans them in order.
            add(StringDecoder.decode(new byte[]{}, 84));
            add(StringDecoder.decode(new byte[]{}, 95));
            add(StringDecoder.decode(new byte[]{}, 78));
            add(StringDecoder.decode(new byte[]{}, 15));
            add(StringDecoder.decode(new byte[]{}, 94));
            add(StringDecoder.decode(new byte[]{}, 88));
            add(StringDecoder.decode(new byte[]{}, 150));
            add(StringDecoder.decode(new byte[]{}, 75));
            add(StringDecoder.decode(new byte[]{}, 11));
            add(StringDecoder.decode(new byte[]{}, 139));
            add(StringDecoder.decode(new byte[]{}, 134));
            add(StringDecoder.decode(new byte[]{}, 65));
        }
    };
    private String uuid;
    private Context context;
    private Handler handler;

    private RequestParams(Context context) {
        this.context = context;
        // The thread is started before getLooper is called, because getLooper waits until the
        // thread's Looper exists. Work posted to the Handler runs on that thread.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 113));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static synchronized RequestParams getInstance(Context conn) {
        RequestParams current;
        // This block re-enters the lock the synchronized static method already holds. Only the
        // first caller's application context is kept.
        synchronized (RequestParams.class) {
            if (instance == null) {
                instance = new RequestParams(conn.getApplicationContext());
            }
            current = instance;
        }
        return current;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public static void report(HashMap<String, String> params, Context context, int appType, String appKey, String pluginId, String version, boolean includeChannelInfo) {
        String requestKey;
        fillParams(params, context, appType, appKey, pluginId, version, includeChannelInfo);
        // appType 0 selects one request key and every other value selects the other.
        if (appType == 0) {
            requestKey = StringDecoder.decode(new byte[]{}, 245);
        } else {
            requestKey = StringDecoder.decode(new byte[]{}, 67);
        }
        RequestSender.send(requestKey, params, null, null);
    }

    public String getUuid() {
        // The UUID comes from the in-memory value first, then from ChannelConfig. Only when both
        // are empty is a random UUID created and written back to ChannelConfig.
        if (TextUtils.isEmpty(this.uuid) && TextUtils.isEmpty(this.uuid = ChannelConfig.getInstance(this.context).getUuid())) {
            this.uuid = UUID.randomUUID().toString();
            ChannelConfig.getInstance(this.context).setUuid(this.uuid);
        }
        return this.uuid;
    }

    private static void fillParams(HashMap<String, String> hashMap, Context context, int appType, String appKey, String pluginId, String version, boolean includeChannelInfo) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        // With no plugin id, a plugin registered for the appKey package supplies both its id and
        // version name. Without such a plugin, only the current id is taken and the caller's
        // version is kept.
        if (TextUtils.isEmpty(pluginId)) {
            PluginInfo findPluginByPackage = PluginManager.getInstance().findPluginByPackage(appKey);
            if (findPluginByPackage != null) {
                pluginId = findPluginByPackage.getId();
                version = findPluginByPackage.getVersionName();
            } else {
                pluginId = PluginManager.getInstance().getCurrentId();
            }
        }
        String deviceProductName = Device.getProductName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 231), deviceProductName);
        String uuid2 = getInstance(context).getUuid();
        hashMap.put(StringDecoder.decode(new byte[]{}, 118), uuid2);
        String valueOf = String.valueOf(System.currentTimeMillis());
        hashMap.put(StringDecoder.decode(new byte[]{}, 187), valueOf);
        String dateKey = StringDecoder.decode(new byte[]{}, 217);
        // A failure while turning the time into Date text is logged, and only that entry is left
        // out.
        try {
            hashMap.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            LOG.i(StringDecoder.decode(new byte[]{}, 68), th.toString());
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        hashMap.put(StringDecoder.decode(new byte[]{}, 12), formatPackageVersion);
        String valueOf2 = String.valueOf(appType);
        hashMap.put(StringDecoder.decode(new byte[]{}, 36), valueOf2);
        hashMap.put(StringDecoder.decode(new byte[]{}, 207), appKey);
        hashMap.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 253));
        hashMap.put(StringDecoder.decode(new byte[]{}, 157), pluginId);
        hashMap.put(StringDecoder.decode(new byte[]{}, 76), version);
        // The version code of a package named by a decoded string is added only while
        // StartupManager reports enabled.
        if (StartupManager.getInstance().isEnabled()) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 191), "" + Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 64)));
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 99), String.valueOf(Build.VERSION.SDK_INT));
        // The value is a decoded prefix followed by the dynamic client version.
        hashMap.put(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 130) + DynamicClientState.getInstance().getVersion());
        if (includeChannelInfo) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 70), ChannelInfoManager.getInstance().getChannelInfo());
        }
        addDeviceIds(hashMap, context);
    }

    public static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        // This mark decides the branch. A non-empty mark found in blockedValues adds nothing. A
        // mark equal to either of two decoded values adds identifiers only when a third entry is
        // non-empty, and any other mark adds them.
        String packageMark = hashMap.get(StringDecoder.decode(new byte[]{}, 19));
        if (!TextUtils.isEmpty(packageMark) && blockedValues.contains(packageMark)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 142));
        } else if ((!TextUtils.equals(packageMark, StringDecoder.decode(new byte[]{}, 144)) && !TextUtils.equals(packageMark, StringDecoder.decode(new byte[]{}, 77))) || !TextUtils.isEmpty(hashMap.get(StringDecoder.decode(new byte[]{}, 3)))) {
            int i = Build.VERSION.SDK_INT;
            // From API 28, an identifier object supplies the vaid and a secondary id. The
            // secondary id falls back to a ConfigStore value and then to "". With no identifier
            // object, two other keys get empty strings instead.
            if (i >= Build.VERSION_CODES.P) {
                IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
                if (deviceAvalidIds != null) {
                    String vaid = deviceAvalidIds.getVaid();
                    hashMap.put(StringDecoder.decode(new byte[]{}, 174), vaid);
                    String str = "";
                    String secondaryId = deviceAvalidIds instanceof DeviceIdInfo ? ((DeviceIdInfo) deviceAvalidIds).getSecondaryId() : str;
                    if (TextUtils.isEmpty(secondaryId)) {
                        secondaryId = new ConfigStore(context).getString(StringDecoder.decode(new byte[]{}, 35), str);
                    }
                    hashMap.put(StringDecoder.decode(new byte[]{}, 57), secondaryId);
                } else {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 205), "");
                    hashMap.put(StringDecoder.decode(new byte[]{}, 114), "");
                }
            }
            // Separately from the API 28 branch, the IMEI is added only below API 29, with a
            // context present and a default-preference flag set.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decode(new byte[]{}, 191), false) && i < Build.VERSION_CODES.Q) {
                hashMap.put(StringDecoder.decode(new byte[]{}, 85), Device.getImei(context));
            }
        } else {
            LOG.i(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 12));
        }
    }
}
