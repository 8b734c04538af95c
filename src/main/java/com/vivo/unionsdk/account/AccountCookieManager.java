/*
 * Stores an account's cookie string in encrypted form and later writes it back into the WebView
 * cookie store. A caller first gets the singleton through getInstance(Context), which puts the
 * application context in a static field that the other public methods read, so that call must come
 * first. encryptAndSaveCookie encrypts the cookie under the plugin's id and records that id as the
 * last account. syncCookies finds an account, decrypts its cookie, splits it into name/value pairs
 * with parseCookies, writes each pair into CookieManager and then reports completion through the
 * callback.
 */
package com.vivo.unionsdk.account;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.cache.PluginInfo;
import com.vivo.unionsdk.net.CookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号cookie管理器
 */
public class AccountCookieManager {
    /**
     * Shared by all calls and overwritten on every getInstance call, so the most recent caller's
     * application context is the one used.
     */
    private static Context context;

    private AccountCookieManager() {
    }

    /**
     * 初始化
     *
     * @param context 业务App的上下文对象
     * @return 返回单例对象
     */
    public static AccountCookieManager getInstance(Context context) {
        // The application context is stored rather than the passed one, so this static field does
        // not hold on to a shorter-lived context such as an Activity.
        AccountCookieManager.context = context.getApplicationContext();
        return AccountCookieManagerHolder.getInstance();
    }

    /**
     * 解析Cookie字符串为键值对的Map
     *
     * @param cookieString cookie字符串
     * @return 返回解析后的Map对象
     */
    private static Map<String, String> parseCookies(String cookieString) {
        // An empty or null input returns this empty map, never null.
        Map<String, String> cookieMap = new HashMap<>();

        if (!TextUtils.isEmpty(cookieString)) {
            // 分割每个Cookie项
            String[] cookies = cookieString.split(StringDecoder.decode(new byte[]{}, 165));

            // 遍历每个Cookie项
            for (String cookie : cookies) {
                // Empty pieces, such as one before a leading delimiter, are skipped. Each
                // remaining piece is split only at its first separator, so a value may itself
                // contain that separator, and a piece without one is dropped. A repeated key
                // overwrites the earlier value.
                if (TextUtils.isEmpty(cookie)) {
                    continue;
                }
                // 分割键和值
                String[] keyValue = cookie.split(StringDecoder.decode(new byte[]{}, 144), 2);

                // 确保键和值都存在
                if (keyValue.length == 2) {
                    // 去除键两侧的空格并存储到Map中
                    cookieMap.put(keyValue[0].trim(), keyValue[1]);
                }
            }
        }
        return cookieMap;
    }

    /**
     * 加密并保存cookie
     * @param pluginInfo 插件信息
     * @param cookie cookie
     * @return 是否加密保存成功
     */
    public boolean encryptAndSaveCookie(PluginInfo pluginInfo, String cookie) {
        boolean result = false;
        // A null plugin info, an empty id or an empty cookie all return false with nothing stored.
        String account = (pluginInfo != null) ? pluginInfo.getId() : null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookie)) {
            try {
                // The last account is updated even when encrypt returns false, but not when
                // encrypt throws. The result is only the encrypt outcome.
                boolean encrypted = CookieEncryptUtil.encrypt(context, account, cookie);
                CookieEncryptUtil.updateLastAccount(context, account);
                result = encrypted;
            } catch (Exception e) {
                // Any exception is logged and swallowed, leaving result false.
                LOG.i(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 216) + e.toString());
            }
        }
        return result;
    }

    /**
     * 同步账号cookie到WebView
     * @param callback 同步完成回调
     */
    public void syncCookies(CookieSyncCallback callback) {
        if (callback == null) {
            return;
        }

        String account = null;
        // The account comes from the parsed info's id. When the info exists but has no id, the
        // stored last account is used instead and also set on AccountStore. When parsing gives
        // null, account stays null.
        PluginInfo info = CookieUtils.parseTradeInfo(TextDecoding.decode(new byte[]{}, 0));
        if (info != null) {
            account = info.getId();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(context);
                LOG.i(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 227) + account);
                AccountStore.getInstance().setAccount(account);
            }
        }

        // With no account the callback still fires, so a caller waiting on it is released on this
        // path too.
        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 234));
            callback.onComplete();
            return;
        }

        try {
            // An empty decrypted value returns from inside the try, but the finally block still
            // calls onComplete.
            String encryptCookie = CookieEncryptUtil.decrypt(context, account);
            if (TextUtils.isEmpty(encryptCookie)) {
                return;
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 解析并设置每个Cookie项到WebView的Cookie存储中
            Map<String, String> cookieMap = parseCookies(encryptCookie);
            for (Map.Entry<String, String> cookie1 : cookieMap.entrySet()) {
                // Each pair is rebuilt as key, decoded joiner and value, and set against the same
                // decoded URL. HashMap order is unspecified, so the pairs are written in no fixed
                // order.
                CookieManager.getInstance().setCookie(TextDecoding.decode(new byte[]{}, 85), cookie1.getKey() + TextDecoding.decode(new byte[]{}, 120) + cookie1.getValue());
            }

            // Android 5.0及以上版本将Cookie写入存储
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // flush writes the in-memory cookies to persistent storage; below API 21 this step
                // is skipped.
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            // Errors from decryption or CookieManager are logged, and the finally block still
            // completes the callback.
            LOG.e(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 96) + e.toString());
        } finally {
            callback.onComplete();
        }
    }

    /**
     * 获取上一次保存的账号
     * @return 上一次保存的账号ID
     */
    public String getLastAccount() {
        // Reads the same last-account record that encryptAndSaveCookie updates.
        return CookieEncryptUtil.getLastAccount(context);
    }

    /**
     * 静态内部类实现单例模式
     */
    public static final class AccountCookieManagerHolder {
        /**
         * Created when the holder class is initialized, which the JVM does once and thread-safely.
         */
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }
}
