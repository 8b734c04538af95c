/*
 * Holds startup switches, reports a startup statistic and then runs initialization that refreshes
 * remote configuration and may register push. reportStartup sets enabled, then sends one of two
 * statistic payloads depending on SdkConfig.checkEnabled with the current pushType. When that
 * check fails it asks UnionSdkManager to refresh login, and it always ends by calling initialize.
 * initialize requests a config refresh whose callback stores a per-device flag in ChannelConfig,
 * then checks a config switch and a minimum API level before calling PushRegistrar. The three
 * fields live in the singleton and carry no synchronization.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelConfig;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.m.update.dispatch.PushRegistrar;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class StartupManager {
    /**
     * These defaults hold until updateSwitch or setSceneType change them. pushType is passed to
     * checkEnabled and, on the disabled path, to the reporter.
     */
    private boolean enabled = true;
    private int sceneType = 1;
    private int pushType = 1;

    /**
     * 单例对象
     */
    public static StartupManager getInstance() {
        return StartupManagerHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 更新开关
     */
    public void updateSwitch(boolean enabled, int pushType) {
        // A pushType of -1 keeps the current value, while enabled is always overwritten.
        this.enabled = enabled;
        if (pushType != -1){
            this.pushType = pushType;
        }
    }

    /**
     * 初始化
     */
    public void initialize(final Context context) {
        // A null context is logged and initialization stops before any config work.
        if (null == context) {
            LOG.e(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 70));
            return;
        }
        // The ChannelConfig flag is set from the refresh callback, separately from the push check
        // below.
        queryProductSetting(context);
        boolean status = TextUtils.equals(ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 248),
            StringDecoder.decode(new byte[]{}, 177)), StringDecoder.decode(new byte[]{}, 232));
        String value = ConfigManager.getInstance().getString(TextDecoding.decode(new byte[]{}, 172),
            String.valueOf(23));
        // 23 is both the default when the key is absent and the fallback given to stringToInt. For
        // example, a stored 26 blocks push registration on API 24.
        int minRegisterPush = Helpers.stringToInt(value, 23);
        // Push registration needs all four conditions: a third-party app, the switch equal to the
        // expected decoded value, an API level at or above the minimum, and Helpers.isVivoMobile()
        // false.
        if (Helpers.isThirdApp() && status
            && Build.VERSION.SDK_INT >= minRegisterPush && !Helpers.isVivoMobile()) {
            PushRegistrar.checkUpdate(context);
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 244), TextDecoding.decode(new byte[]{}, 215) + Helpers.isVivoMobile());
    }

    /**
     * 拉取机型配置
     *
     * @param context 上下文
     */
    private void queryProductSetting(Context context) {
        // The key depends on Helpers.isVivoMobile(), and the same key names the flag saved to
        // ChannelConfig.
        final String key = Helpers.isVivoMobile() ? TextDecoding.decode(new byte[]{}, 89) : StringDecoder.decode(new byte[]{}, 198);
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshCallback() {
            @Override
            public void onRefresh() {
                ConfigManager configManager = ConfigManager.getInstance();
                String value = configManager.getString(key,"");
                // True only when the value is non-empty and contains either a fixed decoded marker
                // or this device's product name, so a missing value gives false.
                boolean isOpenSetting = !TextUtils.isEmpty(value) && (value.contains(TextDecoding.decode(new byte[]{}, 20)) || value.contains(Device.getProductName()));
                ChannelConfig.getInstance(context).setFlag(key,isOpenSetting);
            }
        });
    }

    /**
     * 上报启动信息
     *
     * @param context 上下文
     */
    public void reportStartup(Context context) {
        // enabled is forced true first, so a setSceneType call made after a report is ignored
        // unless updateSwitch turns it off again.
        enabled = true;
        final Context appContext = context.getApplicationContext();
        // When enabled, the event uses the application context and type 1. Otherwise it carries
        // sceneType and uses the caller's context and pushType.
        if (SdkConfig.getInstance().checkEnabled(context, pushType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 13), String.valueOf(System.currentTimeMillis()));
            params.put(TextDecoding.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 167));
            params.put(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 234));
            StatReporter.sendWithDefaults(params, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 184));
            params.put(StringDecoder.decode(new byte[]{}, 173), String.valueOf(sceneType));
            StatReporter.sendWithDefaults(params, context, pushType, context.getPackageName(), null);
        }

        // checkEnabled is evaluated again rather than reusing the branch above. A false result
        // triggers a login refresh.
        if (!SdkConfig.getInstance().checkEnabled(context, pushType)) {
            UnionSdkManager.getInstance().refreshLogin();
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 222));
        // initialize runs only after the statistic and login steps.
        initialize(context);
    }

    /**
     * 设置场景
     *
     * @param scene 场景
     */
    public void setSceneType(int scene) {
        // The scene is stored only while enabled is false.
        if (enabled) {
            return;
        }
        this.sceneType = scene;
    }

    /**
     * 静态内部类实现单例模式
     */
    public static class StartupManagerHolder {
        public static final StartupManager INSTANCE = new StartupManager();
    }
}
