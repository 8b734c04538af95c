/*
 * Wraps the vivo union SDK for login, missed-order recovery and privacy consent, and hands a
 * session token to queued callers. fetchToken queues a callback, then runs dispatchToken either at
 * once or two seconds later on the main thread, depending on a stored flag. dispatchToken falls
 * back to a stored string when the token is null or empty, then drains the queue. login forwards
 * each SDK account event to both the per-call callback and the shared listener field. The
 * singleton's fields are public, so every caller shares them.
 */
package app.account.session;

import android.app.Activity;
import android.content.Context;

import app.launch.AdManager;
import app.di.command.LoginCallback;
import app.di.command.CommandRunner;
import app.remote.config.RemoteConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.MmkvStore;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * vivo联运SDK登录管理器
 */
public class UnionSdkManager {
    public static UnionSdkManager instance;
    /**
     * Set once handlePrivacyAgreement has reported consent to the SDK, and later calls then return
     * early.
     */
    public boolean privacyAgreed;
    public String token;
    /**
     * Shared listener, notified after the per-login callback for every account event, and it may
     * be null.
     */
    public LoginCallback listener;
    /**
     * Callers waiting for a token. fetchToken rejects duplicates, and each entry is removed after
     * it is called once. The copy-on-write list lets dispatchToken remove entries while it
     * iterates its snapshot.
     */
    public CopyOnWriteArrayList<CommandRunner> pendingCallbacks = new CopyOnWriteArrayList<>();

    public static AccountInfo passThrough(AccountInfo info) {
        return info;
    }

    public static UnionSdkManager getInstance() {
        if (instance == null) {
            // The lock is taken only while no instance exists, and the second null check keeps two
            // racing threads from each creating one.
            synchronized (UnionSdkManager.class) {
                if (instance == null){
                    instance = new UnionSdkManager();
                }
            }
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSessionValid() {
        int interval = RemoteConfig.obtain().getPollInterval();
        boolean json = RemoteConfig.obtain().hasJson();
        String msg = TextDecoding.decode(new byte[]{},115) + interval + TextDecoding.decode(new byte[]{},23) + json;
        Logger.debugWithStack(TextDecoding.decode(new byte[]{},33), msg);
        // True only when the remote config has JSON and its poll interval is exactly 1, so
        // interval 2 with JSON gives false.
        return json && interval ==1;
    }

    public void fetchToken(CommandRunner callback) {
        if (!pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }

        // A missing flag defaults to false, so the first dispatch waits 2000 ms. The lambda reads
        // the token field when it runs, not when it is posted.
        boolean isReady = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{},226), false);
        if (isReady) {
            dispatchToken(token);
        } else {
            MainThreadUtils.postDelayed(() -> dispatchToken(token), 2000L);
        }
    }

    public void login(Activity act, LoginCallback callback) {
        Logger.debugWithStack(StringDecoder.decode(new byte[]{},28), TextDecoding.decode(new byte[]{},136));
        // Registers a fresh account callback on each call. The callback captured here belongs to
        // this login call, while listener is read when each event arrives.
        VivoUnionSDK.registerAccountCallback( act,new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String username, String token) {
                String msg = TextDecoding.decode(new byte[]{},195) + username;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{},221), msg);
                AccountInfo info = new AccountInfo();
                info.setUsername(username);
                info.setToken(token);
                info.setOpenId(openId);
                // Returns info unchanged, and its result is discarded.
                passThrough(info);
                if (callback != null) {
                    callback.onLogin(openId, username, token);
                }
                if (listener != null) {
                    listener.onLogin(openId, username, token);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.info(StringDecoder.decode(new byte[]{},250), TextDecoding.decode(new byte[]{},150));
                if (callback != null) {
                    callback.onLoginCancel();
                }
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                String info = StringDecoder.decode(new byte[]{},198) + code;
                Logger.info(TextDecoding.decode(new byte[]{},128), info);
                if (callback != null) {
                    callback.onLogout(code);
                }
                if (listener != null) {
                    listener.onLogout(code);
                }
            }
        });
    }

    public void registerMissOrderHandler(Context ctx) {
        // Any throwable raised while registering is logged and swallowed, so the caller continues
        // without the handler.
        try {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{},221), TextDecoding.decode(new byte[]{},8));
            VivoUnionSDK.registerMissOrderEventHandler( ctx,new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    String info = StringDecoder.decode(new byte[]{},62) + list;
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{},230), info);
                    // A null or empty list reports nothing. Null entries are skipped, so the
                    // reported count can be smaller than the list size.
                    if (list != null && list.size() != 0) {
                        List<String> transNoList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                String orderInfo = StringDecoder.decode(new byte[]{},136) + ((OrderResultInfo) list.get(i)).getCpOrderNumber()
                                        + StringDecoder.decode(new byte[]{},24) + ((OrderResultInfo) list.get(i)).getTransNo();
                                Logger.debugWithStack(
                                        TextDecoding.decode(new byte[]{},173), orderInfo);
                                transNoList.add(((OrderResultInfo) list.get(i)).getTransNo());
                            }
                        }
                        String countInfo = StringDecoder.decode(new byte[]{},182) + transNoList.size();
                        Logger.debugWithStack(
                                TextDecoding.decode(new byte[]{},210) , countInfo);
                        // Reports all collected transaction numbers in one call with the flag
                        // true.
                        VivoUnionSDK.reportOrderComplete(transNoList, true);
                    }
                }

            });
        } catch (Throwable t) {
            String errInfo = StringDecoder.decode(new byte[]{},92) + t;
            Logger.debug(TextDecoding.decode(new byte[]{},98), errInfo);
        }
    }

    public void handlePrivacyAgreement(Context ctx) {
        if (privacyAgreed) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{},254),
                    StringDecoder.decode(new byte[]{},248));
            return;
        }
        boolean isFirst = AdManager.getInstance().isFirstLaunch();
        String info = TextDecoding.decode(new byte[]{},144) + isFirst;
        Logger.debugWithStack(
                TextDecoding.decode(new byte[]{},231), info);
        // Consent is sent only on first launch. Otherwise privacyAgreed stays false and the next
        // call checks again.
        if (isFirst) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{},214) ,
                    TextDecoding.decode(new byte[]{},206));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed( ctx);
        }
    }

    public void dispatchToken(String token) {
        this.token = token;
        // Null or empty input falls back to the stored string, which defaults to empty, so
        // callbacks get an empty string rather than null when nothing is stored.
        if (token == null || token.isEmpty()) {
            this.token = MmkvStore.getString(StringDecoder.decode(new byte[]{},29), "");
        }
        // pendingCallbacks is a public field that can be reassigned, so it is checked before
        // iterating.
        if (pendingCallbacks == null) {
            return;
        }
        // Each callback gets the same token and is removed right after, so it receives one result
        // per queuing. A callback added during the loop is not in this snapshot and waits for the
        // next dispatch.
        for (CommandRunner callback : pendingCallbacks) {
            if (callback != null) {
                callback.onResult(this.token);
            }
            pendingCallbacks.remove(callback);
        }
    }
}
