/*
 * Tracks one payment or login request at a time and sends it either to the installed client app or
 * back into the SDK's own pay and login calls. Each entry point (startPayWithCode,
 * startPayWithInfo, launchCashier) first clears the stored request, checks the client's version
 * code against fixed thresholds and config values, then records the activity, pay info and
 * callback in shared fields. Failures go through handleFailure, which either jumps to a client
 * page or finishes the request. onPayCompleted and onActivityResumed later replay the stored
 * request through dispatchPayResult, which selects the SDK call by payType and then clears the
 * state.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.PayPrefs;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.pluginlink.PluginServiceManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * Payment flow state machine and chain flags.
 */
public class PayFlowController {
    /**
     * Ability keys passed to CommandClient.checkApkAbility by the supports* methods.
     */
    static final String ABILITY_SECRETARY = "secretary";
    static final String ABILITY_COOL_LIGHT = "coolLight";
    static final String ABILITY_VIBRATE = "vibrate";

    /**
     * Application context kept so version lookups, toasts and PayPrefs do not depend on the
     * activity that started the flow.
     */
    private final Context appContext;

    /**
     * Selects what dispatchPayResult and finishWithError do: -1 none, 0 set by startPayWithCode
     * (replays as startLogin), 1 by startPayWithInfo (replays as pay), 2 by launchCashier (replays
     * as payWithType).
     */
    private int payType = -1;
    /**
     * Guard for startPayWithInfo; a second call returns true while this is set.
     */
    private boolean isPaying = false;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Only launchCashier sets this; it is passed on to payWithType in the type 2 branch of
     * dispatchPayResult.
     */
    private int payCode = -1;
    private Activity activity;
    /**
     * Guard for startPayWithCode, cleared by resetFlags or by the type 0 branch of
     * finishWithError.
     */
    private boolean isJumpPending = false;
    /**
     * Set by onPayCompleted on success and consumed by onActivityResumed; resetState leaves it
     * alone, so each entry point clears it explicitly.
     */
    private boolean isResultPending = false;

    public PayFlowController(Context context) {
        appContext = context.getApplicationContext();
    }
    /**
     * Clears the stored request fields unconditionally, but resets isJumpPending and isPaying only
     * when the looked-up package reports a version code of 0 or less; otherwise the in-progress
     * guards survive into the next call.
     */
    private void resetState() {
        payType = -1;
        payInfo = null;
        callback = null;
        payCode = -1;
        activity = null;
        if (Helpers.getAppVersionCode(appContext, TextDecoding.decode(new byte[]{}, 38)) > 0) {
            return;
        }
        resetFlags();
    }

    /**
     * True when the installed client is older than version 600 on a vivo device.
     */
    private boolean isLegacyVivoPay() {
        int versionCode = Helpers.getAppVersionCode(appContext, TextDecoding.decode(new byte[]{}, 41));
        if (versionCode < 0) {
            return false;
        }
        boolean isLowVersion = versionCode < 600;
        boolean isVivoMobile = Helpers.isVivoMobile();
        return isLowVersion && isVivoMobile;
    }

    public void resetFlags() {
        isJumpPending = false;
        isPaying = false;
    }

    /**
     * Returns true when it leaves the request alone (already pending, legacy client, or version
     * below 600), and false once it has sent a jump command or started failure handling.
     */
    public boolean startPayWithCode(Activity activity, int payCode) {
        String startParams = TextDecoding.decode(new byte[]{}, 239) + payCode + StringDecoder.decode(new byte[]{}, 248) + activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 99), startParams);
        // resetState runs before the isJumpPending check, so the guard only blocks a repeat call
        // when resetState kept the flags.
        resetState();
        isResultPending = false;

        if (isJumpPending || isLegacyVivoPay()) {
            return true;
        }
        isJumpPending = true;
        payType = 0;
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 207));
        // An empty or unparsable config value leaves code at -1, so the versionCode >= code clause
        // then passes for any installed version.
        String payVer = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 152), "");
        boolean isMobile = Boolean.parseBoolean((ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 121), "")));
        int code = -1;
        if (!TextUtils.isEmpty(payVer)) {
            try {
                code = Integer.parseInt(payVer);
            } catch (Exception e) {
                LOG.e(TextDecoding.decode(new byte[]{}, 201), TextDecoding.decode(new byte[]{}, 204), e);
            }
        }

        // Gate, traced: payCode 0 needs version 9 or more, payCode 2 needs 600 or more; a non-vivo
        // device needs 600 or more and, when the mobile flag is true, at least the configured
        // version. Example: non-vivo, version 700, configured 800, flag true fails the last clause
        // and goes to handleFailure.
        if (versionCode >= 0 && (payCode != 0 || versionCode >= 9) && (payCode != 2 || versionCode >= 600)
                && (Helpers.isVivoMobile() || versionCode >= 600)
                && (Helpers.isVivoMobile() || versionCode >= code || !isMobile)) {
            if (versionCode < 600) {
                LOG.i(TextDecoding.decode(new byte[]{}, 132), TextDecoding.decode(new byte[]{}, 196));
                return true;
            } else if (versionCode >= 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 118), TextDecoding.decode(new byte[]{}, 3));
                sendJumpCommand(activity);
            }
        } else {
            handleFailure(0, true);
            LOG.i(TextDecoding.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 146));
        }
        return false;
    }

    /**
     * Sets activity first so that handleFailure has an activity to jump from when the version is
     * below 3370.
     */
    public boolean ensureMinVersion(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, TextDecoding.decode(new byte[]{}, 53));
        if (versionCode < 3370) {
            handleFailure(0, true);
            return false;
        }
        return true;
    }

    public boolean hasPayAbility() {
        boolean hasPayAbility = false;
        // The result is exactly the boolean from checkApkAbility; the local variable adds no other
        // condition.
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 240))) {
            hasPayAbility = true;
        }
        return hasPayAbility;
    }

    public boolean hasSecondaryAbility() {
        boolean hasSecondaryAbility = false;
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 68))) {
            hasSecondaryAbility = true;
        }
        return hasSecondaryAbility;
    }

    public boolean hasTertiaryAbility() {
        boolean hasTertiaryAbility = false;
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 228))) {
            hasTertiaryAbility = true;
        }
        return hasTertiaryAbility;
    }

    public boolean supportsSecretary() {
        return CommandClient.getInstance().checkApkAbility(ABILITY_SECRETARY);
    }

    public boolean supportsCoolLight() {
        return CommandClient.getInstance().checkApkAbility(ABILITY_COOL_LIGHT);
    }

    public boolean supportsVibrate() {
        return CommandClient.getInstance().checkApkAbility(ABILITY_VIBRATE);
    }

    /**
     * Replays a successful result once, on the first resume after onPayCompleted, and always
     * clears the pending flag afterwards.
     */
    public void onActivityResumed() {
        LOG.i(TextDecoding.decode(new byte[]{}, 72), TextDecoding.decode(new byte[]{}, 240) + payType + StringDecoder.decode(new byte[]{}, 147) + isResultPending);
        if (isResultPending) {
            dispatchPayResult();
        }
        isResultPending = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command id 25 is sent to the server under the calling activity's package name.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * With no activity stored, it logs and returns without calling resetState, so payType and
     * payInfo stay set.
     */
    private void dispatchPayResult() {
        LOG.i(StringDecoder.decode(new byte[]{}, 248), TextDecoding.decode(new byte[]{}, 112) + payType);
        if (activity == null) {
            LOG.e(TextDecoding.decode(new byte[]{}, 73), TextDecoding.decode(new byte[]{}, 183));
            return;
        }
        switch (payType) {
            case 2: {
                UnionSdkManager.getInstance().payWithType(activity, payInfo, callback, payCode);
                break;
            }
            case 1: {
                UnionSdkManager.getInstance().pay(activity, payInfo, callback);
                break;
            }
            case 0: {
                UnionSdkManager.getInstance().startLogin(activity);
                break;
            }
            default:
                break;
        }
        // Clears the request after replaying it, so a second dispatch without a new entry call
        // finds activity null and only logs.
        resetState();
    }

    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payCode) {
        resetState();
        isResultPending = false;
        // canStartPayType returns true for pay code 0 on a vivo device with a client version from
        // 9 to 599, and then the request is left to the caller.
        if (isPaying || canStartPayType(payCode)) {
            return true;
        }
        isPaying = true;
        payType = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
        int versionCode = Helpers.getAppVersionCode(appContext, TextDecoding.decode(new byte[]{}, 160));
        String payVer = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 202), "");
        boolean isMobile = Boolean.parseBoolean((ConfigManager.getInstance().getString(TextDecoding.decode(new byte[]{}, 240), "")));
        int code = -1;
        if (!TextUtils.isEmpty(payVer)) {
            try {
                code = Integer.parseInt(payVer);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 79), TextDecoding.decode(new byte[]{}, 33), e);
            }
        }

        // Order features need newer clients: a non-empty CP order number requires version 1800 and
        // withhold pay requires 2110. For example, an order number with version 1700 goes straight
        // to handleFailure before the general gate is checked.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800)
                || (payInfo.isWithHoldPay() && versionCode < 2110))) {
            handleFailure(0, true);
        } else if (versionCode >= 0 && (payCode != 0 || versionCode >= 9) && (payCode != 2 || versionCode >= 600)
                && (Helpers.isVivoMobile() || versionCode >= 600)
                && (Helpers.isVivoMobile() || versionCode >= code || !isMobile)) {
            if (versionCode < 600) {
                LOG.i(StringDecoder.decode(new byte[]{}, 125), TextDecoding.decode(new byte[]{}, 170));
                return true;
            } else if (versionCode >= 600) {
                LOG.i(TextDecoding.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 219));
                sendJumpCommand(activity);
            }
        } else {
            handleFailure(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 226), TextDecoding.decode(new byte[]{}, 11));
        }
        return false;
    }

    /**
     * Same pattern as ensureMinVersion with a threshold of 4200: the activity is stored before any
     * failure jump.
     */
    public boolean checkSupportForPay(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 188));
        if (versionCode < 4200) {
            handleFailure(0, true);
            return false;
        }
        return true;
    }

    public boolean supportsVersion5320(Context context) {
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 15));
        return versionCode >= 5320;
    }

    /**
     * The versionCode parameter is not read; the installed version is looked up again. The flow
     * continues only when at least one old-client condition marks it compatible and a current
     * activity exists; otherwise it returns true without storing anything.
     */
    public boolean launchCashier(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payCode, int versionCode, boolean supportsWechat) {
        resetState();
        isResultPending = false;
        int appVersionCode = Helpers.getAppVersionCode(appContext, TextDecoding.decode(new byte[]{}, 18));
        LOG.i(TextDecoding.decode(new byte[]{}, 23), TextDecoding.decode(new byte[]{}, 177) + appVersionCode);
        boolean compatible = false;
        if (info != null && !TextUtils.isEmpty(info.getCpOrderNo()) && appVersionCode < 1800) {
            compatible = true;
        }
        // Any version below 21, including a negative code, marks it compatible.
        if (appVersionCode < 21) {
            compatible = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            compatible = true;
        }
        // Example: WeChat support with client version 1400 sets compatible, while 1500 or more
        // leaves it false unless another rule matched.
        if (supportsWechat && appVersionCode < 1500) {
            compatible = true;
        }
        Activity currentActivity = UnionSdkManager.getInstance().getCurrentActivity();
        if (!compatible || currentActivity == null) {
            LOG.w(TextDecoding.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 182) + compatible + TextDecoding.decode(new byte[]{}, 44) + currentActivity);
            return true;
        }
        payType = 2;
        this.activity = activity;
        payInfo = info;
        this.callback = callback;
        this.payCode = payCode;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 0), String.valueOf(26));
        params.put(TextDecoding.decode(new byte[]{}, 99), String.valueOf(true));
        String url = UrlHelpers.appendParams(TextDecoding.decode(new byte[]{}, 102), params);
        // The jump uses the SDK's current activity, not the activity argument, which is only
        // stored for the later dispatch.
        JumpUtils.jumpToClientActivity(currentActivity, url, appContext.getPackageName(), null);
        return false;
    }

    /**
     * Scenarios 0 and 101 jump to a client page carrying showError unless the stored activity is
     * finishing; any other scenario, or a finishing activity, ends the request right away, as an
     * error when showError is true and as a replay when it is false.
     */
    public void handleFailure(int scenario, boolean showError) {
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 168));
            return;
        }
        boolean isFinishing = activity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 215) + scenario + StringDecoder.decode(new byte[]{}, 24) + showError + TextDecoding.decode(new byte[]{}, 26) + payType + TextDecoding.decode(new byte[]{}, 7) + isFinishing);
        if (!isFinishing && (scenario == 0 || scenario == 101)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextDecoding.decode(new byte[]{}, 198), String.valueOf(26));
            params.put(TextDecoding.decode(new byte[]{}, 47), String.valueOf(showError));
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 0), params);
            JumpUtils.jumpToClientActivity(activity, url, appContext.getPackageName(), null);
        } else {
            if (showError) {
                finishWithError();
            } else {
                dispatchPayResult();
            }
        }
    }

    /**
     * The scenario is only logged. On success with a PluginServiceManager login state the result
     * is dispatched at once, which clears activity, and isResultPending is still set for the next
     * resume.
     */
    public void onPayCompleted(boolean success, boolean canceled, int scenario) {
        LOG.i(TextDecoding.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 32) + success + StringDecoder.decode(new byte[]{}, 224) + canceled + StringDecoder.decode(new byte[]{}, 6) + scenario);
        if (success) {
            if (UnionSdkManager.getInstance().getLoginState() instanceof PluginServiceManager) {
                dispatchPayResult();
            }
            isResultPending = true;
            return;
        }
        if (canceled) {
            finishWithError();
        } else {
            dispatchPayResult();
        }
        // The last-pay time is recorded only for non-canceled failures; success returns earlier,
        // so it never reaches this step.
        if (!canceled) {
            PayPrefs.getInstance(appContext).setLastTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports failure code -1 to the stored callback for pay types 1 and 2, or an account change
     * for type 0, shows a toast, and then clears the request through resetState.
     */
    private void finishWithError() {
        switch (payType) {
            case 2: {
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(appContext, TextDecoding.decode(new byte[]{}, 189), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                // Only the type 1 branch clears isPaying and only the type 0 branch clears
                // isJumpPending; type 2 relies on resetState for flag clearing.
                isPaying = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 226), Toast.LENGTH_SHORT).show();
                break;
            }
            case 0: {
                UnionSdkManager.getInstance().notifyAccountChanged(StringDecoder.decode(new byte[]{}, 223));
                isJumpPending = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 244), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
        resetState();
    }

    /**
     * True for pay code 0 when a vivo device has a client version from 9 up to below 600.
     */
    private boolean canStartPayType(int payCode) {
        int versionCode = Helpers.getAppVersionCode(appContext, TextDecoding.decode(new byte[]{}, 142));
        // A negative version code never blocks the pay request here.
        if (versionCode < 0) {
            return false;
        }
        boolean lowVersionGuard = payCode == 0
                && versionCode < 600
                && versionCode >= 9
                && Helpers.isVivoMobile();
        return lowVersionGuard;
    }

}
