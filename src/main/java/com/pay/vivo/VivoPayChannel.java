/*
 * Connects the vivo union SDK to the app's payment framework as one payment channel. init
 * registers the order-query listener, starts the SDK login listener and fetches channel info. It
 * also wires the market, exit and process-kill callbacks into PayManager, and starts a 200 ms
 * polling task whose stop runs startLogin. pay stores the order in currentOrder and runs a
 * PayOrderTask, which either logs in first (onLogin then restarts the payment) or signs the order
 * and calls payV2. Results come back through payCallback or onActivityResult, which set a status
 * on currentOrder and call onPayFinish; paying marks the window between pay and onPayFinish.
 * Successful payments are tagged in OrderManager so orderQueryCallback can later report them
 * complete to vivo.
 */
package com.pay.vivo;

import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.MainHandler;
import app.di.command.LoginCallback;
import app.util.MainThreadUtils;
import app.util.MmkvStore;
import com.vivo.mobilead.util.NetworkUtil;
import app.util.PrefsStore;
import app.util.Logger;
import pay.order.OrderManager;
import pay.order.PayManager;
import pay.order.PaymentParams;
import sdk.base.pay.core.StatReporter;
import sdk.base.pay.listener.OrderQueryListener;
import sdk.base.pay.model.OrderInfo;
import sdk.base.pay.model.QueryResult;
import sdk.base.pay.model.StatEvent;
import app.model2.Tag;
import sdk.base.pay.privacy.util.PrivacyHelper;
import sdk.base.pay.support.CommandRunner;
import app.hook.ParamSigner;
import app.hook.PollTask;
import sdk.base.pay.support.callback.DialogCallback;
import app.account.session.UnionSdkManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.game.stats.hub.EventHub;
import com.android.hgj.inapp.IInApp;
import com.sdk.bridge.SdkFacade;
import com.oOO.OoO.payment.BasePayment;
import com.sztz.agh.device.info.util.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vivo 渠道支付实现
 */
public class VivoPayChannel extends BasePayment {

    public final String payChannelTag = TextDecoding.decode(new byte[]{}, 138);
    public final String payChannelSecret = TextDecoding.decode(new byte[]{}, 122);

    /**
     * Fixed channel identifier handed out by getPayType.
     */
    public final int payType = 107;
    /**
     * Fixed attribute value handed out by getPayAttribute.
     */
    public final int payAttribute = 3;
    /**
     * Set to true by PayOrderTask.startPay when no uid is stored and a login must come first;
     * onLogin checks it and restarts the payment. init resets it to false.
     */
    public boolean loggedIn;
    /**
     * Set by onLogin and onLoginCancel; the 15 s retry in startLogin calls the SDK login again
     * only while this is still false.
     */
    public boolean loginCompleted;
    /**
     * Order in progress, assigned by pay and overwritten by each new call. PayOrderTask,
     * buildOrderNumber, payCallback, onActivityResult and onResume all read it, so a PayOrderTask
     * must not be built before pay has set it.
     */
    public PaymentParams currentOrder = null;
    /**
     * Counts onResume calls; only the first one schedules the missing-order query.
     */
    public int resumeCount = 0;
    /**
     * Boxed flag, true from pay until onPayFinish; onResume uses it to detect a return to the game
     * with no payment result yet.
     */
    public Boolean paying = false;
    /**
     * Single-thread scheduler that runs pollTask at a fixed delay.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Created on the first login cancel and reused on later cancels.
     */
    public CommandRunner floatWindow;
    /**
     * Builds the CP order number by concatenating several parts: a date-formatted timestamp, the
     * last three digits of the epoch millis, and up to four characters of a formatted random
     * value. Two separator-prefixed device values follow, plus the order's pay type when it is
     * nonzero. Each call gives a new value because the time and random parts change.
     */
    public final String buildOrderNumber() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 154));
        long millis = System.currentTimeMillis();
        String millisStr = String.valueOf(millis);
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date(millis)));
        // Millisecond part of the same instant: for 1700000000123 this appends "123".
        sb.append(millisStr.substring(millisStr.length() - 3, millisStr.length()));
        // Masking with 0xFFFFFFFFL widens the int to a non-negative long in 0..4294967295, so the
        // formatted value never carries a minus sign.
        String randomHex = String.format(TextDecoding.decode(new byte[]{}, 97), new Random().nextInt() & 0xFFFFFFFFL);
        // Math.min keeps substring from throwing when the formatted value is shorter than four
        // characters.
        sb.append(randomHex.substring(0, Math.min(4, randomHex.length())));
        sb.append(TextDecoding.decode(new byte[]{}, 53));
        sb.append(Utils.getOrderSuffix());
        sb.append(TextDecoding.decode(new byte[]{}, 67));
        sb.append(Utils.getOrderChannel());
        // Dereferences currentOrder, so this needs pay to have run; a pay type of 0 leaves the
        // trailing segment out.
        if (currentOrder.getPayType() != 0) {
            sb.append(TextDecoding.decode(new byte[]{}, 4));
            sb.append(currentOrder.getPayType());
        }
        return sb.toString();
    }

    /**
     * Registered as PayManager's open-market callback. Builds an intent whose URI embeds the app's
     * package name twice, adds one string extra, and starts it from the current activity.
     */
    public final void openMarket() {
        Activity activity = AdManager.getInstance().getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 52));
        intent.setData(Uri.parse(TextDecoding.decode(new byte[]{}, 52) + activity.getPackageName() + TextDecoding.decode(new byte[]{}, 243) + activity.getPackageName()));
        intent.putExtra(TextDecoding.decode(new byte[]{}, 201), TextDecoding.decode(new byte[]{}, 97));
        activity.startActivity(intent);
    }

    /**
     * Asks vivo for missing order results for the stored uid. It runs five seconds after the first
     * resume and when payV2 reports -100. An empty uid is only logged, and the query is still sent
     * with it.
     */
    public final void queryMissingOrders() {
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 168), TextDecoding.decode(new byte[]{}, 191));
        String uid = readStoredUid();
        if (TextUtils.isEmpty(uid)) {
            Logger.info(StringDecoder.decode(new byte[]{}, 213), TextDecoding.decode(new byte[]{}, 217));
        }
        VivoUnionSDK.queryMissOrderResult(uid);
    }

    {
        // 解码结果未被使用
        TextDecoding.decode(new byte[]{}, 101);
    }

    /**
     * Added to AdManager by startOrderPolling. Any result code requests pollTask to stop, and the
     * stop listener set there then runs startLogin.
     */
    public AdManager.ResultCallback loginCallback = new AdManager.ResultCallback() {
        @Override
        public void onResult(int i) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 107));
            pollTask.setStopRequested(true);
        }
    };

    /**
     * PrefsStore is initialised with the current activity before the two PayManager callbacks are
     * registered.
     */
    public final void registerExitCallbacks(Context appCtx) {
        PrefsStore.init(AdManager.getInstance().getActivity());

        PayManager.getManager().setOpenMarketCallback(new Runnable() {
            @Override
            public void run() {
                openMarket();
            }
        });

        PayManager.getManager().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 219), TextDecoding.decode(new byte[]{}, 104));
                // Posted to the UI thread so the vivo exit dialog is shown from the main thread,
                // whichever thread runs the PayManager callback.
                AdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(AdManager.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 6), TextDecoding.decode(new byte[]{}, 116));
                            }

                            @Override
                            public void onExitConfirm() {
                                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 114), TextDecoding.decode(new byte[]{}, 190));
                                // exitGame is used only when the session is invalid and privacy
                                // has not been agreed. Otherwise the game is finished and the app
                                // is closed through PrivacyHelper.
                                if (!UnionSdkManager.getInstance().isSessionValid() && !PrivacyHelper.isAgreed()) {
                                    PayManager.getManager().exitGame();
                                } else {
                                    PayManager.getManager().finishGame();
                                    PrivacyHelper.exitApp(AdManager.getInstance().getActivity());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void reportUserGameInfo(String data, String extraData, int roleLevel, String roleName, String vipLevel,
                                   String currencyName, int consumeType, int totalChargeYuan, String roleId) {
        // Only data, roleLevel (as text) and extraData reach VivoRoleInfo; the two remaining slots
        // are empty strings and the other parameters are not passed on.
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(data, roleLevel + "", extraData, "", "");
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    /**
     * The event is first saved and then sent, both through the StatReporter singleton.
     */
    public void postStatEvent(String name, int code) {
        StatEvent statEvent = new StatEvent(name, code);
        StatReporter.getInstance().saveEvent(statEvent);
        StatReporter.getInstance().sendEvent(statEvent);
    }

    /**
     * Sends the login event with a status label and an age bracket, and can fire up to two extra
     * events first. The label is one of three constants: verified wins, otherwise agreed privacy
     * (which also fires its own event), otherwise the default. Example: verified=false, age=16,
     * agreed=true fires the privacy event, then the minor event, then the login event with age
     * "16".
     */
    public final void reportLogin(boolean verified, int age) {
        String uid = StringDecoder.decode(new byte[]{}, 240);
        boolean isOnline = PrivacyHelper.isAgreed();
        if (verified) {
            uid = StringDecoder.decode(new byte[]{}, 74);
        } else if (isOnline) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 25), TextDecoding.decode(new byte[]{}, 94));
            EventHub.getInstance().event(AdManager.getInstance().getContext(),
                    TextDecoding.decode(new byte[]{}, 81));
            uid = StringDecoder.decode(new byte[]{}, 161);
        }

        String realNameAge = TextDecoding.decode(new byte[]{}, 159);
        // Age 18 or more takes the adult bracket regardless of privacy state.
        if (age >= 18) {
            realNameAge = StringDecoder.decode(new byte[]{}, 198);
        } else if (age < 18 && age > 0 && isOnline) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 198),
                    StringDecoder.decode(new byte[]{}, 24));

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 170));
            EventHub.getInstance().event(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 183), params);
            realNameAge = TextDecoding.decode(new byte[]{}, 169);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(TextDecoding.decode(new byte[]{}, 124), uid);
        params.put(TextDecoding.decode(new byte[]{}, 154), realNameAge);
        params.put(TextDecoding.decode(new byte[]{}, 155), TextDecoding.decode(new byte[]{}, 26));
        // Age 0 or negative leaves the age key out of the map.
        if (age > 0) {
            String ageText = String.valueOf(age);
            params.put(TextDecoding.decode(new byte[]{}, 157), ageText);
        }

        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 251));
        EventHub.getInstance().event(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 101), params);
    }

    /**
     * Asynchronous: on success the login report is sent before AdManager's real-name listener is
     * told; on failure only the listener is called.
     */
    public final void checkRealName() {
        VivoUnionSDK.getRealNameInfo(AdManager.getInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                AdManager.getInstance().realNameListener.onGetRealNameInfoFailed();
            }

            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                String result = StringDecoder.decode(new byte[]{}, 17) + verified + TextDecoding.decode(new byte[]{}, 149) + age;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 60), result);
                reportLogin(verified, age);
                AdManager.getInstance().realNameListener.onGetRealNameInfoSucc(verified, age);
            }
        });
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 66);
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * 定时轮询任务，收到登录结果回调后执行登录流程
     */
    public PollTask pollTask = new PollTask();

    /**
     * Registers loginCallback, then schedules pollTask with no initial delay and 200 ms between
     * the end of one run and the start of the next. The future is handed to the task, and the stop
     * listener makes startLogin run once polling ends.
     */
    public final void startOrderPolling() {
        AdManager.getInstance().addResultCallback(loginCallback);

        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(pollTask, 0L, 200L, TimeUnit.MILLISECONDS);

        pollTask.setFuture(future);
        pollTask.setListener(new PollTask.OnStopListener() {
            @Override
            public void onStop() {
                startLogin();
            }

        });
    }

    /**
     * Registers the login callback with UnionSdkManager. A successful login marks loginCompleted,
     * sends statistics, starts the real-name check, and stores orderNo2. It then resumes a payment
     * that was waiting for login.
     */
    public final void initLoginSdk() {
        Activity mainActivity = AdManager.getInstance().getActivity();
        UnionSdkManager.getInstance().login(mainActivity, new LoginCallback() {
            @Override
            public void onLogin(String orderNo, String orderNo2, String signature) {
                loginCompleted = true;
                // The extra event fires only when both orderNo2 and signature are non-empty.
                if (!TextUtils.isEmpty(orderNo2) && !TextUtils.isEmpty(signature)) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 5), TextDecoding.decode(new byte[]{}, 30));
                    EventHub.getInstance().event(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 155));
                }
                postStatEvent(TextDecoding.decode(new byte[]{}, 53), 0);
                checkRealName();
                saveOrderNo(orderNo2);
                // loggedIn was set by startPay when it had no uid, so the waiting payment restarts
                // here with a new PayOrderTask.
                if (loggedIn) {
                    PayOrderTask task = new PayOrderTask();
                    task.startPay();
                }
            }

            @Override
            public void onLogout(int code) {
                postStatEvent(TextDecoding.decode(new byte[]{}, 132), 1);
            }

            // Cancelling still counts as complete so the 15 s retry does not fire. Instead a
            // CommandRunner is shown with sdkCallback, whose confirm retries login and whose
            // cancel exits the app.
            @Override
            public void onLoginCancel() {
                postStatEvent(TextDecoding.decode(new byte[]{}, 153), 1);
                loginCompleted = true;
                if (floatWindow == null) {
                    floatWindow = new CommandRunner(AdManager.getInstance().getContext());
                }
                floatWindow.putOrderTag(sdkCallback);
                floatWindow.show();
            }
        });
    }

    public final void saveOrderNo(String orderNo2) {
        MmkvStore.getMMKV().putString(TextDecoding.decode(new byte[]{}, 30), orderNo2);
    }

    /**
     * Returns "" when nothing is stored, which callers test with TextUtils.isEmpty.
     */
    public final String readStoredUid() {
        String uid = MmkvStore.getMMKV().getString(TextDecoding.decode(new byte[]{}, 184), "");
        return uid;
    }

    /**
     * Registered as PayManager's kill callback; System.exit(0) runs only if killProcess has not
     * already ended the process.
     */
    public final void registerProcessKill() {
        PayManager.getManager().setKillProcessCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * 主动拉取 vivo 渠道参数，请求一次后持久化
     */
    public final void fetchChannelInfo() {
        // A true stored flag returns before any event or SDK call.
        boolean fetched = MmkvStore.getBoolean(TextDecoding.decode(new byte[]{}, 184), false);
        String result = StringDecoder.decode(new byte[]{}, 219) + fetched;
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 83), result);
        if (fetched)
            return;

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 202), TextDecoding.decode(new byte[]{}, 35));
        EventHub.getInstance().event(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 4));

        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String appId) {
                // The flag and the appId are written before the empty check, so an empty result is
                // still recorded. Only a non-empty appId is set as the UnionSdkManager token and
                // reported.
                MmkvStore.putBoolean(TextDecoding.decode(new byte[]{}, 156), true);
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 24), appId);
                String result = TextDecoding.decode(new byte[]{}, 65) + appId;
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 76), result);
                if (TextUtils.isEmpty(appId))
                    return;

                UnionSdkManager.getInstance().setToken(appId);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 172), TextDecoding.decode(new byte[]{}, 134));
                EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 224));
            }
        });
    }

    /**
     * A context that is not an IInApp only loads the fee info. Otherwise the full setup runs once,
     * and the return value depends only on initFeeInfo.
     */
    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (isInited())
            return true;
        // Set before the setup calls, so a repeated or nested init returns true at the isInited
        // check.
        mIsInited = true;
        loggedIn = false;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 249), TextDecoding.decode(new byte[]{}, 207));
        OrderManager.getInstance().addGlobalListener(orderQueryCallback);

        Application application = AdManager.getInstance().getApplication();

        // Privacy agreement is applied here only for an already valid session; startLogin applies
        // it again when the user has agreed.
        if (UnionSdkManager.getInstance().isSessionValid()) {
            UnionSdkManager.getInstance().handlePrivacyAgreement(application);
        }

        initLoginSdk();
        fetchChannelInfo();
        registerExitCallbacks(application);
        startOrderPolling();
        registerProcessKill();
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Logs in through vivo only when the device is online, the context passes isForeignActivity,
     * and privacy is agreed. Without agreement it may show a toast and always posts a stat event
     * with code 2.
     */
    public final void startLogin() {
        if (!NetworkUtil.isOnline(AdManager.getInstance().getContext())) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 83), TextDecoding.decode(new byte[]{}, 79));
            return;
        }
        if (isForeignActivity(AdManager.getInstance().getContext())) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 170));
            return;
        }

        boolean agreed = PrivacyHelper.isAgreed();
        String msg = StringDecoder.decode(new byte[]{}, 241) + agreed;
        Logger.info(StringDecoder.decode(new byte[]{}, 41), msg);

        if (agreed) {
            Application application = AdManager.getInstance().getApplication();

            UnionSdkManager.getInstance().handlePrivacyAgreement(application);
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 86), TextDecoding.decode(new byte[]{}, 167));
            EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 166));
            VivoUnionSDK.login(AdManager.getInstance().getActivity());

            // One retry after 15000 ms, skipped when onLogin or onLoginCancel has already set
            // loginCompleted.
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginCompleted) {
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 183), TextDecoding.decode(new byte[]{}, 196));
                        VivoUnionSDK.login(AdManager.getInstance().getActivity());
                    }
                }
            }, 15000L);
        } else {
            boolean manuallyClosed = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 245), false);
            // The toast is shown only for an invalid session and when the stored flag is false;
            // the posted runnable writes a flag afterwards.
            if (!UnionSdkManager.getInstance().isSessionValid() && !manuallyClosed) {
                MainThreadUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        SdkFacade.showToast(TextDecoding.decode(new byte[]{}, 145));
                        MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 79), true);
                    }
                });
            }
            postStatEvent(StringDecoder.decode(new byte[]{}, 73), 2);
        }
    }

    /**
     * Returns true when the context's class name equals neither the configured name nor the
     * launcher activity resolved by resolveMainActivityName. Example: context class equal to the
     * configured name gives matched=true, so the method returns false and startLogin goes on.
     */
    public final boolean isForeignActivity(Context context) {
        String mainActivityClass = AppConfig.getInstance().getLogLevel();
        String foregroundActivityClass = resolveMainActivityName(context);
        // A null context compares as "", which matches neither name.
        String actualActivity = context != null ? context.getClass().getName() : "";
        String info = TextDecoding.decode(new byte[]{}, 39)
                + mainActivityClass + StringDecoder.decode(new byte[]{}, 109)
                + actualActivity + StringDecoder.decode(new byte[]{}, 73)
                + foregroundActivityClass;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 220), info);
        boolean matched = mainActivityClass.equals(actualActivity) || foregroundActivityClass.equals(actualActivity);

        String matchMsg = StringDecoder.decode(new byte[]{}, 184) + matched;
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 220), matchMsg);
        return !matched;
    }

    /**
     * Resolves the app's activities for a decoded action and category within its own package, logs
     * each match, and returns the first match's activity class name. Returns null for a null
     * context or when the package info lookup fails.
     */
    public final String resolveMainActivityName(Context context) {
        if (context == null)
            return null;

        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkgInfo == null)
            return null;

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 236), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 37));
        intent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            String detail = StringDecoder.decode(new byte[]{}, 207) + info;
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 109), detail);
        }

        ResolveInfo resolveInfo = matches.iterator().next();
        if (resolveInfo != null) {
            String result = resolveInfo.activityInfo.name;
            return result;
        }
        return null;
    }

    /**
     * Handed to the CommandRunner shown after a login cancel: confirm reports an event and retries
     * the vivo login, cancel exits the app.
     */
    public DialogCallback sdkCallback = new DialogCallback() {
        @Override
        public void onConfirm() {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 8));
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 108), TextDecoding.decode(new byte[]{}, 123));
            EventHub.getInstance().event(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 170));
            VivoUnionSDK.login(AdManager.getInstance().getActivity());
        }

        @Override
        public void onCancel() {
            PrivacyHelper.exitApp(AdManager.getInstance().getActivity());
        }
    };

    @Override
    public void pay(Activity activity, PaymentParams payParams) {
        // Set before the init check, so the early failure still resets it through onPayFinish.
        this.paying = true;

        if (!isInited()) {
            // Status -2 is used both here, for an uninitialised channel, and by onResume when a
            // payment returns without a result.
            payParams.setStatus(-2);
            onPayFinish(payParams);
            return;
        }

        currentOrder = payParams;
        PayOrderTask task = new PayOrderTask();
        task.startPay();
    }

    /**
     * Clears paying before the base class handles the order, so the onResume check sees no pending
     * payment afterwards.
     */
    @Override
    public void onPayFinish(PaymentParams order) {
        paying = Boolean.FALSE;
        super.onPayFinish(order);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Counts every resume, but only the count of 1 triggers the delayed query, so it runs once
        // per instance.
        resumeCount++;
        if (resumeCount == 1) {
            // new Handler() binds to the calling thread's looper, here the activity's thread; the
            // query runs 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 231));
                    queryMissingOrders();
                }
            }, 5000L);
        }

        if (paying) {
            // A background thread waits 1000 ms and then checks again on the UI thread, giving
            // payCallback time to deliver a result first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-checked after the wait because payCallback or
                                // onActivityResult may already have finished the order and cleared
                                // paying.
                                if (paying && currentOrder != null) {
                                    currentOrder.setStatus(-2);
                                    onPayFinish(currentOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 44));
            // Calling equals on the constant handles a missing extra, since a null type just
            // compares false.
            if (TextDecoding.decode(new byte[]{}, 120).equals(type)) {
                PayManager.getManager().onExitIntent();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 107), TextDecoding.decode(new byte[]{}, 42));
        // Only request code 10086 is handled. A success flag gives status 0; failure with one
        // specific action gives status 2; any other failure gives status 1. Each case ends with
        // onPayFinish.
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(TextDecoding.decode(new byte[]{}, 87));
            String orderId = bundle.getString(TextDecoding.decode(new byte[]{}, 190));
            boolean success = bundle.getBoolean(StringDecoder.decode(new byte[]{}, 201));
            String action = bundle.getString(TextDecoding.decode(new byte[]{}, 77));
            bundle.getString(TextDecoding.decode(new byte[]{}, 111));
            if (success) {
                currentOrder.setStatus(0);
                currentOrder.setMessage(TextDecoding.decode(new byte[]{}, 235));
                onPayFinish(currentOrder);
                String result = TextDecoding.decode(new byte[]{}, 129) + orderId;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 78), result);
            } else {
                if (StringDecoder.decode(new byte[]{}, 112).equals(action)) {
                    String result = TextDecoding.decode(new byte[]{}, 147) + orderId;
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 182), result);
                    currentOrder.setStatus(2);
                    currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 222));
                    onPayFinish(currentOrder);
                } else {
                    String result = TextDecoding.decode(new byte[]{}, 236) + orderId;
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 200), result);
                    currentOrder.setStatus(1);
                    currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 74));
                    onPayFinish(currentOrder);
                }
            }
        }
    }

    /**
     * errorCode 0 gives status 0 and stores vivo's trans number under the trade number for later
     * completion reports. -1 gives status 2, and -100 queries missing orders and returns without
     * finishing the order, so paying stays true. Any other code gives status 1; every other branch
     * ends in onPayFinish.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {

        @Override
        public void onVivoPayResult(int errorCode, OrderResultInfo orderInfo) {
            String result = StringDecoder.decode(new byte[]{}, 93)
                    + orderInfo.getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 231) + errorCode;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 179), result);
            if (errorCode == 0) {
                currentOrder.setStatus(0);
                currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 198));
                String orderResult = StringDecoder.decode(new byte[]{}, 218) + currentOrder.getTradeNo();
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 243), orderResult);
                String tradeNo;
                // Falls back to "" when no order info was returned.
                if (orderInfo != null)
                    tradeNo = orderInfo.getTransNo();
                else
                    tradeNo = "";
                OrderManager.getInstance().saveToStore(TextDecoding.decode(new byte[]{}, 255), tradeNo);
                // Tag key is the app's trade number and value is vivo's trans number;
                // orderQueryCallback looks the tag up by order number and reports the value.
                Tag.Builder builder = new Tag.Builder();
                builder.withKey(currentOrder.getTradeNo());
                builder.withValue(tradeNo);
                Tag tag = builder.build();
                OrderManager.getInstance().putOrderTag(StringDecoder.decode(new byte[]{}, 26), tag);
            } else if (errorCode == -1) {
                String price = StringDecoder.decode(new byte[]{}, 54)
                        + (orderInfo != null ? orderInfo.getProductPrice() : TextDecoding.decode(new byte[]{}, 105));
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 66), price);
                currentOrder.setStatus(2);
                currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 161));
            } else if (errorCode == -100) {
                queryMissingOrders();
                return;
            } else {
                String price = TextDecoding.decode(new byte[]{}, 171)
                        + (orderInfo != null ? orderInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 253));
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 220), price);
                currentOrder.setStatus(1);
                currentOrder.setMessage(TextDecoding.decode(new byte[]{}, 104));
            }
            onPayFinish(currentOrder);
        }

    };
    /**
     * Registered globally in init. An unsuccessful query is ignored. A successful one looks up the
     * tag for the order number ("" when order is null), reports the stored trans number complete
     * to vivo, and removes it from both OrderManager stores.
     */
    public OrderQueryListener orderQueryCallback = new OrderQueryListener() {
        @Override
        public void onResult(QueryResult response, OrderInfo order) {
            String info = TextDecoding.decode(new byte[]{}, 217) + response.isSuccess();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 251), info);
            if (!response.isSuccess())
                return;

            String orderNumber = order != null ? order.getOrderNumber() : "";
            Tag tag = OrderManager.getInstance().findListener(TextDecoding.decode(new byte[]{}, 98), orderNumber);
            if (tag != null) {
                String uid = tag.getValue();
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 35), TextDecoding.decode(new byte[]{}, 233));
                // reportOrderComplete takes a list, so the single trans number is wrapped.
                List<String> list = Arrays.asList(uid);
                VivoUnionSDK.reportOrderComplete(list, true);
                OrderManager.getInstance().removeFromList(TextDecoding.decode(new byte[]{}, 247), uid);
                OrderManager.getInstance().removeListener(StringDecoder.decode(new byte[]{}, 238), uid);
            } else {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 148));
            }
        }
    };

    /**
     * 构建 VivoPayInfo 对象并发起支付
     */
    public class PayOrderTask {

        /**
         * Shown while startPay waits 500 ms and dismissed before the pay call.
         */
        public ProgressDialog loadingDialog;

        /**
         * Read from PayManager meta data in the constructor; used both in the signed map and in
         * VivoPayInfo.
         */
        public String appId;
        public String cpOrderNo;
        public String vivoSignature;
        /**
         * Meta value used as the key for ParamSigner.sign.
         */
        public String signSecret;

        /**
         * Reads currentOrder, so it needs pay to have set it. Order numbers of 64 characters or
         * more are cut to their first 60; a 63-character number is kept whole.
         */
        public PayOrderTask() {
            appId = PayManager.getManager().getMetaValue(StringDecoder.decode(new byte[]{}, 82));
            PayManager.getManager().getMetaValue(StringDecoder.decode(new byte[]{}, 104));
            signSecret = PayManager.getManager().getMetaValue(TextDecoding.decode(new byte[]{}, 62));
            cpOrderNo = VivoPayChannel.this.buildOrderNumber();
            if (cpOrderNo.length() >= 64)
                cpOrderNo = cpOrderNo.substring(0, 60);
            double priceYuan = Double.parseDouble(formatAmount(currentOrder.getRate()));
            String amount = "" + currentOrder.getRate();
            currentOrder.getSubject();
            currentOrder.getSubject();
            vivoSignature = null;
        }

        /**
         * Formats a cent amount with decoded prefixes and separators. 1 to 9 gives one prefix plus
         * the digit, and 10 to 99 gives another prefix plus the number. 100 and above gives yuan,
         * separator, jiao and fen; 0 or negative returns the fallback.
         */
        public final String formatAmount(int centAmount) {
            if (centAmount > 0 && centAmount < 10) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, 126)).append(centAmount);
                return sb.toString();
            } else if (centAmount < 10 || centAmount >= 100) {
                if (centAmount >= 100) {
                    int yuan = centAmount / 100;
                    // Example 1234: yuan = 12, jiao = 234 / 10 = 3, fen = 4, giving 12 + separator
                    // + "34".
                    int jiao = centAmount % 100 / 10;
                    int fen = centAmount % 10;
                    return yuan + TextDecoding.decode(new byte[]{}, 214) + jiao + fen;
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, 224)).append(centAmount);
                return sb.toString();
            }
            return StringDecoder.decode(new byte[]{}, 251);
        }

        /**
         * Without a stored uid, flags loggedIn and starts the vivo login, and onLogin later
         * restarts the payment. Otherwise shows the loading dialog and builds the notify URL.
         * After 500 ms it signs the order fields and calls payV2.
         */
        public void startPay() {
            String storedId = readStoredUid();
            String log = TextDecoding.decode(new byte[]{}, 74) + storedId;
            Logger.info(StringDecoder.decode(new byte[]{}, 23), log);
            if (TextUtils.isEmpty(storedId)) {
                Logger.info(TextDecoding.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 166));
                loggedIn = true;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 97), TextDecoding.decode(new byte[]{}, 145));
                EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 246));
                VivoUnionSDK.login(AdManager.getInstance().getActivity());
                return;
            }

            loadingDialog = ProgressDialog.show(AdManager.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 55));
            final String url = Utils.getNotifyUrl(StringDecoder.decode(new byte[]{}, 135), TextDecoding.decode(new byte[]{}, 212));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The uid is read again here, after the delay, and passed as the ext uid.
                    String uid = readStoredUid();
                    HashMap<String, String> signParams = new HashMap<>();
                    signParams.put(StringDecoder.decode(new byte[]{}, 254), appId);
                    signParams.put(TextDecoding.decode(new byte[]{}, 112), cpOrderNo);
                    signParams.put(TextDecoding.decode(new byte[]{}, 159), "" + currentOrder.getRate());
                    signParams.put(TextDecoding.decode(new byte[]{}, 134), currentOrder.getSubject());
                    signParams.put(StringDecoder.decode(new byte[]{}, 200), currentOrder.getSubject());
                    signParams.put(TextDecoding.decode(new byte[]{}, 210), url);

                    // A JSONException is only printed, so the ext info can be sent with fewer
                    // fields.
                    JSONObject extInfo = new JSONObject();
                    try {
                        extInfo.put(TextDecoding.decode(new byte[]{}, 14), Utils.getPrimaryExtra());
                        extInfo.put(TextDecoding.decode(new byte[]{}, 145), Utils.getSecondaryExtra());
                        extInfo.put(TextDecoding.decode(new byte[]{}, 189), currentOrder.getTradeNo());
                        extInfo.put(StringDecoder.decode(new byte[]{}, 122), currentOrder.getPayType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    signParams.put(StringDecoder.decode(new byte[]{}, 0), extInfo.toString());
                    String logInfo = TextDecoding.decode(new byte[]{}, 31) + extInfo.toString();
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 36), logInfo);
                    // The signature covers the map above; the builder below sends the same appId,
                    // order number, amount, subject, URL and ext JSON, so the two must be changed
                    // together.
                    vivoSignature = ParamSigner.sign(signParams, signSecret);
                    VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                    VivoPayInfo payInfo = builder
                            .setProductName(currentOrder.getSubject())
                            .setProductDesc(currentOrder.getSubject())
                            .setCpOrderNo(cpOrderNo)
                            .setNotifyUrl(url)
                            .setOrderAmount("" + currentOrder.getRate())
                            .setVivoSignature(vivoSignature)
                            .setAppId(appId)
                            .setExtInfo(extInfo.toString())
                            .setExtUid(uid)
                            .build();
                    String paramMsg = StringDecoder.decode(new byte[]{}, 168) + payInfo.toMapParams().toString();
                    Logger.debug(StringDecoder.decode(new byte[]{}, 230), paramMsg);
                    // The result is delivered to payCallback, which sets the status on
                    // currentOrder.
                    VivoUnionSDK.payV2(AdManager.getInstance().getActivity(), payInfo, payCallback);
                }
            }, 500L);
        }

    }

    /**
     * Static accessors that expose the instance's fields and methods to outside callers; each only
     * reads, writes or forwards.
     */
    public static boolean getLoggedIn(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.loggedIn;
    }

    /**
     * Setters return the value they assigned.
     */
    public static boolean setLoggedIn(VivoPayChannel vivoPayChannel, boolean value) {
        vivoPayChannel.loggedIn = value;
        return value;
    }

    public static boolean setLoginCompleted(VivoPayChannel vivoPayChannel, boolean value) {
        vivoPayChannel.loginCompleted = value;
        return value;
    }

    /**
     * Builds a fresh number on every call and needs currentOrder to be set.
     */
    public static String getOrderNumber(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.buildOrderNumber();
    }

    public static void invokeOpenMarket(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.openMarket();
    }

    public static void invokeRealNameCheck(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.checkRealName();
    }

    public static void invokeReportLogin(VivoPayChannel vivoPayChannel, boolean verified, int age) {
        vivoPayChannel.reportLogin(verified, age);
    }

    /**
     * Gives the same PollTask instance that startOrderPolling scheduled.
     */
    public static PollTask getPollTask(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.pollTask;
    }

    public static PaymentParams getCurrentOrder(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.currentOrder;
    }

    public static void invokeQueryMissingOrders(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.queryMissingOrders();
    }

    public static CommandRunner getFloatWindow(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.floatWindow;
    }

    /**
     * Replaces the window that onLoginCancel would otherwise create and reuse.
     */
    public static CommandRunner setFloatWindow(VivoPayChannel vivoPayChannel, CommandRunner window) {
        vivoPayChannel.floatWindow = window;
        return window;
    }

    public static void invokeSaveOrderNo(VivoPayChannel vivoPayChannel, String orderNo) {
        vivoPayChannel.saveOrderNo(orderNo);
    }

    public static void invokeStartLogin(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.startLogin();
    }

    public static String invokeReadStoredUid(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.readStoredUid();
    }

    public static DialogCallback getSdkCallback(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.sdkCallback;
    }

    public static boolean getLoginCompleted(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.loginCompleted;
    }

    public static VivoPayCallback getPayCallback(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.payCallback;
    }

    /**
     * Returns the boxed flag itself, true between pay and onPayFinish.
     */
    public static Boolean getPaying(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.paying;
    }
}
