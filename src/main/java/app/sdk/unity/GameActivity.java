/*
 * Bridges Unity scripts and the AdManager singleton. Unity calls the public methods, and most of
 * them forward to AdManager.getInstance(), some through MainThread.runOnMainThread. Results come
 * back asynchronously: ResultCallbacks and other senders post EventPayload, ServerConfig or String
 * objects on the default EventBus, and the @Subscribe handlers route them to the *CallUnity
 * methods. Those methods format a string and send it with UnityPlayer.UnitySendMessage, whose
 * first two arguments name the Unity GameObject and method. Activity callbacks go to
 * gameLifecycle, which also supplies getLifecycle(), and successful payments are buffered in three
 * lists that Unity reads and clears. onCreate must run init() before the methods that use the
 * gameManager field.
 */
package app.sdk.unity;

import app.di.box.CommandRunner;
import app.launch.ActivityLifecycleDelegate;
import app.launch.AdManager;
import app.launch.EventPayload;
import app.launch.ServerConfig;
import app.sdk.popup.callback.ResultCallback;
import app.ads.inject.ActivityHolder;
import app.config.remote.AppConfig;
import app.util.DeviceUtils;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThread;
import app.util.StringCodec;
import app.di.ServiceLocator;
import app.ui.widget.LayoutUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.start.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Unity的启动Activity：把Unity的调用转发给AdManager，并把结果通过UnitySendMessage回传给Unity。
 */
public class GameActivity extends UnityPlayerActivity implements LifecycleOwner ,IStart {
    /**
     * Built with this Activity at field initialisation. Every lifecycle callback below is
     * forwarded to it, and getLifecycle() returns its Lifecycle, so the observer added in init()
     * follows whatever this delegate dispatches.
     */
    public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);
    /**
     * Assigned only in init(), which onCreate calls; until then it is null. onKeyDown, onKeyUp,
     * onPause, onResume and isExistModule dereference this field instead of calling
     * AdManager.getInstance(), so they depend on onCreate having run first.
     */
    public AdManager gameManager;
    /**
     * Log tag shared by most Logger calls in this class; a few calls pass their own decoded tag
     * instead.
     */
    private String TAG = TextDecoding.decode(new byte[]{}, 94);
    /**
     * Integer amounts from successful payment results, appended by PayResultCallUnity when the
     * money text parses as an int. Unity reads them with GetPayList and removes them one at a time
     * with ClearPayList. It is a plain ArrayList with no locking.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry is outTradeId, a decoded separator and the money text, appended on every
     * successful payment even when money is not an integer. ClearTradeIdList and
     * GetLostTradeIdList read it.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Same as tradeList, with a second decoded separator and the description appended, so one
     * entry carries trade id, amount and description. ClearTradeInfoList and GetLostTradeInfoList
     * read it.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Static, so callers can reach it without holding this Activity; it only forwards to the
     * singleton.
     */
    public static void contentLayoutMoveUp() {
        AdManager.getInstance().contentLayoutMoveUp();
    }

    /**
     * Builds one JSON object holding requestCode, gType and an array with one object per
     * permission, then sends its text to Unity. permissions and grantResults are indexed together,
     * so grantResults must be at least as long as permissions. Any exception, including a parse
     * failure in the per-permission text, is caught here and nothing at all is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int gType) {

        try {
            JSONObject dataJson = new JSONObject();

            JSONArray grantReqJsonUnity = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                // Each array element is assembled as text from decoded fragments with the
                // permission name and grant result inserted verbatim, then parsed back by new
                // JSONObject. A name containing characters that break that text makes the parse
                // throw, which aborts the whole message.
                String grantReq = new StringBuilder().append(TextDecoding.decode(new byte[]{}, 157)).append(permissions[i])
                        .append(StringDecoder.decode(new byte[]{}, 63)).append(grantResults[i])
                        .append(TextDecoding.decode(new byte[]{}, 105)).toString();
                JSONObject jo = new JSONObject(grantReq);
                grantReqJsonUnity.put(jo);
            }

            // gType comes from onRequestPermissionsResult. It is 0 when every permission under
            // request code 1 was granted, 1 when one was denied and no rationale should be shown
            // for the first permission, 2 when one was denied and a rationale should be shown, and
            // 3 for any other request code.
            dataJson.put(TextDecoding.decode(new byte[]{}, 237), requestCode);
            dataJson.put(TextDecoding.decode(new byte[]{}, 149), gType);
            dataJson.put(StringDecoder.decode(new byte[]{}, 60), grantReqJsonUnity);

            Logger.debug(TAG, TextDecoding.decode(new byte[]{}, 225) + "" + dataJson.toString());
            UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 204), dataJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the ad name through unchanged; adevent calls this for click events.
     */
    public void AdClickedCall(String ad) {

        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 249), ad);

    }

    /**
     * Sends two messages in order. The first is a decoded format string filled positionally with
     * name, show, port, user, password, host, token and enabled from the ServerConfig. The second
     * is config.toString(). adevent passes show as true only when the event mode is 0.
     */
    public void AdResultCall(boolean show, ServerConfig config) {

        String adJson = String.format(TextDecoding.decode(new byte[]{}, 113), config.getName(), show, config.getPort(),
                config.getUser(), config.getPassword(), config.getHost(), config.getToken(), config.getEnabled());
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 198), TextDecoding.decode(new byte[]{}, 185), adJson);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 25), TextDecoding.decode(new byte[]{}, 151), config.toString());
    }

    public boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first element equal to payCode. Because i is an int, remove(i) picks the
     * index overload, so the matched position is dropped. For example, [6, 30, 6] with
     * ClearPayList(6) leaves [30, 6]; a code not in the list changes nothing.
     */
    public void ClearPayList(int payCode) {
        for (int i = 0; i < payList.size(); i++) {
            int code = payList.get(i);
            if (code == payCode) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matching uses contains, so the first entry that holds tradeId anywhere inside it is removed,
     * not only an exact match. For example, with entries "A12…" and "B1…", tradeId "1" removes the
     * first of them. At most one entry goes per call.
     */
    public void ClearTradeIdList(String tradeId) {
        for (int i = 0; i < tradeList.size(); i++) {
            String id = tradeList.get(i);
            if (id.contains(tradeId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same substring, first-match-only removal as ClearTradeIdList, applied to the entries that
     * also carry the description.
     */
    public void ClearTradeInfoList(String tradeId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            String info = tradeInfoList.get(i);
            if (info.contains(tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Returns a new array copied from tradeList and logs each id. An empty list gives a
     * zero-length array, and later changes to the list do not touch the returned array.
     */
    public String[] GetLostTradeIdList() {
        String[] ids = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 79) + tradeList.get(i));
            ids[i] = tradeList.get(i);
        }
        return ids;
    }

    /**
     * Snapshot copy of tradeInfoList into a new array of the same size, in insertion order.
     */
    public String[] GetLostTradeInfoList() {
        String[] info = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            info[i] = tradeInfoList.get(i);
        }
        return info;
    }


    /**
     * Unboxes each Integer into a new int array; the array is sized from the list at the start, so
     * it matches the list as it was when the call began.
     */
    public int[] GetPayList() {
        int[] list = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            list[i] = payList.get(i);
        }
        return list;
    }

    public void OpenWebGLGame(String path) {
        AdManager.getInstance().OpenWebGLGame(path);
    }

    /**
     * Reached through EventPayload code 11. status is compared in turn with three decoded
     * constants, and a null status throws. Only the first branch records the payment. It parses
     * money as an int for payList and always appends to both trade lists, even when parsing fails.
     * For example, money "6.00" logs the NumberFormatException, leaves payList unchanged and still
     * adds both trade entries.
     */
    public void PayResultCallUnity(String status, String money, String desc, String outTradeId) {
        String result = "";
        if (status.equals(StringDecoder.decode(new byte[]{}, 83))) {
            try {
                int code = Integer.parseInt(money);
                payList.add(code);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, TextDecoding.decode(new byte[]{}, 254) + money);
            }
            tradeList.add(outTradeId + StringDecoder.decode(new byte[]{}, 185) + money);
            tradeInfoList.add(outTradeId + StringDecoder.decode(new byte[]{}, 48) + money + TextDecoding.decode(new byte[]{}, 249) + desc);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 181) + outTradeId + TextDecoding.decode(new byte[]{}, 176) + money + TextDecoding.decode(new byte[]{}, 56) + desc);
            // Each branch joins money and desc with its own decoded separator, so Unity can tell
            // the outcome from the separator. When status matches none of the three constants,
            // result stays the empty string.
            result = money + StringDecoder.decode(new byte[]{}, 77) + desc;
        } else if (status.equals(StringDecoder.decode(new byte[]{}, 102))) {
            result = money + TextDecoding.decode(new byte[]{}, 209) + desc;
        } else if (status.equals(TextDecoding.decode(new byte[]{}, 50))) {
            result = money + TextDecoding.decode(new byte[]{}, 16) + desc;
        }

        // Appended in every case, including an unmatched status, so Unity always receives at least
        // the separator and outTradeId.
        result = result + TextDecoding.decode(new byte[]{}, 159) + outTradeId;
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 211) + result);
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 51), result);
    }

    /**
     * The TJ* methods below forward their arguments unchanged. Overloads that take String or
     * different types appear near the end of the class.
     */
    public void TJBonus(double money,int type) {
        AdManager.getInstance().bonus(money,type);
    }

    public void TJBuy(String item, int number, double price) {
        AdManager.getInstance().buy(item,number,price);
    }

    public void TJChargeResult(String cmd) {
        AdManager.getInstance().TJChargeResult(cmd);
    }

    public void TJCustomEvent(String key) {
        AdManager.getInstance().TJCustomEvent(key);
    }

    public void TJEventValue(String key, HashMap<String,String> data,int val) {
        AdManager.getInstance().TJEventValue(key,data,val);
    }

    public void TJPay(double amt, double discount, int src) {
        AdManager.getInstance().TJPay(amt,discount,src);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
        AdManager.getInstance().TJPayAndBuy(money,item,number,price,source);
    }

    /**
     * The pay type is not supplied by Unity: it is filled in from AdManager's getDefaultPayType()
     * at call time, placed between orderId and amount.
     */
    public void TJPayCharge(String orderId, int amount,int status) {
        AdManager.getInstance().reportPayResult(orderId,
                AdManager.getInstance().getDefaultPayType(),amount,status);
    }

    public void TJProfileSignIn(String userId,String source) {
        AdManager.getInstance().profileSignIn(userId,source);
    }

    public void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    public void TJUse(String item,int number,double price) {
        AdManager.getInstance().use(item,number,price);
    }

    /**
     * If abConfig equals a decoded constant, nothing is sent. Instead a fresh AB config is
     * requested through ohayooGetAbConfig with another decoded constant, and the method returns.
     * Any other value goes to Unity as is, and a null abConfig throws at equals. This is reached
     * through EventPayload code 30.
     */
    public void abConfigCallUnity(String abConfig) {

        Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 98) + abConfig);
        if (abConfig.equals(StringDecoder.decode(new byte[]{}, 95))) {
            Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 226));
            ohayooGetAbConfig(StringDecoder.decode(new byte[]{}, 78));
            return;
        }


        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 234), abConfig);
    }

    /**
     * "" + level turns a null level into the text "null" instead of throwing. EventPayload codes
     * 28 and 29 both reach this method.
     */
    public void accountLevelUnity(String level) {
        // 将信息输出到日志中以便调试
        Logger.info(TAG, StringDecoder.decode(new byte[]{}, 33) + level);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 219),
                StringDecoder.decode(new byte[]{}, 7),  "" +level);
    }

    /**
     * 广告事件回调，转发给Unity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ServerConfig event) {
        // The ServerConfig type is used as the ad event. getTimeout() selects the kind: 0 is a
        // click, sent through AdClickedCall, and 3 is a show result. Every other value is only
        // logged. A null event is ignored.
        if (event != null) {
            String adName = event.getName();
            String protocol = event.getProtocol();
            int adEvent = event.getMode();
            Logger.debug(StringDecoder.decode(new byte[]{}, 134), TextDecoding.decode(new byte[]{}, 63) + event.getTimeout() + StringDecoder.decode(new byte[]{}, 115)+adName);
            // For the show case (3), a null protocol throws at equals. A protocol equal to the
            // decoded constant suppresses the result, and otherwise getMode() decides success.
            if (event.getTimeout() == 0) {
                //点击
                AdClickedCall(adName);
            }else if(event.getTimeout() == 3) {
                //show
                if (!protocol.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    Logger.debug(TextDecoding.decode(new byte[]{}, 142), TextDecoding.decode(new byte[]{}, 240) + adEvent);

                    // Mode 0 is reported as a successful show and any other mode as a failed one.
                    // Both cases send the full config through AdResultCall.
                    if (adEvent == 0) {
                        AdResultCall(true,event);
                    }else{
                        AdResultCall(false,event);
                    }
                }
            }
        }
    }

    /**
     * The AdManager call is handed to MainThread.runOnMainThread. The same wrapping is used by the
     * other Runnable-based forwarders in this class, which capture their parameters as effectively
     * final.
     */
    public void applicationExit() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Reached through EventPayload code 24. Null or empty data short-circuits: it is sent wrapped
     * in decoded fragments and the method returns. Otherwise errCode defaults to 1 and minor to 0,
     * and both are read from the JSON when the keys are present. The result is errCode, data and
     * minor joined with decoded fragments.
     */
    public void authCertifyCallUnity(String data) {
        Logger.info(TAG,data);
        if (TextUtils.isEmpty(data)) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 194), TextDecoding.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 198) + data + TextDecoding.decode(new byte[]{}, 162));
            return;
        }
        // 接收json数据并解析
        int errCode = 1;
        int minor = 0;
        boolean parseFailed = false;

        // The inner catch handles only JSONException by flagging parseFailed, so malformed data
        // such as "abc" still reaches Unity with errCode 1 and minor 0. Any other Throwable, for
        // example from StringCodec.decode, sends a message with a literal "0" in place of minor
        // and is then rethrown to the EventBus caller.
        try {
            try{
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(TextDecoding.decode(new byte[]{}, 185))) {
                    errCode = jsonObject.getInt(TextDecoding.decode(new byte[]{}, 251));
                    // The nested object is read only when errCode is 0. Its value is first passed
                    // through StringCodec.decode and then parsed as JSON, so a non-JSON decode
                    // result lands in the JSONException branch.
                    if(errCode == 0 && jsonObject.has(StringDecoder.decode(new byte[]{}, 193))){
                        String jsonData = StringCodec.decode(jsonObject.getString(StringDecoder.decode(new byte[]{}, 55)));
                        JSONObject jo = new JSONObject(jsonData);
                        if(jo.has(StringDecoder.decode(new byte[]{}, 141))){
                            minor = jo.getInt(TextDecoding.decode(new byte[]{}, 24));
                        }
                    }
                }
            }catch (JSONException e){
                parseFailed = true;
                Logger.info(TAG, TextDecoding.decode(new byte[]{}, 68));
            }
        } catch (Throwable th) {
            // 其他异常：先回传结果再继续抛出
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 9), TextDecoding.decode(new byte[]{}, 236), errCode + StringDecoder.decode(new byte[]{}, 15) + data + TextDecoding.decode(new byte[]{}, 83) + "0");
            throw th;
        }

        // The two branches differ only in their decoded GameObject, method and separator strings.
        // In both, errCode and minor hold whatever had been read before the failure.
        if (parseFailed) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 143), errCode + StringDecoder.decode(new byte[]{}, 140) + data + TextDecoding.decode(new byte[]{}, 238) + minor);
        } else {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 255), TextDecoding.decode(new byte[]{}, 174), errCode + TextDecoding.decode(new byte[]{}, 220) + data + TextDecoding.decode(new byte[]{}, 244) + minor);
        }
    }

    public int authState() {
        return AdManager.getInstance().authState();
    }

    /**
     * errCode-style pairing: boxCode and result are joined with a decoded separator. This is
     * reached through EventPayload code 32, after both values are logged with stack traces.
     */
    public void boxCallUnity(int boxCode, String result) {

        // 将信息输出到debug日志中以便调试
        Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 105) + boxCode);
        Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 10) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 182), boxCode + StringDecoder.decode(new byte[]{}, 234) + result);
    }

    public void cashMoney(int type, String account, String name, float amount, int flag) {
        AdManager.getInstance().cashMoney(type,account,name,amount,flag);
    }

    public void certification(String name, String idCard) {
        AdManager.getInstance().certification(name,idCard);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    public boolean checkHasCutout() {
        return AdManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        AdManager.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    /**
     * ad is captured by the Runnable and used when MainThread runs it, not when closeAd is called.
     */
    public void closeAd(String ad) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(ad);
            }
        });
    }

    public void closeAutoPos(String adType) {
        AdManager.getInstance().closeAutoPos(adType);
    }

    public void closeMSGAD(String url) {
        AdManager.getInstance().closeMSGAD(url);
    }

    public String consumePayOrder(String orderId) {
        return AdManager.getInstance().consumePayOrder(orderId);
    }

    /**
     * evt and data are joined by a decoded separator into one message. This is reached through
     * EventPayload code 25.
     */
    public void coolSplashCallUnity(String evt, String data) {
        // 将信息输出到日志中以便调试
        Logger.info(TAG, TextDecoding.decode(new byte[]{}, 120) + evt + StringDecoder.decode(new byte[]{}, 53) + data);
        //调用 UnitySendMessage 将参数data回传给Unity脚本
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 14), evt + TextDecoding.decode(new byte[]{}, 156) + data);

    }

    /**
     * Forwards key and appId unchanged to AdManager.d.
     */
    public void d(String key, String appId) {
        AdManager.getInstance().d(key,appId);
    }

    /**
     * AdManager sees every touch event before the normal dispatch. Its result is ignored, and the
     * return value always comes from super, so the ad layer cannot consume touches here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        AdManager.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void downloadApp(String appId) {
        AdManager.getInstance().downloadApp(appId);
    }

    /**
     * Main-thread EventBus subscriber that routes each EventPayload by code. params are read
     * positionally with casts, so a sender that posts the wrong types or too few arguments causes
     * a ClassCastException or ArrayIndexOutOfBoundsException inside the subscriber. Codes 10, 19
     * and any code outside 0–33 fall to default and are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventPayload eventPayload) {
        if (null != eventPayload) {
            Object[] params = eventPayload.getArgs();
            switch (eventPayload.getCode()) {
                case 0:
                    // Code 0 is posted by login() with only the boolean result, so only params[0]
                    // is read.
                    loginResultCallUnity((Boolean) params[0]);
                    break;
                case 1:
                // Codes 1 and 2 come from getUserInfo and loginAndGetUserInfo and share one
                // handler, so Unity cannot tell which request produced the result.
                case 2:
                    getUserInfoResultCallUnity((Boolean) params[0], (String)params[1]);
                    break;
                case 3:
                    requestPushInfoCallUnity((Boolean) params[0]);
                    break;
                case 4:
                    requestGameParamCallUnity((String) params[0],(Integer)params[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((Integer)params[0],(Integer)params[1],(String)params[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String)params[0],(String)params[1]);
                    break;
                case 7:
                    requestNetCashInfoCallUnity((Integer)params[0],(String)params[1],(String)params[2]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((Integer)params[0],(String)params[1],(String)params[2]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 11:
                    // Code 11 expects four Strings: status, money, description and outTradeId, in
                    // the order PayResultCallUnity takes them.
                    PayResultCallUnity((String)params[0], (String)params[1], (String)params[2], (String)params[3]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((Integer)params[0],(String)params[1],(String)params[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String)params[0],(String)params[1]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String)params[0],(String)params[1],(String)params[2]);
                    break;
                case 15:
                    requestPvpInfoCallUnity((Integer)params[0],(String)params[1],(String)params[2]);
                    break;
                case 16:
                    requestSurveyCallUnity((String)params[0],(String)params[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String)params[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                case 20:
                    onAdStart((Boolean) params[0], (String)params[1]);
                    break;
                case 21:
                    msgAdResultCall((String) params[0]);
                    break;
                case 22:
                    // Code 22 is posted by the openWxCustomer callback as (text2, text), which
                    // arrive here as code and msg.
                    openWxCustomerResultCallUnity((String) params[0], (String)params[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) params[0], (Integer)params[1], (String)params[2]);
                    break;
                case 24:
                    authCertifyCallUnity((String) params[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) params[0], (String)params[1]);
                    break;
                case 26:
                    unshippedCallUnity((String)params[0], (String) params[1]);
                    break;
                case 27:
                    questionnaireUnity((Boolean)params[0]);
                    break;
                case 28:
                    accountLevelUnity((String)params[0]);
                    // 继续执行下一个分支
                case 29:
                    accountLevelUnity((String)params[0]);
                    break;
                case 30:
                    abConfigCallUnity((String)params[0]);
                    break;
                case 31:
                    // The tag in params[0] selects how many arguments are read. The second pair of
                    // decoded tags passes empty third and fourth values, so those senders may
                    // supply only three params, while every other tag reads five. A null tag
                    // throws at equals.
                    String tag = (String)params[0];
                    if(tag.equals(TextDecoding.decode(new byte[]{}, 30)) || tag.equals(TextDecoding.decode(new byte[]{}, 30))){
                        ohayooInitCallBack((String)params[0], (String)params[1],(String)params[2],(String)params[3],(String)params[4]);
                    }else if(tag.equals(TextDecoding.decode(new byte[]{}, 62)) || tag.equals(StringDecoder.decode(new byte[]{}, 98))){
                        ohayooInitCallBack((String)params[0], (String)params[1],(String)params[2],"","");

                    }else{
                        ohayooInitCallBack((String)params[0], (String)params[1],(String)params[2],(String)params[3],(String)params[4]);
                    }
                    break;
                case 32:
                    boxCallUnity((Integer)params[0],(String)params[1]);
                    break;
                case 33:
                    requestAliyunOSSCallUnity((String)params[0],(Boolean)params[1]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards key and appId unchanged, like d above.
     */
    public void exposure(String key, String appId) {
        AdManager.getInstance().exposure(key,appId);
    }

    public void failLevel(String level, String reason) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(level, reason);
            }
        });
    }

    public void finishLevel(String level, String reason) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(level, reason);
            }
        });
    }

    public void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    public void gameSystemBind(String url, String userId, String token, String bindId, String extra, int type) {
        AdManager.getInstance().gameSystemBind(url,userId,token,bindId,extra,type);
    }

    /**
     * All gameSystem* variants call AdManager.gameSystemLogin with an operation number. 1001 is
     * used by login and register, 1002 by query, and gameSystemReport uses 2001 with a separate
     * method.
     */
    public void gameSystemLogin(String userId, String account, String password, String nickName, int type, int level, int score, int status, HashMap<String, String> extras, String info, String reserve, String sign) {
        AdManager.getInstance().gameSystemLogin(1001,userId,account,password,nickName,type,level,score,status,extras,info,reserve,sign);
    }

    public void gameSystemQuery(String userId, String account, String password, String nickName, int type, int level, int score, int status, HashMap<String, String> extras, String info, String reserve, String sign) {
        AdManager.getInstance().gameSystemLogin(1002,userId,account,password,nickName,type,level,score,status,extras,info,reserve,sign);
    }

    /**
     * Register differs from login only in passing an empty userId with operation 1001, so
     * AdManager cannot tell the two apart by the number.
     */
    public void gameSystemRegister(String account, String password, String nickName, int type, int level, int score, int status, HashMap<String, String> extras, String info, String reserve, String sign) {
        AdManager.getInstance().gameSystemLogin(1001,"",account,password,nickName,type,level,score,status,extras,info,reserve,sign);
    }

    public void gameSystemReport(String userId, int type, int level, int score, HashMap<String, String> extras, String info, String sign) {
        AdManager.getInstance().gameSystemReport(2001,userId,type,level,score,extras,info,sign);
    }

    public void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String adType, String key) {
        return AdManager.getInstance().getAdPositionParam(adType, key);
    }

    public String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    public String getAssetsFileData(String data) {
        return AdManager.getInstance().getAssetsFileData(data);
    }

    public boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String adType) {
        return AdManager.getInstance().getBannerHeight(adType);
    }

    public void getBlackConfig(String data) {
        AdManager.getInstance().getBlackConfig(data);
    }

    public int getButtonType(int t) {
        return AdManager.getInstance().getButtonType(t);
    }

    public String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdManager.getInstance().getChatList();
    }

    public String getCity() {
        return AdManager.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return AdManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return AdManager.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return AdManager.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id) {
        return AdManager.getInstance().getDefaultFeeItem(id);
    }

    public int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String data) {
        AdManager.getInstance().getDhmInfo(data);
    }

    public String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return AdManager.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type,id);
    }

    public void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int t) {
        return AdManager.getInstance().getGiftCtrlFlagUse(t);
    }

    public void getHbGroupMsg(int boxId, String groupCode) {
        AdManager.getInstance().getHbGroupMsg(boxId,groupCode);
    }

    public int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String host, String data) {
        return AdManager.getInstance().getHostUrl(host,data);
    }

    public String getImei() {
        return AdManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int page, int size) {
        AdManager.getInstance().getInviteDevoteList(page,size);
    }

    public void getInviteDrawList(int page, int size) {
        AdManager.getInstance().getInviteDrawList(page,size);
    }

    public void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    /**
     * Returns the delegate's Lifecycle, so the observer that init() adds through getLifecycle()
     * receives the state changes gameLifecycle dispatches.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    public void getMailConfig(String data) {
        AdManager.getInstance().getMailConfig(data);
    }

    public int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return AdManager.getInstance().getNativeData(key);
    }

    public int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String order) {
        AdManager.getInstance().getOrderData(order);
    }

    public void getOrderDataV3(String orderId) {
        AdManager.getInstance().getOrderDataV3(orderId);
    }

    public String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String key, String out) {
        return AdManager.getInstance().getRemoteUrl(key,out);
    }

    public void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() {
        return AdManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    /**
     * The callback posts EventPayload code 1 instead of calling Unity directly, so the reply
     * reaches getUserInfoResultCallUnity through the main-thread subscriber whatever thread the
     * callback runs on.
     */
    public void getUserInfo(int type) {
        AdManager.getInstance().getUserInfo(type, new ResultCallback() {
            @Override
            public void onResult(boolean result, String message) {
                EventBus.getDefault().post(new EventPayload(1, result, message));
            }
        });
    }

    /**
     * info gets one of two decoded suffixes depending on success, so the same text arrives either
     * way and only the suffix marks the outcome.
     */
    public void getUserInfoResultCallUnity(boolean success, String info) {
        String result;
        if (success) {
            result = info + TextDecoding.decode(new byte[]{}, 14);
        } else {
            result = info + TextDecoding.decode(new byte[]{}, 178);
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 227), TextDecoding.decode(new byte[]{}, 136) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 160),
                StringDecoder.decode(new byte[]{}, 124), result);

    }

    public void getUserSysInfo(String data) {
        AdManager.getInstance().getUserSysInfo(data);
    }

    public String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        AdManager.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String data) {
        return AdManager.getInstance().grantedPermission(data);
    }

    public void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String idCard) {
        return AdManager.getInstance().identityCardVerification(idCard);
    }

    /**
     * Called from onCreate after EventBus registration. The order is: the Activity is stored in
     * ActivityHolder, then the gameManager field is set, then initContext runs, and only then is
     * the manager added as a Lifecycle observer. Calling it again adds the same observer again.
     */
    public void init() {
        // 保存当前Activity
        ActivityHolder.getInstance().setActivity(this);
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int appId) {
        AdManager.getInstance().initGameConfig(appId);
    }

    public void inviteADReport(int status) {
        AdManager.getInstance().inviteADReport(status);
    }

    public void inviteBindWX(String openId, String nickName, String headUrl, String unionId) {
        AdManager.getInstance().inviteBindWX(openId,nickName,headUrl,unionId);
    }

    public void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int status) {
        AdManager.getInstance().invitePassReport(status);
    }

    public void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int id, float money) {
        AdManager.getInstance().inviteWithDraw(id,money);
    }

    public boolean isAdBeOpenInLevel(String adType, int adLevel) {
        return AdManager.getInstance().isAdBeOpenInLevel(adType,adLevel);
    }

    public boolean isAdReady(String adType) {
        return AdManager.getInstance().isAdReady(adType);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String key) {
        return AdManager.getInstance().isBillingPointExist(key);
    }

    /**
     * Uses the gameManager field instead of getInstance(), so it throws if init() has not run.
     */
    public boolean isExistModule(String name) {
        return gameManager.isExistModule(name);
    }

    public boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int code) {
        return AdManager.getInstance().isSupportSocialAgent(code);
    }

    public void kafkaReport(int type, String data) {
        AdManager.getInstance().kafkaReport(type,data);
    }

    /**
     * The callback keeps only the boolean; message is dropped before the EventPayload code 0 is
     * posted.
     */
    public void login(int type) {
        AdManager.getInstance().login(type, new ResultCallback() {
            @Override
            public void onResult(boolean result, String message) {
                EventBus.getDefault().post(new EventPayload(0, result));
            }
        });
    }

    /**
     * Posts code 2 with both result and message, which the subscriber handles exactly like
     * getUserInfo's code 1.
     */
    public void loginAndGetUserInfo(int type) {
        AdManager.getInstance().loginAndGetUserInfo(type, new ResultCallback() {
            @Override
            public void onResult(boolean result, String message) {
                EventBus.getDefault().post(new EventPayload(2, result, message));
            }
        });
    }

    /**
     * Unity receives one of two decoded constants, never the login message itself.
     */
    public void loginResultCallUnity(boolean loginSucc) {
        String result;
        if (loginSucc) {
            result = TextDecoding.decode(new byte[]{}, 83);
        } else {
            result = TextDecoding.decode(new byte[]{}, 224);
        }

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 219), TextDecoding.decode(new byte[]{}, 147), result);
    }


    //屏幕显示信息事件回调，由unity接受显示
    public void msgAdResultCall(String data) {
        // The data is passed through unchanged; this is reached through EventPayload code 21.
        Logger.debug(TextDecoding.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 99) + data);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 238), data);
    }

    public String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    public void netCashAliWithDraw(String account, String name, String id, float money, String extra, String sign, String channel) {
        AdManager.getInstance().netCashAliWithDraw(account,name,id,money,extra,sign,channel);
    }

    public void netCashAwardCoins(int count) {
        AdManager.getInstance().netCashAwardCoins(count);
    }

    public void netCashBindAL(String account) {
        AdManager.getInstance().netCashBindAL(account);
    }

    public void netCashBindWX(String openId, String nickName, String headUrl, String unionId) {
        AdManager.getInstance().netCashBindWX(openId,nickName,headUrl,unionId);
    }

    public void netCashCustomWithDraw(String num, float val) {
        AdManager.getInstance().netCashCustomWithDraw(num,val);
    }

    public void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String data, String key, float val) {
        AdManager.getInstance().netCashGetNewWithDraw(data,key,val);
    }

    public void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String data) {
        AdManager.getInstance().netCashGetRecordRequire(data);
    }

    public void netCashGetRequireWithDraw(String data, String key, int val) {
        AdManager.getInstance().netCashGetRequireWithDraw(data,key,val);
    }

    public void netCashGetUserInfo(String account, String appId) {
        AdManager.getInstance().netCashGetUserInfo(account,appId);
    }

    public void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashLimitWithdraw(int id, float money) {
        // This overload supplies a decoded key itself. The three-argument overload further down
        // lets the caller choose the key.
        AdManager.getInstance().netCashLimitWithdraw(TextDecoding.decode(new byte[]{}, 118),id,money);
    }

    public void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int type, String data, int count) {
        AdManager.getInstance().netCashQuickAward(type,data,count);
    }

    public void netCashWXLogin(String openId, String nickName, String headUrl, String unionId) {
        AdManager.getInstance().netCashWXLogin(openId,nickName,headUrl,unionId);
    }

    public void netCashWithDrawCoins(String key, int coins, float money) {
        AdManager.getInstance().netCashWithDrawCoins(key,coins,money);
    }

    public void netCashWithdraw(int id, float money) {
        // Same pattern as netCashLimitWithdraw: a decoded key is supplied here, and the overload
        // at the end of the class takes the caller's key.
        AdManager.getInstance().netCashWithdraw(TextDecoding.decode(new byte[]{},179),id,money);
    }

    public void notifyNotification(int callbackId, String title, long delay, int repeat,HashMap<String, String> p) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(callbackId, title, delay, repeat,p);
            }
        });
    }

    /**
     * abConfigCallUnity also calls this when it receives its decoded trigger value.
     */
    public void ohayooGetAbConfig(String config) {
        AdManager.getInstance().ohayooGetAbConfig(config);
    }

    /**
     * Dispatches on tag in four branches. The first two log their arguments and hand all five
     * values to AdManager.ohayooSetInitCallback. The next two send first and second, or all four
     * values, to Unity joined by decoded separators. Any other tag sends just the tag. A null tag
     * throws at the first equals.
     */
    public void ohayooInitCallBack(final String tag, final String first, final String second, final String third, final String fourth) {
        Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 30) + tag);

        if (tag.equals(StringDecoder.decode(new byte[]{}, 78))) {
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 81));
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 188) + first);
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 177) + second);
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 238) + second);
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 80) + second);
            AdManager.getInstance().ohayooSetInitCallback(tag, first, second, third, fourth);
        } else if (tag.equals(StringDecoder.decode(new byte[]{}, 154))) {
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 65));
            Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 195) + first);
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 195) + second);
            AdManager.getInstance().ohayooSetInitCallback(tag, first, second, third, fourth);
        } else if (tag.equals(TextDecoding.decode(new byte[]{}, 9))) {
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 185));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 30), TextDecoding.decode(new byte[]{}, 35), first + TextDecoding.decode(new byte[]{}, 236) + second);
        } else if (tag.equals(StringDecoder.decode(new byte[]{}, 62))) {
            Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 95));
            UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 1), first + StringDecoder.decode(new byte[]{}, 93) + second + StringDecoder.decode(new byte[]{}, 30) + third + StringDecoder.decode(new byte[]{}, 86) + fourth);
        } else {
            Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 187));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 7), TextDecoding.decode(new byte[]{}, 62), tag);
        }
    }

    /**
     * No-argument variant that passes five empty strings.
     */
    public void ohayooSetInitCallback() {
        AdManager.getInstance().ohayooSetInitCallback("","","","","");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so the Unity base class handles the result before the delegate sees it
        // with this Activity.
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Boolean.toString gives "true" or "false", which is joined to adName by a decoded separator.
     * This is reached through EventPayload code 20.
     */
    public void onAdStart(boolean started, String adName) {
        String val = Boolean.toString(started) + StringDecoder.decode(new byte[]{}, 225) + adName;
        Logger.debug(TextDecoding.decode(new byte[]{}, 48), TextDecoding.decode(new byte[]{}, 129) + val);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 7), val);
    }

    /**
     * super.onBackPressed() is not called, so the default back handling of the Activity does not
     * run here; what happens on back is decided entirely by gameLifecycle.onSetup().
     */
    @Override
    public void onBackPressed() {
        this.gameLifecycle.onSetup();
    }

    /**
     * Both ServiceLocator fields are static and may be unset, so each is null-checked before use.
     * They are told about every configuration change after super has handled it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != ServiceLocator.configListener) {
            ServiceLocator.configListener.onConfigurationChanged();
        }
        if (null != ServiceLocator.approveDialog) {
            ServiceLocator.approveDialog.reset();
        }
    }

    /**
     * State for the hidden tap counter in test(): the time of the first tap of the current burst
     * and the number of taps counted in it. onCreate resets both to 0.
     */
    private long clickStartTime;
    private int clickTime;

    /**
     * The orientation is requested before super.onCreate, and any failure reading AppConfig is
     * ignored so startup continues. The order after that matters: EventBus registration, then
     * init() sets gameManager, then the delegate's create callback, then the update flags, then
     * the exit callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(AppConfig.instance().getOrientation());
        } catch (Exception e) {
        }
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // 注册EventBus事件
        EventBus.getDefault().register(this);
        init();
        this.gameLifecycle.onActivityCreate(savedInstanceState, this);
        // 按配置隐藏更新窗口并设置强制更新
        try {
            // AppConfig errors in this block are swallowed. setForceUpdate is only ever called
            // with true, so a false config value leaves AdManager's current setting unchanged.
            if (AppConfig.instance().shouldHideUpdateWindow()) {
                hideUpdateWin();
            }
            boolean force = AppConfig.instance().isForceUpdate();
            if (force) {
                AdManager.getInstance().setForceUpdate(force);
            }
        } catch (Exception e) {
        }

        // 退出回调
        AdManager.getInstance().setExitCallBack(new AdManager.ExitCallback() {
            // On exit from AdManager, mUnityPlayer, the player field inherited from
            // UnityPlayerActivity, is destroyed.
            @Override
            public void onExit() {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{},174));
                mUnityPlayer.destroy();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.onDestroy();
    }

    /**
     * When AdManager reports keys disabled, the event is reported as not handled and super is
     * skipped, so Unity never sees the key. onPause and onResume toggle this flag.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( !gameManager.getKeyEnable() ) return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if( !gameManager.getKeyEnable() ) return false;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.gameLifecycle.handleNewIntent(this, intent);
    }

    public void onPageEnd(String page) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(page);
            }
        });
    }

    public void onPageStart(String page) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(page);
            }
        });
    }

    /**
     * Keys are disabled with 0L on pause; onResume re-enables them from isKey() with 600L, so key
     * handling stays tied to the foreground state.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false,0L);
        this.gameLifecycle.onPause(this);
    }

    /**
     * Request codes other than 1 go straight to Unity with gType 3 and return before super. For
     * code 1 every result is scanned, but only permissions[0] is checked for a rationale. On SDK
     * levels below M, code 1 sends nothing to Unity, and super is reached only for code 1.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        } else {
            if (requestCode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean denied = false;
                    for (int i = 0;i<permissions.length;i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            denied = true;
                        }
                    }
                    // With no denial, including an empty permissions array, gType 0 is sent;
                    // permissions[0] is read only when something was denied, so it always exists
                    // there.
                    if (!denied) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                    } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                    } else {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * After super and the key re-enable, the delegate is resumed. onWindowFocusChanged(true) is
     * then called directly so maybeShowAd runs on every resume, and test() builds the hidden tap
     * area.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(),600L);
        this.gameLifecycle.onResume(this);
        this.onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.gameLifecycle.onStop();
    }

    /**
     * The delegate decides from the focus flag whether to show an ad. onResume also calls this
     * method with true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.gameLifecycle.maybeShowAd(hasFocus);
        Logger.debug(TAG, TextDecoding.decode(new byte[]{}, 73));
    }

    public void openActivityNotice() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String title, final String link) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(title,link);
            }
        });
    }

    public void openAd(final String adType) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(adType);
            }
        });
    }

    public void openAppraise() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AdManager.getInstance().openAuth();
    }

    public void openAutoPos(String adType) {
        AdManager.getInstance().openAutoPos(adType);
    }

    public void openClientCenter(String appId, String token, boolean bug) {
        AdManager.getInstance().openClientCenter(appId,token,bug);
    }

    public void openDB() {
        AdManager.getInstance().openDB();
    }

    public int openDeepLink(String data) {
        return AdManager.getInstance().openDeepLink(data);
    }

    public void openDialogWeb(final String title, final String link) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(title,link);
            }
        });
    }

    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String data) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(data);
            }
        });
    }

    public void openIntegralActivity() {
        AdManager.getInstance().openIntegralActivity();
    }

    public void openMarket(final String appId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(appId);
            }
        });
    }

    public void openMarketPlus(final String appId, String type) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(appId, type);
            }
        });
    }

    public void openMiniProgram(final String appId, final String path) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(appId,path);
            }
        });
    }

    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(final String data) {
        AdManager.getInstance().openNewIntegralActivity(data);
    }

    public void openNewIntegralActivityV3(String data) {
        AdManager.getInstance().openNewIntegralActivityV3(data);
    }

    public boolean openNotificationSettings() {
        return  AdManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String data) {
        AdManager.getInstance().openQuestionH5(data);
    }

    public void openQuestionnaire(String id) {
        AdManager.getInstance().openQuestionnaire(id);
    }

    public void openRank() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String data) {
        AdManager.getInstance().openSurveyH5(data);
    }

    public void openUrl(final String data) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(data);
            }
        });
    }

    public void openUserAgreement() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The callback's boolean is ignored. The message is parsed as JSON and two decoded keys are
     * read into text2 and text; a parse failure leaves them empty, or leaves text2 set if only the
     * second key is missing. EventPayload code 22 is then always posted.
     */
    public void openWxCustomer(String appId, final String url) {
        AdManager.getInstance().openWxCustomer(appId, url, new ResultCallback() {
            @Override
            public void onResult(boolean result, String message) {
                String text = "";
                String text2 = "";
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    text2 = jsonObject.getString(TextDecoding.decode(new byte[]{}, 64));
                    text = jsonObject.getString(TextDecoding.decode(new byte[]{}, 155));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventPayload(22, text2, text));
            }
        });
    }

    /**
     * code and msg are joined with a decoded separator, logged with a stack trace and sent as one
     * message.
     */
    public void openWxCustomerResultCallUnity(String code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(code).append(StringDecoder.decode(new byte[]{}, 248)).append(msg);
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 156) + sb.toString());
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 52), sb.toString());
    }

    public void openYsAd(final String path, final int t1, int t2, final int t3,final int t4) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(path,t1,t3,t4);
            }
        });
    }

    /**
     * Reads an asset chosen by a decoded name through getAssetsFileData and returns whatever
     * openDeepLink returns for that content.
     */
    public int openZfbDp() {
        String data = getAssetsFileData(TextDecoding.decode(new byte[]{}, 247));
        return AdManager.getInstance().openDeepLink(data);
    }

    /**
     * The int-id orderPay overloads here and near the end of the class all go through
     * MainThread.runOnMainThread. Each forwards to the AdManager.orderPay overload with the same
     * parameter list.
     */
    public void orderPay(final int goodId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(goodId);
            }
        });
    }

    /**
     * Unlike the String-key orderPayWithType further down, this int variant is routed through
     * MainThread.runOnMainThread.
     */
    public void orderPayWithType(final int goodId, final int type, final int awardNum, final String extra) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(goodId,type,awardNum,extra);
            }
        });
    }

    public void pullLaunchAppList(String data) {
        AdManager.getInstance().pullLaunchAppList(data);
    }

    public void pvpAdReport(int status) {
        AdManager.getInstance().pvpAdReport(status);
    }

    public void pvpBindWX(String openId, String nickName, String headUrl) {
        AdManager.getInstance().pvpBindWX(openId,nickName,headUrl);
    }

    public void pvpGameStart(String data) {
        AdManager.getInstance().pvpGameStart(data);
    }

    public void pvpLogin(String userId, String nickName, String headUrl) {
        AdManager.getInstance().pvpLogin(userId,nickName,headUrl);
    }

    public void pvpReceiveAward(String data) {
        AdManager.getInstance().pvpReceiveAward(data);
    }

    public void pvpTicketReport(int type, int count) {
        AdManager.getInstance().pvpTicketReport(type,count);
    }

    public void pvpWithDraw(String data) {
        AdManager.getInstance().pvpWithDraw(data);
    }

    public void pvpWithDrawList(int page, int size) {
        AdManager.getInstance().pvpWithDrawList(page,size);
    }

    /**
     * "" + result gives "true" or "false"; this is reached through EventPayload code 27.
     */
    public void questionnaireUnity(boolean result) {
        // 将信息输出到日志中以便调试
        Logger.info(TAG, TextDecoding.decode(new byte[]{}, 202) + result);
        // 调用 UnitySendMessage 将参数data回传给Unity脚本
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 182), TextDecoding.decode(new byte[]{}, 32), "" + result);
    }

    public boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    public void registerBoxCallback(CommandRunner run) {
        AdManager.getInstance().registerBoxCallback(run);
    }

    public void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action) {
        AdManager.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int balance, int currencyAmount) {
        AdManager.getInstance().reportBalance(balance, currencyAmount);
    }

    public void reportIntegral(String data) {
        AdManager.getInstance().reportIntegral(data);
    }

    public void reportUserData(String data) {
        AdManager.getInstance().reportUserData(data);
    }

    /**
     * code 0 selects the first decoded constant and any other code the second. The message is
     * type, that constant and data joined with "#". For example, type "a", code 0 and data "x"
     * give "a#" + constant + "#x".
     */
    public void reportUserDataCallUnity(String type, int code, String data) {
        // 将信息输出到日志中以便调试
        Logger.info(TAG, data);
        String result;
        if (code == 0) {
            result = StringDecoder.decode(new byte[]{}, 67);
        } else {
            result = StringDecoder.decode(new byte[]{}, 141);
        }
        // 调用 UnitySendMessage 将参数data回传给Unity脚本
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 135), TextDecoding.decode(new byte[]{}, 58), type + "#" + result + "#" + data);
    }

    public void reportUserGameInfo(String userId, String name, int level, String server, String role, String extra, int vip, int power, String info) {
        AdManager.getInstance().reportUserGameInfo(userId,name,level,server,role,extra,vip,power,info);
    }

    // 阿里云OSS请求结果回传给Unity
    public void requestAliyunOSSCallUnity(String name, boolean result) {
        // result ("true" or "false") comes first and name second, joined by a decoded separator.
        // This is reached through EventPayload code 33.
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 15), TextDecoding.decode(new byte[]{}, 119), result + StringDecoder.decode(new byte[]{}, 72) + name);
    }

    /**
     * Unity receives one of two decoded constants chosen by the boolean, without further detail.
     */
    public void requestPushInfoCallUnity(boolean result) {
        String text;
        if (result) {
            text = StringDecoder.decode(new byte[]{}, 191);
        } else {
            text = StringDecoder.decode(new byte[]{}, 149);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 195),TextDecoding.decode(new byte[]{}, 137), text);
    }

    public void requestApkUpdateCallUnity(String result) {
        // 调用 UnitySendMessage 将参数data回传给Unity脚本
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 191), TextDecoding.decode(new byte[]{}, 58), result);
    }

    /**
     * Sends an empty payload; the message itself is the signal, reached through EventPayload code
     * 9.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 166), "");
    }

    public void requestGetNodeInfoCallUnity() {
        Logger.debug(TextDecoding.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 65));
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 179), "");
    }

    /**
     * Sends boxId, groupCode and result in that order, joined by decoded separators; this is
     * reached through EventPayload code 12.
     */
    public void requestHbGroupInfoCallUnity(int boxId ,String groupCode,String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 222), boxId + TextDecoding.decode(new byte[]{}, 46) + groupCode + StringDecoder.decode(new byte[]{}, 65) + result);
    }

    public void requestCDKeyCallUnity(String code, String status, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 246), TextDecoding.decode(new byte[]{}, 149), code + StringDecoder.decode(new byte[]{}, 103) + status + TextDecoding.decode(new byte[]{}, 251) + result);
    }

    /**
     * Unlike the neighbouring callbacks, the result text comes first, followed by code and then
     * type.
     */
    public void requestCashInfoCallUnity(int code, int type, String result) {
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 141), TextDecoding.decode(new byte[]{}, 253), result + TextDecoding.decode(new byte[]{}, 215) + code + TextDecoding.decode(new byte[]{}, 198) + type);
    }

    /**
     * Only value is sent, as text; the key travels in the EventPayload code 4 but is not part of
     * the message.
     */
    public void requestGameParamCallUnity(String key, int value) {
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 66), TextDecoding.decode(new byte[]{}, 68), "" + value);
    }

    public void requestIntegralDataCallUnity(String code, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 174), TextDecoding.decode(new byte[]{}, 85), code + StringDecoder.decode(new byte[]{}, 6) + result);
    }

    /**
     * code, type and result are joined in that order with decoded separators; the NetCash and Pvp
     * callbacks below use the same layout.
     */
    public void requestInviteInfoCallUnity(int code, String type, String result) {
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 80), code + StringDecoder.decode(new byte[]{}, 179) + type + StringDecoder.decode(new byte[]{}, 151) + result);
    }

    public void requestNetCashInfoCallUnity(int code, String type, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 68), code + StringDecoder.decode(new byte[]{}, 93) + type + TextDecoding.decode(new byte[]{}, 75) + result);
    }

    public void requestPvpInfoCallUnity(int code, String type, String result) {
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 250), code + StringDecoder.decode(new byte[]{}, 19) + type + StringDecoder.decode(new byte[]{}, 221) + result);
    }

    public void requestQuestionCallUnity(String code, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 109), code + TextDecoding.decode(new byte[]{}, 202) + result);
    }

    public void requestSurveyCallUnity(String code, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 16), TextDecoding.decode(new byte[]{}, 13), code + TextDecoding.decode(new byte[]{}, 9) + result);
    }

    public void requestPermissions(String type) {
        AdManager.getInstance().requestPermissions(type);
    }

    public void requestXyxConfig(String data) {
        AdManager.getInstance().requestXyxConfig(data);
    }

    public void setALiYunUpData(String data) {
        AdManager.getInstance().setALiYunUpData(data);
    }

    public void setAccountId(String data) {
        AdManager.getInstance().setAccountId(data);
    }

    public void setAuthForceClose(boolean close) {
        AdManager.getInstance().setAuthForceClose(close);
    }

    public void setCommonParameter(String data) {
        AdManager.getInstance().setCommonParameter(data);
    }

    public void setConsumeOrderSwitch(boolean enable) {
        AdManager.getInstance().setConsumeOrderSwitch(enable);
    }

    public void setDebug(boolean debug) {
        AdManager.getInstance().setDebug(debug);
    }

    public void setDomainType(int type) {
        AdManager.getInstance().setDomainType(type);
    }

    public void setGameName(String data) {
        AdManager.getInstance().setGameName(data);
    }

    public void setGameSystemUrl(String url ) {
        // The second argument is a decoded default; the two-argument overload near the end lets
        // the caller pass its own.
        AdManager.getInstance().setGameSystemUrl(url, StringDecoder.decode(new byte[]{}, 49));
    }

    public void setHideAdFlag(int flag) {
        AdManager.getInstance().setHideAdFlag(flag);
    }

    /**
     * Passes 0L, the same second argument onPause uses.
     */
    public void setKeyEnable(boolean val) {
        AdManager.getInstance().setKeyEnable(val,0L);
    }

    public void setLogFlag(boolean flag) {
        AdManager.getInstance().setLogFlag(flag);
    }

    public void setNodeInfo(String data) {
        AdManager.getInstance().setNodeInfo(data);
    }

    public void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String data) {
        AdManager.getInstance().setSceneName(data);
    }

    public void setTjParameter(String data) {
        AdManager.getInstance().setTjParameter(data);
    }

    public void setTrackArtifact(String data) {
        AdManager.getInstance().setTrackArtifact(data);
    }

    /**
     * The map is captured by the Runnable, so changes the caller makes before MainThread runs it
     * are seen by AdManager.
     */
    public void share(final HashMap<String, String> hashMap) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(hashMap);
            }
        });
    }

    public void shockPhone() {
        AdManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        AdManager.getInstance().shockPhoneTime(time);
    }

    public void showCdKeyDialog(final String commondId) {
        AdManager.getInstance().showCdKeyDialog(commondId);
    }

    public void showMsgAD(String data, String extradata) {
        AdManager.getInstance().showMsgAD(data,extradata);
    }

    public void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    public void showTipDialog(final String title, final String data) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(title,data);
            }
        });
    }

    public void showToast(final String data) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(data);
            }
        });
    }

    /**
     * Forwards to ActivityHolder.invokeReflectiveStart, which is separate from the tap-triggered
     * reflective start in test().
     */
    public void showYXDebugDialog() {
        ActivityHolder.getInstance().invokeReflectiveStart();
    }

    public void startLevel(final String name) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(name);
            }
        });
    }

    public void sumbitRankData(final String name, final int val, final int grade, final int aim, final int number) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(name,val,grade,aim,number);
            }
        });
    }

    /**
     * Adds a transparent 10×60 dp view at the top-right of the content and counts taps on it. A
     * tap within 2000 ms of clickStartTime counts, but clickStartTime is set only at the first tap
     * of a burst. So taps at 0, 500, 1000, 1500 and 1900 ms trigger on the fifth, while taps at 0,
     * 1500 and 2100 ms restart the count at the third.
     */
    public void test() {
        // 右上角隐藏区域：两次点击间隔小于2秒时累计，连点5次后通过反射启动调试入口
        FrameLayout fl = new FrameLayout(this);
        fl.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long time2 = System.currentTimeMillis();
                if (time2 - clickStartTime < 2000) {
                    ++clickTime;
                    // The fifth tap resets both counters before the reflective start, so a sixth
                    // tap begins a new burst even if the start fails.
                    if (clickTime >= 5) {
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 46));
                        String debugClz = DeviceUtils.getMetaData(GameActivity.this, TextDecoding.decode(new byte[]{}, 172));
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 138) + debugClz);
                        try {
                            // The class name comes from manifest meta-data. The class needs an
                            // accessible no-argument constructor and a public method taking an
                            // Activity. Any failure, including a missing meta-data value, is
                            // caught and only logged.
                            Class<?> aClass = Class.forName(debugClz);
                            Object instance = aClass.newInstance();
                            String startFunction = DeviceUtils.getMetaData(GameActivity.this, TextDecoding.decode(new byte[]{}, 207));
                            // If the method name meta-data is empty, two decoded defaults are
                            // tried in turn; the second applies only if the first decodes to
                            // nothing.
                            if (TextUtils.isEmpty(startFunction)) startFunction = StringDecoder.decode(new byte[]{}, 220);
                            if (TextUtils.isEmpty(startFunction)) startFunction = TextDecoding.decode(new byte[]{}, 88);
                            Method method = aClass.getMethod(startFunction,Activity.class);
                            method.invoke(instance, GameActivity.this);
                        } catch (Exception e) {
                            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 145) + e.toString());
                        }
                    }
                } else {
                    // A tap more than 2000 ms after the burst start begins a new burst counting
                    // itself as the first tap.
                    clickTime = 1;
                    clickStartTime = time2;
                }

                Logger.debug(TAG, TextDecoding.decode(new byte[]{}, 250) + clickTime);

            }
        });
        // LayoutUtils.dip2px converts the 10 dp width and 60 dp height for this screen's density,
        // and addContentView places the view over the Unity view instead of replacing it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( LayoutUtils.dip2px(this, 10),LayoutUtils.dip2px(this, 60));
        lp.gravity =  Gravity.TOP | Gravity.RIGHT;
        addContentView(fl,lp);

    }

    public void unshippedCallUnity(String code, String data) {
        Logger.info(TAG, StringDecoder.decode(new byte[]{}, 2) + code + TextDecoding.decode(new byte[]{}, 48) + data);
        // A decoded prefix comes before code, then a separator and data; this is reached through
        // EventPayload code 26.
        UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 139), TextDecoding.decode(new byte[]{}, 24), TextDecoding.decode(new byte[]{}, 233) + code + StringDecoder.decode(new byte[]{}, 10) + data);
    }

    /**
     * The arguments are passed to AdManager as filePath then fileName, the reverse of this
     * method's parameter order.
     */
    public void upLoadFile(String fileName, String filePath) {
        AdManager.getInstance().upLoadFile(filePath,fileName);
    }

    public void updateADCfg() {
        AdManager.getInstance().updateADCfg();
    }

    public void updateOrderState(String order) {
        AdManager.getInstance().updateOrderState(order);
    }

    public void updateOrderStateV3(String order) {
        AdManager.getInstance().updateOrderStateV3(order);
    }

    public void useCDKey(String key) {
        AdManager.getInstance().useCDKey(key);
    }

    public String wordFilter(String text) {
        return AdManager.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean click, String data) {
        AdManager.getInstance().xyxAdClickExposure(click,data);
    }

    /**
     * Overload taking an item, a count, a price and a source, forwarded to AdManager's matching
     * bonus overload instead of the money-and-type one used by the earlier TJBonus.
     */
    public void TJBonus(String item, int number, double price, int source) {
        AdManager.getInstance().bonus(item,number,price,source);
    }

    public void TJCustomEvent(String key, String value) {
        AdManager.getInstance().TJCustomEvent(key,value);
    }

    /**
     * An empty json does nothing. Otherwise every key with a non-empty name is copied with its
     * value read as a string, so 5 arrives as "5". A value of -1 sends a custom event without a
     * number. Malformed json is printed and no event is sent.
     */
    public void TJEventValue(String key,String json, int value) {
        try {
            if (!TextUtils.isEmpty(json)) {
                //用Key-value来进行事件标示
                HashMap<String ,String > map = new HashMap<>();
                // 将json字符串反序列化为json对象
                JSONObject obj = new JSONObject(json);
                Iterator<?> it = obj.keys();
                while (it.hasNext()) {
                    // 获得key
                    String name  = it.next().toString();
                    String text = obj.getString(name);
                    if (!TextUtils.isEmpty(name)) {
                        map.put(name, text);
                    }
                }
                if (value == -1) {
                    AdManager.getInstance().TJCustomEvent(key , map);
                } else {
                    AdManager.getInstance().TJEventValue(key , map , value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Double.parseDouble is not guarded, so a null or non-numeric money or coin throws to the
     * caller before AdManager is reached.
     */
    public void TJPay(String money, String coin, int source) {
        AdManager.getInstance().TJPay(Double.parseDouble(money),Double.parseDouble(coin), source);
    }

    /**
     * Same unguarded parsing as TJPay(String, String, int), applied to money and price.
     */
    public void TJPayAndBuy(String money, String item, int number, String price, int source) {
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(money), item,number,Double.parseDouble(price),source);
    }

    /**
     * Login without a userId: operation 1001 with an empty id, the same call gameSystemRegister
     * makes.
     */
    public void gameSystemLogin(String account, String password, String nickName, int type, int level, int score, int status, HashMap<String, String> extras, String info, String reserve, String sign) {
        AdManager.getInstance().gameSystemLogin(1001,"",account,password,nickName,type,level,score,status,extras,info,reserve,sign);
    }

    /**
     * Takes extras as a String, which selects a different AdManager.gameSystemLogin overload than
     * the HashMap variants.
     */
    public void gameSystemQuery(String userId, String account, String password, String nickName, int type, int level, int score, int status, String extras, String info, String reserve, String sign) {
        AdManager.getInstance().gameSystemLogin(1002,userId,account,password,nickName,type,level,score,status,extras,info,reserve,sign);
    }

    public void gameSystemReport(String userId, int type, int level, int score, String extras, String info, String sign) {
        AdManager.getInstance().gameSystemReport(2001,userId,type,level,score,extras,info,sign);
    }

    public String getDefaultFeeItem(String id) {
        return AdManager.getInstance().getDefaultFeeItem(id);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type,id);
    }

    /**
     * float overload of the int version above; the AdManager overload is chosen by the type of
     * val.
     */
    public void netCashGetRequireWithDraw(String data, String key, float val) {
        AdManager.getInstance().netCashGetRequireWithDraw(data,key,val);
    }

    public void netCashLimitWithdraw(String key, int id, float money) {
        AdManager.getInstance().netCashLimitWithdraw(key,id,money);
    }

    public void netCashWithdraw(String key, int id, float money) {
        AdManager.getInstance().netCashWithdraw(key,id,money);
    }

    public void openAd(final String name, final int adType, final int x, final int y, final int z) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(name,adType,x,y,z);
            }
        });
    }

    public void openFeedback(final String replenish) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(replenish);
            }
        });
    }

    /**
     * The six-argument form goes to openYsAdLimitSize, not openYsAd.
     */
    public void openYsAd(final String name, final int adType, final int x, final int y, final int z, final int qq) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(name,adType,x,y,z,qq);
            }
        });
    }

    public void orderPay(final int act, final int res) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(act,res);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the int-id orderPayWithType, which goes through
     * MainThread.
     */
    public void orderPayWithType(String key, int type, int awardNum, String extra) {
        AdManager.getInstance().orderPayWithType(key,type,awardNum,extra);
    }

    public void setGameSystemUrl(String url , String game) {
        AdManager.getInstance().setGameSystemUrl(url, game);
    }

    /**
     * The JSON is parsed on the calling thread and every value is read as a string; only the
     * AdManager call goes through MainThread. On a JSONException nothing is shared and the trace
     * is printed.
     */
    public void share(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> it = jsonObject.keys();
            final HashMap<String, String> hashMap = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next();
                hashMap.put(key, jsonObject.getString(key));
            }
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(hashMap);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String key, HashMap<String, String> map) {
        AdManager.getInstance().TJCustomEvent(key,map);
    }

    public void gameSystemLogin(String account, String password, String nickName, int type, int level, int score, int status, String extras, String info, String reserve, String sign) {
        AdManager.getInstance().gameSystemLogin(1001,"",account,password,nickName,type,level,score,status,extras,info,reserve,sign);
    }

    /**
     * Query with only a userId: zeros for the numeric fields and empty strings for the rest, using
     * operation 1002.
     */
    public void gameSystemQuery(String userId) {
        AdManager.getInstance().gameSystemLogin(1002,userId,"","","",0,0,0,0,"","","","");

    }
    public void openFeedback(final String title, final String data) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(title,data);
            }
        });
    }
    public void orderPay(final int id, final String extra) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,extra);
            }
        });
    }

    public void orderPay(final int act, final int type, final String third) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(act,type,third);
            }
        });
    }

    public void orderPay(final int id, final int price, final int type, final String extra) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,type,extra);
            }
        });
    }

    public void orderPay(final int id, final int price, final String name, final String desc, final int type, final String extra, final String userData, final String orderId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,name,desc,type,extra,userData,orderId);
            }
        });
    }

    public void orderPay(final int id, final int price, final String name, final String desc, final int type, final String extra, final String userData, final String orderId, final String notifyUrl) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,name,desc,type,extra,userData,orderId,notifyUrl);
            }
        });
    }

    public void orderPay(final HashMap<String, String> hashMap) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(hashMap);
            }
        });
    }

    public void orderPay(final int act, final HashMap<String, String> hashMap) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(act,hashMap);
            }
        });
    }

    /**
     * The String-key orderPay overloads mirror the int-id ones: each captures its parameters and
     * forwards to the matching AdManager overload through MainThread.
     */
    public void orderPay(final String key) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(key);
            }
        });
    }

    public void orderPay(final String id, final int price) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price);
            }
        });
    }

    public void orderPay(final String id, final String extra) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,extra);
            }
        });
    }

    public void orderPay(final String id, final int price, final String extra) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,extra);
            }
        });
    }

    public void orderPay(final String id, final int price, final int type, final String extra) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,type,extra);
            }
        });
    }

    public void orderPay(final String id, final int price, final String name, final String desc, final int type, final String extra, final String userData, final String orderId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,name,desc,type,extra,userData,orderId);
            }
        });
    }

    public void orderPay(final String id, final int price, final String name, final String desc, final int type, final String extra, final String userData, final String orderId, final String notifyUrl) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id,price,name,desc,type,extra,userData,orderId,notifyUrl);
            }
        });
    }

    /**
     * Main-thread subscriber for any String posted on EventBus. The three decoded markers are
     * tested in order and the first one contained wins. Each branch sends element 1 of
     * String.split, which treats its argument as a regular expression. With ':' as an
     * illustration, "a:b:c" sends only "b", and text that splits into fewer than two parts throws
     * ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String e) {
        if (!TextUtils.isEmpty(e) && e.contains(TextDecoding.decode(new byte[]{}, 43))) {
            String data = e.split(StringDecoder.decode(new byte[]{}, 41))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 17), data);
        } else if (!TextUtils.isEmpty(e) && e.contains(TextDecoding.decode(new byte[]{}, 111))) {
            String data = e.split(StringDecoder.decode(new byte[]{}, 153))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 236), TextDecoding.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 99) + data);
        } else if (!TextUtils.isEmpty(e) && e.contains(TextDecoding.decode(new byte[]{}, 28))) {
            String data = e.split(TextDecoding.decode(new byte[]{}, 212))[1];
            UnityPlayer.UnitySendMessage(TextDecoding.decode(new byte[]{}, 59), TextDecoding.decode(new byte[]{}, 227), TextDecoding.decode(new byte[]{}, 153) + data);
        }

    }

}
