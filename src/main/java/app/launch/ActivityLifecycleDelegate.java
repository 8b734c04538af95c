/*
 * Relays a host activity's lifecycle callbacks to an AndroidX LifecycleRegistry and the SDK's
 * SdkLifecycle dispatcher, and extracts launch parameters from incoming intents for AdManager. The
 * host must call each on* method from its matching activity callback. The registry, built from the
 * constructor's owner, is the only state kept here. Parameters are parsed from both
 * handleNewIntent and onResume, so one intent can be handed to AdManager more than once.
 */
package app.launch;

import app.util.Logger;

import app.ads.core.Reporter;
import app.ads.core.SdkLifecycle;
import app.config.remote.AppConfig;
import ad.manager.AdManager2;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

public class ActivityLifecycleDelegate {

    /**
     * Exposed through getLifecycle; it only advances when the host forwards its callbacks here.
     */
    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleDelegate(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }


    public void onSetup() {

    }

    /**
     * Calls checkSessionExpiry only when shouldCheck is true and AdManager's hide flag is anything
     * but 1.
     */
    public void maybeShowAd(boolean shouldCheck) {
        int flag = AdManager.getInstance().getHideAdFlag();

        // 如果不隐藏的时候，才去尝试
        if (shouldCheck && flag != 1) {
            AdManager2.getManager().checkSessionExpiry();

        }
    }

    public void handleNewIntent(Activity activity, Intent intent) {
        SdkLifecycle.dispatchNewIntent(activity, intent);

        Logger.d(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 128) + intent);
        // 去解析参数，然后存储起来广告系统
        parseDeeplink(intent);
    }

    /**
     * Moves the registry to CREATED before the SDK and remote config hear of the new activity.
     */
    public void onActivityCreate(Bundle savedInstanceState, Activity instance) {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        SdkLifecycle.dispatchActivityCreated(instance);

        Reporter.setLogLevel(4);

        // parseDeeplink later asks AppConfig for the launch activity name, so this initialisation
        // has to come first.
        AppConfig.getInstance().init(instance);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;

    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.d(TextDecoding.decode(new byte[]{}, 99),  StringDecoder.decode(new byte[]{}, 207));
    }

    /**
     * Parses the activity's current intent after notifying the SDK, so parameters are captured on
     * first resume even when no new intent arrived.
     */
    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SdkLifecycle.dispatchActivityStarted(activity);
        Logger.d(StringDecoder.decode(new byte[]{}, 254),  StringDecoder.decode(new byte[]{}, 215));

        // 去解析参数，然后存储起来广告系统
        parseDeeplink(activity.getIntent());

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        SdkLifecycle.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Call this when the activity needs to be total destroyed
     */
    public void onDestroy() {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

    }


    public void onPause(Activity activity) {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        SdkLifecycle.dispatchActivityPreDestroy(activity);

    }

    public void onStop() {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

    }


    /**
     * Stores parameters only when the intent's explicit component class name contains the
     * configured launch activity name. A null intent, a missing component or a null extras bundle
     * returns early, the last even if the URI has query parameters. Query parameters go in after
     * extras, so they win on a shared key: extra src=5 (Integer) becomes "5", then a data URI
     * ending ?src=ad replaces it with "ad".
     */
    public final void parseDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }

        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String className = componentName.getClassName();
            // 判断是否进入了启动界面，确保仅启动界面才会保存数据
            if (className.contains(AppConfig.getInstance().getLaunchActivityName())) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                HashMap<String, String> data = new HashMap<>();
                // Null values are skipped; unlisted types fall back to String.valueOf.
                for (String key : bundle.keySet()) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 143) + key + StringDecoder.decode(new byte[]{}, 17) + bundle.get(key));

                    Object value = bundle.get(key);
                    if (value != null) {
                        if (value instanceof String) {
                            data.put(key, bundle.getString(key));
                        } else if (value instanceof Long) {
                            data.put(key, String.valueOf(bundle.getLong(key)));
                        } else if (value instanceof Integer) {
                            data.put(key, String.valueOf(bundle.getInt(key)));
                        } else if (value instanceof Boolean) {
                            data.put(key, String.valueOf(bundle.getBoolean(key)));
                        } else {
                            data.put(key, String.valueOf(bundle.get(key)));
                        }
                    }
                }

                Uri uri = intent.getData();
                if (uri != null) {
                    //隐式 一般参数都在数据data中
                    Set<String> names = uri.getQueryParameterNames();
                    for (String name : names) {
                        String value = uri.getQueryParameter(name);
                        data.put(name, value);
                        Logger.d(TextDecoding.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 149) + name + TextDecoding.decode(new byte[]{}, 19) + value);
                    }
                }

                // AdManager is called only when at least one value was collected.
                if (data.size() > 0) {
                    AdManager.getInstance().setDeeplinkParams(data);
                }

            }

        }

    }


}
