/*
 * Hosts a payment prompt inside a BaseActivity, choosing between two TemplateDialog variants from
 * a pay-type parameter and reporting the outcome to AuthManager. onCreate picks and shows a dialog
 * and hooks its cancel event to finish the activity. Each button path sends a stat event through
 * report and then notifies success or a numeric failure code. The browser variant's clicked flag
 * blocks repeated browser launches until onResume clears it, and onResume can also end the flow
 * with code 102 when one parameter holds a particular value.
 */
package com.vivo.sdkplugin.dialog;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.order.OrderRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.module.bridge.SdkBridge;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.stat.StatReporter;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BaseActivity {
    /**
     * The dialog built in onCreate; it stays null when the pay type matches neither variant, which
     * onResume and the show step check for.
     */
    private TemplateDialog currentDialog;
    
    /**
     * Variant whose right button sends the user to an external browser and whose left button or
     * Back ends the flow with failure code 101.
     */
    public static class PayBrowserDialog extends TemplateDialog {
        public PayBrowserDialog(Context context) {
            super(context);
            initDialog();
        }
        
        public void initDialog() {
            setTitleText(StringDecoder.decode(new byte[]{}, 86));
            setContentText(StringDecoder.decode(new byte[]{}, 177));
            setRightButton(TextDecoding.decode(new byte[]{}, 207)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the browser only once until the flag is reset on resume
                    if (clicked) return;
                    clicked = true;
                    report(getContext(), TextDecoding.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 232));
                    // The host context is cast to Activity, so this dialog must be built with an
                    // Activity, as PayDialog.onCreate does.
                    Helpers.openByBrowser((Activity) getHostContext(), TextDecoding.decode(new byte[]{}, 231));
                }
            });
            setLeftButton(TextDecoding.decode(new byte[]{}, 52)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    report(getContext(), TextDecoding.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 47));
                    AuthManager.getInstance().notifyFailed(101);
                    // Cancelling, unlike dismissing, fires the cancel listener PayDialog installs,
                    // which finishes the activity.
                    cancel();
                }
            });
            LOG.d(TextDecoding.decode(new byte[]{}, 227), TextDecoding.decode(new byte[]{}, 120));
        }
        
        @Override
        public void onBackPressed() {
            // Dialog's default Back handling cancels a cancelable dialog, so the activity is
            // finished through the same listener before the failure is reported.
            super.onBackPressed();
            report(getContext(), TextDecoding.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 5));
            AuthManager.getInstance().notifyFailed(101);
        }
    }
    
    /**
     * Variant that requests order data and then starts payment through the SDK bridge; declining
     * or pressing Back ends the flow with failure code 106.
     */
    public static class PayConfirmDialog extends  TemplateDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            initDialog();
        }
        
        public void initDialog() {
            setTitleText(TextDecoding.decode(new byte[]{}, 137));
            setContentText(StringDecoder.decode(new byte[]{}, 141));
            setRightButton(TextDecoding.decode(new byte[]{}, 144)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    report(getContext(), TextDecoding.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 2));
                    // dismiss hides the dialog without firing the cancel listener, so PayDialog
                    // stays open while the order and payment calls run; each callback below later
                    // calls cancel to finish it.
                    dismiss();
                    OrderRequest orderParamsHelper = new OrderRequest();
                    // The order request is filled from AuthManager's stored parameters, and the
                    // host package name is passed along with it.
                    orderParamsHelper.setParams(AuthManager.getInstance().getParams());
                    UnionSdkManager.getInstance().bindPayCommandHandler(orderParamsHelper, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            // Without payment info the order step has failed, so code 105 is
                            // reported and cancel still closes the activity.
                            if (payInfo == null) {
                                AuthManager.getInstance().notifyFailed(105);
                                cancel();
                                return;
                            }
                            Activity activity2 = (Activity) getHostContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 21));
                            SdkBridge midHelper = SdkBridge.getInstance();
                            midHelper.getSdkApi().payV2(activity2, payInfo, new VivoPayCallback() {

                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
                                    // A result code of 0 counts as success; any other code is
                                    // forwarded unchanged, e.g. a result of 3 becomes
                                    // notifyFailed(3).
                                    if (resultCode == 0) {
                                        AuthManager.getInstance().notifySuccess();
                                    } else {
                                        AuthManager.getInstance().notifyFailed(resultCode);
                                    }
                                    // Runs on both outcomes so the already hidden dialog still
                                    // fires its cancel listener and PayDialog finishes.
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButton(TextDecoding.decode(new byte[]{}, 91)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    report(getContext(), TextDecoding.decode(new byte[]{}, 44), TextDecoding.decode(new byte[]{}, 38));
                    cancel();
                    AuthManager.getInstance().notifyFailed(106);
                }
            });
            LOG.d(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 127));
        }
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            report(getContext(), TextDecoding.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 125));
            AuthManager.getInstance().notifyFailed(106);
        }
    }
    
    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }
    
    /**
     * Sends one stat event that carries payResult as its single value.
     */
    public static void report(Context context, String string, String payResult) {
        StatReporter.sendEvent(context, string, new String[]{payResult});
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TextDecoding.decode(new byte[]{}, 110), TextDecoding.decode(new byte[]{}, 3));
        // Clears the browser guard so the browser button works again once the user comes back from
        // the browser.
        if (this.currentDialog != null) {
            this.currentDialog.resetClicked();
        }
        // When the keyed parameter equals the given value, the flow ends at once with code 102,
        // even while a dialog is showing; TextUtils.equals tolerates a missing key.
        if (TextUtils.equals(this.params.get(TextDecoding.decode(new byte[]{}, 177)), StringDecoder.decode(new byte[]{}, 127))) {
            this.finish();
            AuthManager.getInstance().notifyFailed(102);
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        String payType = this.params.get(StringDecoder.decode(new byte[]{}, 96));
        LOG.d(TextDecoding.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 224) + payType);
        // String.valueOf turns a missing pay type into the text "null", so hashCode below never
        // runs on a null reference.
        String payTypeKey = String.valueOf(payType);
        // Picks the dialog that matches the pay type
        int dialogIndex = -1;
        // The hash switch only narrows the candidates; equals then confirms the exact text, so a
        // different string with the same hash leaves dialogIndex at -1.
        switch (payTypeKey.hashCode()) {
            case 49:
                if (payTypeKey.equals(TextDecoding.decode(new byte[]{}, 54))) {
                    dialogIndex = 0;
                    break;
                }
                break;
            case 50:
                if (payTypeKey.equals(TextDecoding.decode(new byte[]{}, 125))) {
                    dialogIndex = 1;
                    break;
                }
                break;
            default:
        }
        // Each chosen dialog first sends its own stat event; an unmatched type finishes the
        // activity and reports code 107 without creating a dialog.
        switch (dialogIndex) {
            case 0:
                StatReporter.sendEvent(this.activity, StringDecoder.decode(new byte[]{}, 249), new String[0]);
                this.currentDialog = new PayBrowserDialog(this.activity);
                break;
            case 1:
                StatReporter.sendEvent(this.activity, StringDecoder.decode(new byte[]{}, 28), new String[0]);
                this.currentDialog = new PayConfirmDialog(this.activity);
                break;
            default:
                this.finish();
                AuthManager.getInstance().notifyFailed(107);
                break;
        }
        if (this.currentDialog != null) {
            // The buttons, Back and the payment callbacks all cancel the dialog, and each of those
            // paths ends here and closes the hosting activity.
            this.currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PayDialog.this.finish();
                }
            });
            this.currentDialog.show();
        }
    }
    
    @Override
    public boolean onBackPressed() {
        // Logs, then leaves Back handling to BaseActivity.
        LOG.d(TextDecoding.decode(new byte[]{}, 88), TextDecoding.decode(new byte[]{}, 78));
        return super.onBackPressed();
    }
    
    @Override
    public int getScreenOrientation() {
        return 1;
    }
}
