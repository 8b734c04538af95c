/*
 * Holds the app-wide login state as a lazily created singleton. It binds an application context
 * once, keeps login callbacks keyed by activity class name, and tracks resumed activities through
 * application lifecycle callbacks. Results enter through notifyAccountResult, which stores a
 * success flag and the account id, then calls each registered callback and sends a statistics
 * event. The lifecycle listener set up in init drops callbacks when their activity is destroyed
 * and remembers the last allowed resumed activity, which openWebPage uses as its launch origin.
 * init must run first, or the preference write is skipped and reports carry no package or app
 * type.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.unionsdk.ActivityClassFilter;
import com.vivo.unionsdk.PayPrefs;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.LOG;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginManager {
    private static LoginManager instance;
    private Activity currentActivity;
    private Context context;
    private int appType;
    private String packageName;
    /**
     * Keyed by canonical class name, so two live instances of one activity class share a slot and
     * the later registration replaces the earlier. Created lazily on the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Maps a class name to whether it was last resumed. Only filter-approved classes are ever set
     * to TRUE, but a pause writes FALSE for any class.
     */
    private HashMap<String, Boolean> activityStates;
    /**
     * True only between the resume of an allowed activity and the next lifecycle event of any
     * activity.
     */
    private boolean sdkActivityResumed;
    private PluginInfo accountInfo;

    public PluginInfo getAccountInfo() {
        return this.accountInfo;
    }

    /**
     * True while at least one class's latest recorded event was an approved resume.
     */
    public boolean hasResumedActivity() {
        return activityStates.containsValue(Boolean.TRUE);
    }

    public LoginManager() {
        currentActivity = null;
        activityStates = new HashMap<>();
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect. Later calls log a warning and keep the original context,
     * package and app type.
     */
    public void init(Context context, VivoConfigInfo config) {
        if (this.context == null) {
            // The application context is stored rather than the passed one, and
            // registerLifecycle's cast relies on it being the Application.
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = config.getAppType();
            String text = StringDecoder.decode(new byte[]{}, 47) + packageName
                +TextDecoding.decode(new byte[]{}, 215) + appType;
            LOG.i(StringDecoder.decode(new byte[]{}, 85), text);
            registerLifecycle((Application)this.context);
        }else {
            LOG.w(TextDecoding.decode(new byte[]{}, 178),
                TextDecoding.decode(new byte[]{}, 240));
        }
    }

    /**
     * A null activity is ignored. A null callback is stored but skipped during dispatch.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * result 0 with non-null info means login. result 2 means logout, passing code. Anything else,
     * including 0 with null info, counts as a cancel.
     */
    public void notifyAccountResult(int result, PluginInfo accountInfo, int code) {
        if (this.context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            // The stored flag is true only for a successful login, so a logout or cancel resets it
            // to false.
            boolean resultR = result == 0 && accountInfo != null;
            sharedPreferences.edit()
                .putBoolean(TextDecoding.decode(new byte[]{}, 189), resultR).commit();
        }
        // The id is saved whenever info is present, even if the result is a logout or cancel.
        if (accountInfo != null) {
            PayPrefs.getInstance(context).saveId(accountInfo.getId());
        }
        if (callbacks != null) {
            Iterator it = callbacks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                VivoAccountCallback cbk =(VivoAccountCallback) entry.getValue();
                if(cbk == null)
                    continue;
                if(entry.getKey() != null&& entry.getKey() instanceof String)
                {
                    Object key = entry.getKey();
                    String text4 = TextDecoding.decode(new byte[]{}, 250) + key;
                    LOG.d(StringDecoder.decode(new byte[]{}, 75), text4);
                }
                String text5 = TextDecoding.decode(new byte[]{}, 159) + cbk.toString();
                LOG.d(TextDecoding.decode(new byte[]{}, 244), text5);
                // Events are sent once per callback. With three registered callbacks, one
                // successful login sends three login events.
                if (result == 0 && accountInfo != null) {
                    cbk.onVivoAccountLogin(accountInfo.getUid(), accountInfo.getToken(), accountInfo.getNickname());
                    this.reportLoginEvent(result, accountInfo.getId(), accountInfo.getToken());
                } else if (result == 2) {
                    cbk.onVivoAccountLogout(code);
                } else {
                    cbk.onVivoAccountLoginCancel();
                    this.reportLoginEvent(result, null, null);
                }
            }
        }
    }

    // A logout result (2) is reported without an event type.
    private void reportLoginEvent(int result, String id, String token) {
        // For result 0 this is the login type. For other non-2 values it is the cancel type, so a
        // cancel from result 0 with null info still gets the login type.
        String eventType = null;
        if (result == 0) {
            eventType = TextDecoding.decode(new byte[]{}, 105);
        } else if (result != 2) {
            eventType = StringDecoder.decode(new byte[]{}, 132);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 55), TextDecoding.decode(new byte[]{}, 81));
        params.put(TextDecoding.decode(new byte[]{}, 129), eventType);
        params.put(TextDecoding.decode(new byte[]{}, 153), TextDecoding.decode(new byte[]{}, 55));
        // id and token are null for cancels.
        StatReporter.sendWithDefaults(params, context, appType, packageName, id, token);
    }

    /**
     * Only which of two fixed values gets sent depends on the reason (null/empty or not). The
     * reason text itself is not sent.
     */
    public void reportFailure(String failedReason) {
        StatReporter.sendEvent(context, StringDecoder.decode(new byte[]{}, 118),
            new String[]{(TextUtils.isEmpty(failedReason) ? TextDecoding.decode(new byte[]{}, 182)
            : TextDecoding.decode(new byte[]{}, 157))}
        );
    }

    public void openWebPage(Activity context,String url,int baseLine) {
        // URLs that are not http or https are dropped silently.
        if (URLUtil.isNetworkUrl(url)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextDecoding.decode(new byte[]{}, 29), String.valueOf(1001));
            params.put(StringDecoder.decode(new byte[]{}, 3), url);
            params.put(StringDecoder.decode(new byte[]{}, 12), String.valueOf(baseLine));
            // Prefer the last resumed SDK activity as the launch origin.
            Activity activity = currentActivity != null ? currentActivity : context;
            // The calling package comes from the passed activity, even when the jump starts from
            // currentActivity.
            String callingPackage = context.getPackageName();
            JumpUtils.jumpToClientActivity(activity, StringDecoder.decode(new byte[]{}, 227), callingPackage, params);
        }

    }

    public void setAccountInfo(PluginInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Registered once, from the first init call.
     */
    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                sdkActivityResumed = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sdkActivityResumed = false;
                // Cleared only if it is the same instance, so destroying an older activity leaves
                // a newer current one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }

                if (callbacks != null) {
                    // Removal goes by class name, so destroying any instance of a class drops the
                    // callback that another instance of it registered.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                sdkActivityResumed = false;
                activityStates.put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities that fail the filter never become current and are never marked
                // resumed.
                if (ActivityClassFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    sdkActivityResumed = true;
                    activityStates.put(activity.getClass().getCanonicalName(), Boolean.TRUE);
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                sdkActivityResumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sdkActivityResumed = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sdkActivityResumed = false;
            }
        });
    }
}
