/*
 * Defines the contract an analytics backend must fill in. Subclasses must implement application
 * and activity lifecycle hooks, init, level progress, profile sign-in and sign-off,
 * virtual-currency and purchase tracking, and event reporting. The remaining methods, such as
 * uploads, account id, first-launch events, page tracking and parameter tracking, have empty
 * bodies. A subclass overrides only the ones it supports, and calls to the rest do nothing.
 */
package app.stats.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {

    /**
     * Receives a GL10 handle, so implementations get the OpenGL context of whoever calls it.
     */
    public abstract void setOpenGLContext(GL10 gl);


    public abstract void setDebugMode(boolean isDebug);


    public abstract void startLevel(String levelName);

    public abstract void failLevel(String level, String failedCause);

    public abstract void finishLevel(String level, String score);

    public abstract void setPlayerLevel(int playerLevel);

    public abstract void profileSignIn(String userId, String userName);

    public abstract void profileSignIn(String provider);

    public abstract void profileSignOff();

    /**
     * The two bonus overloads differ only in whether a currency string and type are also reported.
     */
    public abstract void bonus(double virtualCurrencyAmount, int paidAmount);

    public abstract void bonus(String currencyAmount, int currencyType, double virtualCurrencyAmount, int paidAmount);

    public abstract void buy(String item, int amount, double virtualCost);

    public abstract void use(String item, int itemNumber, double priceInVirtualCurrecy);

    /**
     * Like bonus, pay comes in two overloads, one for a currency amount and one for an item with
     * quantity and unit price.
     */
    public abstract void pay(double price, double virtualCurrencyAmount, int source);

    public abstract void pay(double price, String item, int quantity, double unitPrice, int source);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String eventLabel);

    public abstract void event(Context context, String eventId, HashMap<String, String> hashMapOrValue);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> hashMapOrValue, int value);

    /**
     * Returns a boolean whose meaning each subclass defines.
     */
    public abstract boolean init(Context context);

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Empty default, so crash reports are dropped unless a subclass overrides this.
     */
    public void crashUpload(String type, HashMap<String, Object> crashesMessageOrHash) {

    }

    public void realTimeUpload(String type, HashMap<String, Object> hashMapOrValue) {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void onPageStart(String enterPageName) {
    }

    public void onPageEnd(String exitPageName) {
    }

    /**
     * Empty by default; the single string parameter is passed through as named.
     */
    public void trackCustomParameter(String duplications) {
    }

    public void trackCommonParameter(Map<String, Object> commonMap) {
    }
}
