/*
 * Holds app flow until the user accepts a user agreement and privacy policy. check reads the
 * stored accepted flag and version code from PrefsHelper and compares them with the app's current
 * version code. If both match it calls the confirm listener at once; otherwise it shows a
 * PrivacyDialog. The dialog text is a string resource in which the agreement and policy titles are
 * coloured, enlarged and made clickable, opening pages through AdManager. Confirming saves the
 * current version and the accepted flag, so the dialog shows again after every version change.
 * Listeners must be set before check, since check may call the confirm listener immediately.
 */
package com.galdavik.views;

import app.floatmenu.DeviceUtil2;
import app.floatmenu.PrefsHelper;
import app.floatmenu.ResourceUtil;
import app.launch.AdManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 用户协议与隐私政策
 */
public class PrivicyHelper {
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    /**
     * These three are static, so they are shared by every instance; the confirm handler saves
     * whatever currentVersionCode the latest check on any instance read (0 if check never ran).
     */
    private static boolean isCheckPrivacy; // 是否验证隐私
    private static long versionCode; // 已记录的版本
    private static long currentVersionCode; // 当前版本
    private static String SP_VERSION_CODE = "sp_version_code"; // 最新版本号
    private static String SP_PRIVACY = "sp_privacy"; // 是否验证隐私
    private Context act;

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    /**
     * 检测隐私协议
     */
    public void check() {
        currentVersionCode = DeviceUtil2.getAppVersionCode(act);
        // A version that was never saved reads as 0.
        versionCode = (long) PrefsHelper.get(act, SP_VERSION_CODE, (long) 0);

        // 隐私协议
        isCheckPrivacy = (boolean) PrefsHelper.get(act, SP_PRIVACY, (boolean) false);

        // Example: accepted at version 5, then the app updates to 6. versionCode 5 != 6, so the
        // dialog shows again even though the flag is true.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            // 协议验证过
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else {
            // 没有验证过
            showPrivacy();

        }
    }

    /**
     * Setters return this so calls chain, e.g. new
     * PrivicyHelper(ctx).setConfirmClickListener(l).check().
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    /**
     * 隐私协议
     */
    public void showPrivacy() {
        Logger.info(StringDecoder.decode(new byte[] {}, 197), TextDecoding.decode(new byte[] {}, 191));
        showPrivacy(true);
    }

    /**
     * 显示隐私协议 提示对话框
     */
    public void showPrivacy(boolean cancelable) {
        Logger.info(TextDecoding.decode(new byte[] {}, 34), StringDecoder.decode(new byte[] {}, 115));

        // Views can be found right after construction because PrivacyDialog sets its content view
        // in its constructor.
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView contentView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 173))); // 内容信息
        TextView cancelView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 99))); // 取消
        TextView confirmView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 188))); // 确定
        dialog.show();

        String strPrivacy = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 74)));
        String strUserAgreement = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 137)));
        String strPrivacyPolicy = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[] {}, 242)));

        // indexOf finds the first occurrence of each title in the full text; both titles must
        // occur, since a -1 start would make setSpan throw.
        int indexUserAgreement = strPrivacy.indexOf(strUserAgreement);
        int indexPrivacyPolicy = strPrivacy.indexOf(strPrivacyPolicy);

        // Each title gets three spans over the same range: a colour, an 18 dip size (the true
        // argument selects dip units), and a click handler.
        SpannableString spannableString = new SpannableString(strPrivacy);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 153)))),
                                indexUserAgreement, indexUserAgreement + strUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(),
                                                                                                                                         TextDecoding.decode(new byte[] {},
                                                                                                                                                          48)))),
                                indexPrivacyPolicy,
                                indexPrivacyPolicy + strPrivacyPolicy.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(18, true), indexUserAgreement, indexUserAgreement + strUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), indexPrivacyPolicy, indexPrivacyPolicy + strPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The click handler opens the agreement page through AdManager; updateDrawState turns the
        // underline off so the link shows only by its colour.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdManager.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexUserAgreement, indexUserAgreement + strUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdManager.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + strPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 0x000000 has alpha 0, so pressing a link shows no highlight.
        contentView.setHighlightColor(0x000000);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan handlers.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableString);

        // 设置位置和宽高
        Display defaultDisplay = ((WindowManager) act.getSystemService(TextDecoding.decode(new byte[] {}, 52))).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080x1920 display the dialog is 864 px wide with y = -288, raising it from
        // where its gravity places it.
        params.width = (int) (defaultDisplay.getWidth() * 0.8);
        params.y = -(int) (defaultDisplay.getHeight() * 0.15);
        dialog.getWindow().setAttributes(params);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before the dialog closes and before acceptance is saved.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();

                // 版本
                PrefsHelper.put(act, SP_VERSION_CODE, currentVersionCode);
                // 协议验证
                PrefsHelper.put(act, SP_PRIVACY, true);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel saves nothing, so the next check shows the dialog again.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Callback with no arguments, used for both confirm and cancel.
     */
    public interface OnSweetClickListener {
        void onClick();
    }


}
