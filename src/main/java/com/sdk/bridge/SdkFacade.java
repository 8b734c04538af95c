/*
 * Static bridge between the game side and the PayManager singleton: most methods forward a call
 * straight to it, and pay events come back through it. registerCallbacks installs one PayManager
 * listener, and its two callbacks pass data to native methods and then fan out to every
 * PayEventListener in listeners. A separate single ExitHandler receives exit results and exit
 * requests. registerCallbacks must run after AppContextHelper holds an application, or it returns
 * without installing anything.
 */
package com.sdk.bridge;

import app.text.codec.TextDecoding;
import app.util.MainThread;
import app.di.AppContextHelper;
import pay.order.DeviceInfoUtil;
import pay.order.PayManager;
import pay.order.PaymentParams;

import com.oOO.OoO.payment.BasePayment;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkFacade {

    /**
     * The single exit handler: setListener replaces it, and null turns exit notification off.
     */
    public static PayManager.ExitHandler listener;
    /**
     * Shared list of pay listeners; addListener skips null but allows duplicates, so a listener
     * added twice is called twice per event.
     */
    public static List<PayManager.PayEventListener> listeners = new ArrayList<PayManager.PayEventListener>();

    public static void showProgress() {
        PayManager.getManager().showProgress();
    }

    public static void startPurchase(String productId, String productName
            , int price, String itemId, String itemName
            , String roleId, int serverId, int roleLevel
            , String promotionId) {
        PayManager.getManager().reportGameInfo(productId, productName, price
                , itemId, itemName, roleId, serverId, roleLevel
                , promotionId);
    }

    /**
     * Runs the pay type resolution on the main thread, so this can be called from any thread, and
     * the work may still be pending when this returns.
     */
    public static void postRequest(final int payType) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getManager().resolvePayType(payType);
            }
        });
    }

    public static void forwardEvent(PaymentParams params) {
        dispatchEvent(params);
    }

    /**
     * Delivers the result to each listener in the order it was added and skips null entries.
     */
    private static void dispatchEvent(PaymentParams params) {
        if (!SdkFacade.listeners.isEmpty()) {
            for (PayManager.PayEventListener payListener : listeners) {
                if (payListener == null)
                    continue;
                payListener.onPayResult(params);
            }
        }
    }

    // Splits the encoded purchase data into its nine fields and starts the purchase
    public static void parseAndPurchase(String data) {
        // Input of nine characters or fewer is dropped without any call.
        if (data == null || data.length() <= 9) {
            return;
        }
        // The limit -1 keeps trailing empty fields, so a string ending in separators still fills
        // all nine slots; any fields past the ninth are ignored.
        String[] parts = data.split(TextDecoding.decode(new byte[]{}, 93), -1);
        if (parts.length >= 9) {
            try {
                // Fields 2, 6 and 7 are parsed as price, server id and role level; if one is not
                // numeric, the exception is swallowed and no purchase starts.
                startPurchase(parts[0], parts[1],
                        Integer.parseInt(parts[2]), parts[3], parts[4],
                        parts[5], Integer.parseInt(parts[6]),
                        Integer.parseInt(parts[7]), parts[8]);
            } catch (Exception e) {
            }
        }
    }

    public static void addListener(PayManager.PayEventListener payListener) {
        if (payListener == null) {
            return;
        }
        listeners.add(payListener);
    }

    public static void setPayType(int payType) {
        PayManager.getManager().setDefaultPayType(payType);
    }

    public static void showExitDialog() {
        PayManager.getManager().openExitGame();
    }

    /**
     * Same fan-out as dispatchEvent, but it calls onChannelInited with the payment instead of
     * onPayResult.
     */
    private static void notifyListeners(BasePayment payment) {
        if (!SdkFacade.listeners.isEmpty()) {
            for (PayManager.PayEventListener payListener : listeners) {
                if (payListener == null)
                    continue;
                payListener.onChannelInited(payment);
            }
        }
    }

    public static void notifyPayResult(BasePayment payment) {
        SdkFacade.notifyListeners(payment);
    }

    public static void registerCallbacks() {
        if (AppContextHelper.getInstance().getApplication() == null) {
            return;
        }
        PayManager.getManager().setPayListener(new PayManager.PayEventListener() {
            @Override
            public void onPayResult(PaymentParams params) {
                // The native side gets the params as a string map first, and then the same params
                // go to the Java listeners.
                HashMap<String, String> paramMap = PaymentParams.toParamMap(params);
                SdkFacade.eJruv(paramMap);
                forwardEvent(params);
            }

            @Override
            public void onChannelInited(BasePayment payment) {
                String extraInfo = payment.getFeeInfoString();
                // Without fee info the native call is skipped, but listeners are still notified.
                if (extraInfo != null) {
                    SdkFacade.WvtYVIELWGJ(payment.getPayType(),
                            extraInfo);
                }
                notifyPayResult(payment);
            }
        });
    }

    public static void triggerPromotion(boolean enabled) {
        // Only true has an effect; false leaves the order state as it was.
        if (enabled) {
            PayManager.getManager().setOrderState(1);
        }
    }

    public static void onEventMap(HashMap<String, String> params) {
        PaymentParams orderParams = new PaymentParams(params);
        // The exit handler sees the params before PayManager starts the pay flow with the same
        // object.
        if (listener != null) {
            listener.onExitResult(orderParams);
        }
        PayManager.getManager().startPayFlow(orderParams);
    }

    public static void showToast(final String message) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The context is read when the runnable runs, not when showToast is called.
                Context context = AppContextHelper.getInstance().getContext();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getChannel() {
        return DeviceInfoUtil.getSimType(AppContextHelper.getInstance().getApplication());
    }

    public static int getMarketType2() {
        return PayManager.getManager().getMarketType();
    }

    public static int getDefaultPayType2() {
        return PayManager.getManager().getDefaultPayType();
    }

    public static boolean isExitGameEnabled() {
        return PayManager.getManager().isExitGame();
    }

    public static boolean isMoreGameAvailable() {
        return PayManager.getManager().isMoreGame();
    }

    public static boolean openMarketPage(String market) {
        return PayManager.getManager().openMarket(market);
    }

    public static void showMoreGame() {
        PayManager.getManager().openMoreGame();
    }

    public static boolean openRating() {
        return PayManager.getManager().openAppraise();
    }

    public static void requestPayType(int payType) {
        PayManager.getManager().requestPayType(payType);
    }

    public static void openUserCenter() {
        PayManager.getManager().dismissProgress();
    }

    public static void notifyExitRequested() {
        if (SdkFacade.listener != null) {
            SdkFacade.listener.onExit();
        }
        // After the exit handler, pay listeners get a new PaymentParams with status -1 through the
        // same path as pay results.
        PaymentParams paymentParams = new PaymentParams();
        paymentParams.setStatus(-1);
        SdkFacade.dispatchEvent(paymentParams);
    }

    public static void setListener(PayManager.ExitHandler listener) {
        SdkFacade.listener = listener;
    }

    /**
     * Native declarations only; eJruv and WvtYVIELWGJ are the two called by the callbacks in
     * registerCallbacks.
     */
    public static native void ePkJVczOjeDJTefVsn();

    public static native void eJruv(HashMap<String, String> params);

    public static native void moASPb(String productID, int isSuccess, int money, String rolename, String msg);

    public static native void HCcKtOGdmVeCuAMtF(HashMap<String, String> params);

    public static native void WvtYVIELWGJ(int payType, String feeInfo);

    public static native void HYeR(String value);

    public static native void RlCuYZ(String value);
}
