/*
 * Runs an agreement screen with clickable agreement links, an age-group badge and up to three
 * buttons, and decides whether to accept, ask again or quit. The close, negative and positive
 * buttons carry Integer tags 1, 3 and 2 and all route into onClick; the badge has no tag and takes
 * the untagged branch. Accepting initialises FeeInfo, starts its sdk, may post a delayed age-tip
 * dialog and finishes. Declining checks the result code from RemoteConfig and either opens a
 * second confirmation dialog, hiding rootView meanwhile, or resets FeeInfo, releases its sdk and
 * finishes.
 */
package com.ralmevio;

import app.fee.FeeInfo;
import app.fee.dialog.SizedDialog;
import app.ui.widget.LayoutUtils;
import app.util.Logger;
import app.util.DeviceUtils;
import app.util.MainThreadUtils;
import app.launch.AdManager;
import app.ads.core.Reporter;
import app.config.remote.AppConfig;
import app.remote.config.RemoteConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.xd.xxshsj.vivo.R;

/**
 * Back presses and touches outside the content are swallowed, so the screen can only be left
 * through its buttons.
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Delay in milliseconds, as postDelayed expects, between accepting and showing the age tip on
     * whichever activity is current by then.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;
    /**
     * Content root found in onCreate; showCancelDialog makes it invisible, and each path out of
     * that dialog makes it visible again or finishes the activity.
     */
    private View rootView = null;
    /**
     * Holds the age group from AppConfig, not the agreement result code; onClick passes it to
     * getLinkUrl when the badge is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent in onCreate, default 0, and read again at click time by every
     * link span.
     */
    public int companyIndex = 0;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private final String TAG = TextDecoding.decode(new byte[]{}, 29);
    private Dialog mLimitDialog;
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;

    /**
     * Decline path: resets the shared FeeInfo, releases its sdk only when one exists, then
     * finishes; the order keeps release ahead of the activity going away.
     */
    private void closeDialog() {
        FeeInfo.getInstance(ProtocolDialogActivity.this).reset();
        if (null != FeeInfo.getInstance(ProtocolDialogActivity.this).sdk) {
            FeeInfo.getInstance(ProtocolDialogActivity.this).sdk.release();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog; the message always comes from createSpannableString(1). A
     * null listener leaves that button without a handler. The title argument is not placed
     * anywhere in the layout.
     */
    private Dialog createMyDialog(Context context, String title, String positiveStr, String negativeStr, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        // -2.0F has the same value as ViewGroup.LayoutParams.WRAP_CONTENT, next to a 330 width.
        Dialog dialog = new SizedDialog(context, 330.0F, -2.0F, R.layout.n63, R.style.ocl);

        dialog.setContentView(R.layout.n63);

        final TextView msgText = (TextView) dialog.findViewById(R.id.l2v);
        final Button positiveButton = (Button) dialog.findViewById(R.id.btn_positive);
        final Button negativeButton = (Button) dialog.findViewById(R.id.btn_negative);
        final AppCompatImageView closeImage = (AppCompatImageView) dialog.findViewById(R.id.piw);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links render but do nothing.
        msgText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = createSpannableString(1);
        msgText.setText(spannableString, TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveStr);
        negativeButton.setText(negativeStr);
        if (null != positiveListener) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (null != negativeListener) {
            negativeButton.setOnClickListener(negativeListener);
        }
        if (null != closeListener) {
            closeImage.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Builds the agreement text and marks two or three link ranges as [select, select + length).
     * With flag 0 the ranges are 7–13, 14–20 and 21–29; with flag 1 they are 2–6, 7–11 and 12–18.
     * The chosen string resource must be at least as long as the last range used, or setSpan
     * throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(final int flag) {
        int length1, length2, length3;
        int select1, select2, select3;
        String configStr;
        // The country code, stored under this name, picks the text variant. When it is empty, the
        // text has only two links and a string without the third range is used.
        String privacyPolicyLink = AppConfig.getInstance().getCountryCode();
        if (TextUtils.isEmpty(privacyPolicyLink)) {
            configStr = getResources().getString(R.string.aht);
        } else {
            configStr = getResources().getString(R.string.uhl);
        }
        length1 = 6;
        length2 = 6;
        length3 = 8;
        select1 = 7;
        select2 = 14;
        select3 = 21;
        // Flag 1 is the shorter text used inside the cancel dialog
        if (flag == 1) {
            select1 = 2;
            select2 = 7;
            select3 = 12;
            length1 = 4;
            length2 = 4;
            length3 = 6;
            if (TextUtils.isEmpty(privacyPolicyLink)) {
                configStr = getResources().getString(R.string.uik);
            } else {
                configStr = getResources().getString(R.string.l6l);
            }
        }
        final SpannableStringBuilder spannedString = new SpannableStringBuilder();
        spannedString.append(configStr);
        // Colour spans cover the same ranges as the clickable spans below. The empty-code branch
        // sets only two, matching the two links added in that case.
        if (TextUtils.isEmpty(privacyPolicyLink)) {
            spannedString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 51))), select1, select1 + length1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 166))), select2, select2 + length2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannedString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 233))), select1, select1 + length1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 116))), select2, select2 + length2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoding.decode(new byte[]{}, 109))), select3, select3 + length3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Each ClickableSpan logs an event and opens a RemoteConfig dialog for companyIndex.
        // updateDrawState turns off the default underline and sets the link colour.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Reporter.reportEvent(StringDecoder.decodeString(new byte[]{}, 204));
                RemoteConfig.obtain().showNoticeDialog(ProtocolDialogActivity.this, companyIndex);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 198)));
                ds.setUnderlineText(false);
            }
        }, select1, select1 + length1, 0);
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.obtain().showUpdateDialog(ProtocolDialogActivity.this, companyIndex);
                Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 146));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 233)));
                ds.setUnderlineText(false);
            }
        }, select2, select2 + length2, 0);
        // The third link exists only in the country-code variant, because select3 + length3 lies
        // past the end of the shorter texts.
        if (!TextUtils.isEmpty(privacyPolicyLink)) {
            spannedString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.obtain().showErrorDialog(ProtocolDialogActivity.this, companyIndex);
                    Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 244));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 162)));
                    ds.setUnderlineText(false);

                }
            }, select3, select3 + length3, 0);
        }
        return spannedString;
    }


    /**
     * True only when the remote value, lower-cased, equals the expected marker. A missing or empty
     * value means no age tip.
     */
    private boolean enableEighteenAgeLimit() {
        String age18Limit = AppConfig.getInstance().getConfigValue(TextDecoding.decode(new byte[]{}, 14));
        if (TextUtils.isEmpty(age18Limit)) {
            return false;
        }

        return age18Limit.toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 206));
    }

    /**
     * Result code from RemoteConfig that drives both button visibility and the decline paths.
     */
    private int getAgreementFlag() {
        int code = RemoteConfig.obtain().getResultCode();
        // -1 (no result) is treated as flag 6
        return code == -1 ? 6 : code;
    }

    /**
     * Does nothing when there is no current activity. Otherwise it shows a dialog 300 dp wide that
     * cannot be dismissed by back or an outside touch, so only the OK view closes it. Each call
     * replaces mLimitDialog.
     */
    private void showAgeDialog(Context context) {
        if (null == context) {
            return;
        }

        mLimitDialog = new Dialog(context, R.style.p0v);
        View view = LayoutInflater.from(context).inflate(R.layout.fmp, null);

        TextView ok = view.findViewById(R.id.xpm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(view);

        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutUtils.dp2px(context, 300.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mLimitDialog.show();
    }

    /**
     * Second-chance dialog. Its positive button repeats the accept path, its negative button quits
     * for flags 3 and 6 and otherwise returns, and its close image always returns to the agreement
     * screen.
     */
    private void showCancelDialog(final int agreementFlag) {
        Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 181));
        cancelDialog = createMyDialog(ProtocolDialogActivity.this, "", ProtocolDialogActivity.this.getString(R.string.bqx), ProtocolDialogActivity.this.getString(R.string.ua5), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Reporter.reportEvent(StringDecoder.decodeString(new byte[]{}, 74));
                        cancelDialog.cancel();
                        FeeInfo.getInstance(ProtocolDialogActivity.this).init();
                        if (null != FeeInfo.getInstance(ProtocolDialogActivity.this).sdk) {
                            FeeInfo.getInstance(ProtocolDialogActivity.this).sdk.start();
                        }

                        // The age tip is posted with a delay and shown on AdManager's current
                        // activity because finish() runs right after, so this activity cannot host
                        // it.
                        if (enableEighteenAgeLimit()) {
                            MainThreadUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(AdManager.getInstance().getCurrentActivity());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Reporter.reportEvent(StringDecoder.decodeString(new byte[]{}, 230));
                        // Example: a close press with result code -1 maps to 6 and opens this
                        // dialog, and pressing negative here then quits. With code 2 the same
                        // press returns to the main screen instead.
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Reporter.reportEvent(StringDecoder.decodeString(new byte[]{}, 192));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
        );

        // Not cancellable, so rootView is only restored through the listeners above.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show() so only the confirmation dialog is visible. Each button either
        // restores rootView or finishes.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons carry tags, and the cast needs an Integer tag; the untagged badge
        // falls through to the else branch.
        if (null != v.getTag()) {
            int type = (int) v.getTag();
            switch (type) {
                // Close button. Codes 2, 3, 5 and 6 ask again through the cancel dialog; any other
                // code, including 1 and 4, quits at once.
                case 1:
                    int agreeFlag;
                    Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 72));
                    agreeFlag = getAgreementFlag();
                    if (agreeFlag == 2 || agreeFlag == 3 || agreeFlag == 5 || agreeFlag == 6) {
                        showCancelDialog(agreeFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                // Positive button: same accept sequence as the cancel dialog's positive button.
                // FeeInfo is initialised before the sdk is started.
                case 2:
                    Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 28));
                    FeeInfo.getInstance(ProtocolDialogActivity.this).init();
                    if (null != FeeInfo.getInstance(ProtocolDialogActivity.this).sdk) {
                        FeeInfo.getInstance(ProtocolDialogActivity.this).sdk.start();
                    }

                    if (enableEighteenAgeLimit()) {
                        MainThreadUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(AdManager.getInstance().getCurrentActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
                // Negative button, visible only for codes 4, 5 and 6. Codes 5 and 6 ask again, and
                // 4 quits directly.
                case 3:
                    Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 84));
                    agreeFlag = getAgreementFlag();
                    if (agreeFlag == 5 || agreeFlag == 6) {
                        showCancelDialog(agreeFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            // Badge tap opens the link for the age group held in flag; nothing happens when no URL
            // is returned.
            if (v.getId() == R.id.cby) {
                String url = AppConfig.getInstance().getLinkUrl(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    AppConfig.getInstance().openLink(this, url);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested except when the app targets API 28 or higher and runs on API 26
        // or 27. In that case a debug message is logged instead.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 66));
        } else {
            setRequestedOrientation(AppConfig.getInstance().getScreenOrientation());
        }

        AppConfig.getInstance().applySecurity(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.pa_);

        // Sizes the activity window to full width and content height, centred, so it looks like a
        // dialog.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);

        TextView httpTips = (TextView) findViewById(R.id.qrt);
        TextView httpsTips = (TextView) findViewById(R.id.hut);
        TextView errorTips = (TextView) findViewById(R.id.xmk);

        httpTips.setVisibility(View.GONE);
        httpsTips.setVisibility(View.GONE);
        errorTips.setVisibility(View.GONE);

        // Each agreement type can reveal more than one tip if it contains several markers. With no
        // types at all, only httpsTips is shown.
        String[] types = AppConfig.getInstance().getAgreementTypes();
        if (null != types && types.length > 0) {
            for (int i = 0; i < AppConfig.getInstance().getAgreementTypes().length; i++) {
                String type = AppConfig.getInstance().getAgreementTypes()[i];
                if (type.contains(StringDecoder.decodeString(new byte[]{}, 52))) {
                    httpsTips.setVisibility(View.VISIBLE);
                    httpsTips.setText(getResources().getString(R.string.jlc) + getResources().getString(R.string.hqa));
                }
                if (type.contains(TextDecoding.decode(new byte[]{}, 122))) {
                    httpTips.setVisibility(View.VISIBLE);
                    httpTips.setText(getResources().getString(R.string.xi4) + getResources().getString(R.string.w50));
                }
                if (type.contains(TextDecoding.decode(new byte[]{}, 87))) {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText(getResources().getString(R.string.o5) + getResources().getString(R.string.a0s));
                }
            }
        } else {
            httpsTips.setVisibility(View.VISIBLE);
            httpsTips.setText(getResources().getString(R.string.jlc) + getResources().getString(R.string.hqa));
        }
        // Set before the spans are built, but the spans read the field only when tapped.
        companyIndex = getIntent().getIntExtra(TextDecoding.decode(new byte[]{}, 245), 0);

        TextView contentTxtView = (TextView) this.findViewById(R.id.k3l);
        contentTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = createSpannableString(0);
        contentTxtView.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Tags tell onClick which button was pressed
        closeBtn = (Button) this.findViewById(R.id.jg0);
        closeBtn.setTag(1);
        nagativeBtn = (Button) this.findViewById(R.id.e62);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) this.findViewById(R.id.bde);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) this.findViewById(R.id.cby);


        Logger.debug(StringDecoder.decodeString(new byte[]{}, 137), StringDecoder.decodeString(new byte[]{}, 94) + AppConfig.getInstance().getAgeGroup());
        // Age groups 1 to 3 each show their own badge image, and any other value hides the badge.
        flag = AppConfig.getInstance().getAgeGroup();
        switch (flag) {
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.zfl));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.oz9));
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.raw));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // This local holds the agreement result code and shadows the field flag, which keeps the
        // age group.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.hideSystemUi(this);
        Reporter.reportEvent(TextDecoding.decode(new byte[]{}, 125));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on the activity window unhandled, for example taps
        // outside the content.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user from skipping the agreement choice. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
