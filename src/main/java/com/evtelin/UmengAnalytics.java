/*
 * Reports analytics to the Umeng SDK: init starts the analytics.umeng wrapper, both pay forms
 * forward to UMGameAgent, and the map form of event builds a parameter map for
 * MobclickAgent.onEventObject. That method picks an orderId from the scene, copies extraMap, adds
 * Utils values, converts the map with toUmengParams and names the event by whether an orderId was
 * found. The other event forms and every lifecycle hook do nothing.
 */
package com.evtelin;

import app.util.Logger;
import analytics.events.EventListener;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UmengAnalytics extends EventListener {
    private static final String placeholderKey = null;

    @Override
    public boolean init(Context context) {
        Logger.info(TextDecoding.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 223));
        // Setup is delegated to the analytics.umeng wrapper, and true is returned without checking
        // any result from it.
        analytics.umeng.UmengAnalytics.init(context);
        return true;
    }

    @Override
    public void event(Context context, String scene) {

    }

    @Override
    public void event(Context context, String scene, String description) {

    }

    @Override
    public void event(Context context, String scene, HashMap<String, String> extraMap) {
        HashMap pixelMap = new HashMap<>();
        String orderId = "";
        // Each matching scene picks one fixed orderId; a scene matching none leaves orderId empty,
        // so the event is later sent under the scene itself. A null scene throws
        // NullPointerException here.
        if (scene.equals(TextDecoding.decode(new byte[]{}, 214))) {
            orderId = StringDecoder.decode(new byte[]{}, 10);
        } else if (scene.equals(TextDecoding.decode(new byte[]{}, 194))) {
            orderId = TextDecoding.decode(new byte[]{}, 181);
        } else if (scene.equals(StringDecoder.decode(new byte[]{}, 43))) {
            orderId = TextDecoding.decode(new byte[]{}, 199);
        } else if (scene.equals(StringDecoder.decode(new byte[]{}, 11))) {
            orderId = TextDecoding.decode(new byte[]{}, 127);
        } else if (scene.equals(StringDecoder.decode(new byte[]{}, 239))) {
            orderId = StringDecoder.decode(new byte[]{}, 227);
        } else if (scene.equals(StringDecoder.decode(new byte[]{}, 234))) {
            orderId = TextDecoding.decode(new byte[]{}, 75);
        }
        // extraMap must be non-null; its entries are copied into pixelMap except for one key,
        // which is dropped.
        for (String key : extraMap.keySet()) {
            if (TextDecoding.decode(new byte[]{}, 74).equals(key)) {
                continue;
            }
            String value = extraMap.get(key);
            // numeric values are passed as integers when they parse
            if (key.contains(TextDecoding.decode(new byte[]{}, 78)) && !TextUtils.isEmpty(value)) {
                // Only keys containing the decoded marker and having a non-empty value are parsed:
                // "12" becomes Integer 12, while "1.5" or "12a" throws NumberFormatException and
                // is kept as the original string.
                try {
                    pixelMap.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    pixelMap.put(key, value);
                }
            } else {
                pixelMap.put(key, value);
            }
        }
        // These Utils values go in after the copy, so they replace any extraMap entry under the
        // same key; the last two are added only when non-empty.
        pixelMap.put(StringDecoder.decode(new byte[]{}, 105), Utils.getBaseParam());
        pixelMap.put(TextDecoding.decode(new byte[]{}, 49), Utils.getCommonParam());
        pixelMap.put(TextDecoding.decode(new byte[]{}, 229), Utils.getDefaultParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            pixelMap.put(TextDecoding.decode(new byte[]{}, 14), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            pixelMap.put(StringDecoder.decode(new byte[]{}, 79), Utils.getExtraParam());
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 139),
                TextDecoding.decode(new byte[]{}, 184) + scene + StringDecoder.decode(new byte[]{}, 235) + orderId + StringDecoder.decode(new byte[]{}, 39) + pixelMap);
        // The log above shows the map before conversion; only the converted map is sent.
        pixelMap = analytics.umeng.UmengAnalytics.toUmengParams(pixelMap);
        if (orderId.length() > 0) {
            // With an orderId, these three scenes send an additional event before the general one,
            // so each of them produces two events.
            if (scene.equals(TextDecoding.decode(new byte[]{}, 8)) || scene.equals(StringDecoder.decode(new byte[]{}, 67)) || scene.equals(StringDecoder.decode(new byte[]{}, 42))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 35) + extraMap.get(TextDecoding.decode(new byte[]{}, 239)) + StringDecoder.decode(new byte[]{}, 166) + orderId, pixelMap);
            }
            String channelId = extraMap.get(StringDecoder.decode(new byte[]{}, 233));
            // The name joins decoded parts, extraMap values and the orderId; an orderId containing
            // the decoded marker swaps channelId for a fixed string, and a missing map entry is
            // concatenated as "null".
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 74) + extraMap.get(TextDecoding.decode(new byte[]{}, 6)) + StringDecoder.decode(new byte[]{}, 141) + (orderId.contains(TextDecoding.decode(new byte[]{}, 197)) ? TextDecoding.decode(new byte[]{}, 63) : channelId) + TextDecoding.decode(new byte[]{}, 253) + orderId, pixelMap);
        } else {
            MobclickAgent.onEventObject(context, scene, pixelMap);
        }
    }

    @Override
    public void pay(double cash, double coin, int platform) {
        // Both pay forms pass their arguments unchanged to UMGameAgent.
        UMGameAgent.pay(cash, coin, platform);
    }

    @Override
    public void pay(double cash, String item, int quantity, double amount, int platform) {
        UMGameAgent.pay(cash, item, quantity, amount, platform);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }
}
