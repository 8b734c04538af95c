package com.oOO.OoO.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import pay.order.ConfigLoader;
import pay.order.PayManager;
import pay.order.PaymentParams;

/**
 * Base of the pay channels that PayManager loads by class name (VivoPayChannel, PayChannel).
 * A channel is inited once init has run; its fee info (the XML file named by getFeeInfoFileName)
 * is read by initFeeInfo, and onInitFinish marks the channel ready. A finished payment goes
 * through onPayFinish back to PayManager, which hands the result to the game.
 */
public abstract class BasePayment {
    public boolean mIsInited = false;
    public boolean initFinished = false;
    public ConfigLoader feeInfo = new ConfigLoader();
    public PayFinishListener payFinishListener;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PaymentParams payParams);

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    public boolean initFeeInfo(Context context) {
        if (context == null) {
            return false;
        }
        feeInfo.parse(context, getFeeInfoFileName());
        return true;
    }

    public String getFeeInfoString() {
        return feeInfo.getXmlText();
    }

    public void onInitFinish() {
        mIsInited = true;
        initFinished = true;
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        this.payFinishListener = listener;
    }

    public void onPayFinish(PaymentParams payParams) {
        if (payFinishListener != null) {
            payFinishListener.onFinish(payParams);
        }
        PayManager.getManager().processPayOrder(payParams);
    }

    public void reportUserGameInfo(String userName, String roleId, int grade, String roleType, String zh,
                                   String serverName, int balance, int vip, String partyName) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public interface PayFinishListener {
        void onFinish(PaymentParams payParams);
    }
}
