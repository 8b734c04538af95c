/*
 * Routes the AnalyticsBase callbacks to the Umeng SDK: MobclickAgent handles sessions, pages,
 * events and profiles, and UMGameAgent handles levels, items, bonuses and payments.
 * applicationOnCreate pre-initialises the SDK with a manifest metadata value and the channel from
 * Utils. init runs UmengAnalytics.init once and sets inited. Activity lifecycle calls are dropped
 * until init has run, while page, event, game and profile calls are forwarded regardless. Every
 * event overload ends in the three-argument event, which builds the common parameter map and
 * reshapes it before sending.
 */
package com.talmetec.bridge;

import analytics.umeng.UmengAnalytics;
import app.stats.bridge.AnalyticsBase;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.DeviceUtils;
import app.util.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsBridge extends AnalyticsBase {
    public static final String TAG = null;
    /**
     * Set by init and checked only by onPause, onResume and onDestroy.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The metadata value read from the manifest is passed as the app key argument of preInit,
        // and the channel comes from Utils.getChannel.
        UMConfigure.preInit(application, DeviceUtils.getMetaData(application, TextDecoding.decode(new byte[]{}, 249)), Utils.getChannel());
    }

    @Override
    public boolean init(Context context) {
        // UmengAnalytics.init runs only on the first call. Later calls skip it, and every call
        // returns true.
        if (!inited) {
            UmengAnalytics.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited)
            return;
        // Activity destruction is reported to the SDK as onKillProcess.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast picks the HashMap overload over the String-label one, so null params go to
        // buildCommonParams.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int du) {
        // du is sent as the numeric value of the event.
        MobclickAgent.onEventValue(context, eventId, params, du);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // The result is assumed to be non-null, since size() is called on it below without a
        // check.
        HashMap commonParams = UmengAnalytics.buildCommonParams(params);
        String TAG = TextDecoding.decode(new byte[]{}, 2);
        Logger.info(TAG, TextDecoding.decode(new byte[]{}, 64) + eventId + StringDecoder.decode(new byte[]{}, 59) + commonParams);
        // For one specific event id, when the map holds a certain key, a string entry is read, an
        // entry is removed, and an integer is stored, each under its own decoded key. parseInt
        // runs after the remove, so a null or non-numeric value throws into the catch with the
        // removed entry already gone and nothing added.
        if (TextUtils.equals(eventId, TextDecoding.decode(new byte[]{}, 77)) && commonParams.containsKey(StringDecoder.decode(new byte[]{}, 109))) {
            try {
                String payedString = (String) commonParams.get(TextDecoding.decode(new byte[]{}, 60));
                commonParams.remove(TextDecoding.decode(new byte[]{}, 30));
                commonParams.put(StringDecoder.decode(new byte[]{}, 145), Integer.parseInt(payedString));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The filtered id is used as the event label for both send paths.
        String eventLabel = UmengAnalytics.filterChars(eventId);
        Logger.info(StringDecoder.decode(new byte[]{}, 224), TextDecoding.decode(new byte[]{}, 161) + eventLabel);
        // An empty map is sent as a plain onEvent, and any other map as onEventObject with the
        // parameters.
        if (commonParams.size() == 0) {
            MobclickAgent.onEvent(context, eventLabel);
        } else {
            MobclickAgent.onEventObject(context, eventLabel, commonParams);
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String status) {
        // status is accepted for the interface but not passed on, and failcode below is handled
        // the same way.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String failcode) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String triggerWay, int item, double amount, int ts) {
        UMGameAgent.bonus(triggerWay, item, amount, ts);
    }

    @Override
    public void bonus(double amount, int ts) {
        UMGameAgent.bonus(amount, ts);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself, so event(ctx, "login", "wx") sends the
        // map {"login": "wx"}.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(eventId, label);
        event(context, eventId, params);
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    /**
     * Maps a source code into the SDK's payment-source range. Codes 1 to 29 shift up by 20, so 5
     * becomes 25. Codes 100 to 149 shift down by 50, so 120 becomes 70. Every other code becomes
     * 1.
     */
    private static int convertPayType(int payType) {
        int ret = 1;
        if (payType >= 1 && payType <= 29) {
            ret = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            ret = payType + 50 - 100;
        }
        if (ret <= 0 || ret >= 100)
            return 1;
        return ret;
    }

    @Override
    public void pay(double iap, String triggerWay, int item, double iamount, int ts) {
        // The ts argument is the one converted to a payment source, not item.
        UMGameAgent.pay(iap, triggerWay, item, iamount, convertPayType(ts));
    }

    @Override
    public void profileSignIn(String ID) {
        MobclickAgent.onProfileSignIn(ID);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void setOpenGLContext(GL10 openGLContext) {
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    /**
     * Returns two slots holding the general device id and the MAC address. A null context, or any
     * exception while reading, leaves the slots null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

}
