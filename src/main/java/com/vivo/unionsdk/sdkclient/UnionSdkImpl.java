/*
 * Implements the SDK client operations on top of BaseSdkClient, mostly by handing work to the
 * LoginManager, PayManager and PluginManager singletons and reporting events through StatReporter.
 * initSdk has to run first in the main process, because it stores the context, app id and init
 * time that exit, toasts and order handling read later. In another process it returns before
 * storing them. Several operations answer their callbacks at once with fixed values instead of
 * doing any work. Order queries need registerOrderResultEventHandler to have created the
 * MissOrderManager first. Real-name lookups go through RequestSender, with a parser that builds a
 * RealNameResult for the load callback.
 */
package com.vivo.unionsdk.sdkclient;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.sdkplugin.cache.PluginManager;
import com.vivo.sdkplugin.j.MissOrderManager;
import com.vivo.unionsdk.ReportManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.data.LoadCallback;
import com.vivo.unionsdk.data.LoadError;
import com.vivo.unionsdk.data.RequestSender;
import com.vivo.unionsdk.data.ResponseData;
import com.vivo.unionsdk.data.ResponseParser;
import com.vivo.unionsdk.net.CookieUtils;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnionSdkImpl extends BaseSdkClient {
    /**
     * Created only by registerOrderResultEventHandler; while it is null, reportOrderComplete does
     * nothing and queryOrderResult throws.
     */
    private MissOrderManager orderHandler;
    /**
     * Taken from initSdk's appCode and passed with both the miss-order report and the order query.
     */
    private String appId;

    /**
     * Wall-clock milliseconds taken at the end of the main-process setup in initSdk; exit
     * subtracts it from the current time. If initSdk never got that far it stays 0, so the
     * reported difference is the whole current time.
     */
    private long initTime;
    /**
     * Stored by initSdk; until then it is null and registerOrderResultEventHandler throws.
     */
    private Context context;

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        vivoCommunityCallback.onCommunityResult(false, "", "");
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        // The request parameters are the channel id and origin name from the plugin info for
        // ReportManager.packageName, plus the general account parameters that UrlHelpers adds.
        Map<String, String> params = new HashMap<>();
        PluginInfo pluginInfo = CookieUtils.parseTradeInfo(ReportManager.packageName);
        String channelId = pluginInfo.getId();
        params.put(TextDecoding.decode(new byte[]{}, 132), channelId);
        String comeFrom = pluginInfo.getName();
        params.put(TextDecoding.decode(new byte[]{}, 100), comeFrom);
        UrlHelpers.appendAccountGeneralParams(activity, params);
        // Success reaches the callback only when RealNameResult.isSuccess holds, so a 200 code
        // with age -1 still counts as a failure; load errors are also reported as a failure.
        final LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData response) {
                // The cast holds because the parser below returns only RealNameResult objects.
                final RealNameResult result = (RealNameResult) response;
                int age = result.getAge();
                if (result.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }
        };

        ResponseParser parser = new ResponseParser() {
            @Override
            public ResponseData parseData(JSONObject response) {
                RealNameResult result = new RealNameResult();
                // Both fields are read with JsonParser.getInt from two keys of the response
                // object.
                result.setResultCode(JsonParser.getInt(response, TextDecoding.decode(new byte[]{}, 193)));
                result.setAge(JsonParser.getInt(response, TextDecoding.decode(new byte[]{}, 28)));
                return result;
            }

            // The result code is checked later by RealNameResult.isSuccess, which requires 200.
            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };

        RequestSender.send(StringDecoder.decode(new byte[]{}, 81), params, loadCallback, parser);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Every jump type shows the same short toast, using the context stored by initSdk.
        Toast.makeText(context, TextDecoding.decode(new byte[]{}, 136), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback callback) {
        // Without an activity or a callback, no dialog is shown and nothing is reported.
        if (activity == null) {
            return;
        }
        if (callback == null) {
            return;
        }

        // setCancelable(false) and the outside-touch setting below leave the two buttons as the
        // only way to close the dialog.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity)
                .setTitle(TextDecoding.decode(new byte[]{}, 181))
                .setNegativeButton(TextDecoding.decode(new byte[]{}, 42), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and notifies the callback; nothing is
                        // cleared or reported.
                        dialog.cancel();
                        callback.onExitCancel();
                    }
                })
                .setPositiveButton(TextDecoding.decode(new byte[]{}, 14), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm notifies the callback, clears the PayManager state, then reports
                        // an exit event with the current time and the time elapsed since init.
                        dialog.cancel();
                        callback.onExitConfirm();
                        PayManager.getInstance().clear();
                        // time elapsed since initSdk, reported with the exit event
                        long elapsedInitMs = System.currentTimeMillis() - initTime;
                        HashMap<String, String> eventArgs = new HashMap<>();
                        eventArgs.put(TextDecoding.decode(new byte[]{}, 231), String.valueOf(System.currentTimeMillis()));
                        eventArgs.put(TextDecoding.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 140));
                        eventArgs.put(StringDecoder.decode(new byte[]{}, 14), String.valueOf(elapsedInitMs));
                        // Uses the context from initSdk, not the dialog's activity.
                        StatReporter.sendWithDefaults(eventArgs, context, 1, context.getPackageName(), null);
                    }
                }).setCancelable(false);
        AlertDialog dialog = exitDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Always reports the fixed status 3 without querying anything.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler is rejected with a RuntimeException; any other handler is told the
        // secretary is disabled, with code 4.
        if (handler == null) {
            throw new RuntimeException(TextDecoding.decode(new byte[]{}, 184));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    /**
     * Holds the parsed real-name response; the private constructor limits creation to
     * UnionSdkImpl, whose parser makes one per response.
     */
    public static class RealNameResult extends ResponseData {

        public int resultCode;

        public int age;

        private RealNameResult() {
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getAge() {
            return age;
        }

        /**
         * For example, code 200 with age 18 succeeds, while code 200 with age -1, or code 500 with
         * any age, fails.
         */
        public boolean isSuccess() {
            return resultCode == 200 && age != -1;
        }

    }

    @Override
    public void initSdk(Context context, String appCode, Map<String, String> platformInfo, SdkInitCallback sdkInitCallback, InitCallback binderInitCallback) {
        // The base call runs before the process check, which reads the inherited isOtherProcess
        // flag.
        super.initSdk(context, appCode, platformInfo, sdkInitCallback, binderInitCallback);
        // In another process the method only logs, so context, appId and initTime stay unset.
        if (isOtherProcess) {
            LOG.d(TextDecoding.decode(new byte[]{}, 157), TextDecoding.decode(new byte[]{}, 104));
            return;
        }
        // LoginManager is set up with the inherited configInfo before the context is stored and
        // PluginManager is set up.
        LoginManager.getInstance().init(context, configInfo);
        this.context = context;
        this.appId = appCode;
        PluginManager.getInstance().init(this.context);
        // Recorded after the managers are set up, so the exit event measures from this point.
        initTime = System.currentTimeMillis();
        HashMap<String, String> eventArgs = new HashMap<>();
        eventArgs.put(TextDecoding.decode(new byte[]{}, 166), String.valueOf(initTime));
        eventArgs.put(TextDecoding.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 15));
        eventArgs.put(TextDecoding.decode(new byte[]{}, 141), TextDecoding.decode(new byte[]{}, 212));
        // Sends the init event with the init time and two fixed fields.
        StatReporter.sendWithDefaults(eventArgs, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public PluginInfo getUserInfo(String openId) {
        // The openId argument is ignored; the result is whatever account info LoginManager
        // currently holds.
        return LoginManager.getInstance().getAccountInfo();
    }

    @Override
    public void login(final Activity activity) {
        // The login flow runs on a worker thread, through a LoginWorker that holds this client and
        // the activity.
        ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        LoginManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        // The pay type is forwarded; payV2 below calls startPay, which takes no type.
        PayManager.getInstance().startPayWithType(activity, payInfo, callback, payType);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().startPay(activity, payInfo, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo payInfo, VivoPayCallback callback) {
        // Recharge is answered at once with code -11 and a null second argument.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Throws when initSdk has not stored a context; the context argument is not used, only the
        // stored one.
        if (this.context == null) {
            throw new RuntimeException(TextDecoding.decode(new byte[]{}, 233));
        }
        if (isOtherProcess) {
            return;
        }
        // A new registration replaces any manager created earlier.
        orderHandler = new MissOrderManager(this.context, handler);
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void reportOrderComplete(List<String> orderIds, boolean result) {
        if (orderHandler == null) {
            return;
        }
        // The miss-order report is posted to the UI thread; the stat event below is built on the
        // calling thread without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportMissOrders(orderIds, appId);
            }
        });
        // Joins the ids with the decoded separator placed only between items, so ["a","b"] gives
        // a, separator, b; an empty list gives an empty string and no event.
        final StringBuilder orderString = new StringBuilder();
        for (int i = 0; i < orderIds.size(); i++) {
            orderString.append(orderIds.get(i));
            if (i < orderIds.size() - 1) {
                orderString.append(StringDecoder.decode(new byte[]{}, 179));
            }
        }

        // containsHandled decides which of the two event values is sent.
        boolean exists = orderHandler.containsHandled(orderIds);
        if (!TextUtils.isEmpty(orderString.toString())) {
            StatReporter.sendEvent(context, TextDecoding.decode(new byte[]{}, 95),
                    exists ? StringDecoder.decode(new byte[]{}, 63) : TextDecoding.decode(new byte[]{}, 56),
                    orderString.toString());
        }
    }

    @Override
    public void queryOrderResult(final String orderId) {
        // Unlike reportOrderComplete, calling this before registration throws instead of returning
        // quietly.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 6));
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The query runs on the UI thread; the stat event below is sent right after
                // posting it.
                orderHandler.requestOrderInfo(orderId, appId);
            }
        });
        StatReporter.sendEvent(context, StringDecoder.decode(new byte[]{}, 31));
    }
}
