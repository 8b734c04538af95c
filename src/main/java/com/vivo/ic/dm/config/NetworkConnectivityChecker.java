/*
 * Decides whether the current network can really reach the internet by fetching a probe URL over
 * HTTP, following redirects, and caching the outcome together with an identifier of the network it
 * ran on. Two lazily created instances differ only by check type, which is passed to the
 * connection factory and which changes shouldProbe: type 2 always probes, while other types probe
 * only on a connected Wi-Fi network. startCheck sets the volatile state to checking and runs the
 * probe, on a ThreadManager worker when called from the main looper and inline otherwise. It then
 * records the result and the network identifier under mLock and wakes any waiters.
 * isNetworkAccessible starts a check unless a failure on the same network is cached, then waits up
 * to five seconds for the result.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import app.util.Logger;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 网络有效性检查
 */
public class NetworkConnectivityChecker {
    public static final String TAG = TextDecoding.decode(new byte[]{}, 31);
    /**
     * Case-insensitive regular expressions searched for in the body of a 200 or 204 response; the
     * probe counts as successful only when one of them is found.
     */
    private static final String[] PORTAL_PATTERNS = new String[] {
    };
    /**
     * Guards the write of the result and identifier, and is the monitor that isNetworkAccessible
     * waits on until the worker calls notifyAll.
     */
    private final Object mLock = new Object();

    /**
     * Null means not yet resolved, and shouldProbe then fills it from ConfigStore once; an empty
     * string means there is no probe URL, so every later check fails without any network traffic.
     */
    public String mProbeUrl = null;
    /**
     * Shares the value 0 with STATE_UNSET, so ensureChecked starts a check only while no check has
     * ever been started on this instance.
     */
    public static final int STATE_IDLE = 0;

    /**
     * State moves from unset to checking in startCheck, then to failed or succeeded when the
     * runnable finishes; nothing in this class sets it back to unset.
     */
    private static final int STATE_UNSET = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /** Connect and read timeout: 6 seconds. */
    private static final int TIMEOUT_MS = 6000;
    /** Maximum number of socket timeouts before the probe gives up. */
    private static final int RETRY_LIMIT = 3;
    /**
     * getSimOperatorPrefix looks at no more than this many leading characters of the operator
     * code.
     */
    private static final int MAX_OPERATOR_DIGITS = 6;

    /**
     * One instance per check type: getInstance holds type 1 and getSecondaryInstance holds type 2,
     * each with its own state, identifier and lock.
     */
    private static NetworkConnectivityChecker sInstanceOne = null;
    private static NetworkConnectivityChecker sInstanceTwo = null;

    /** Maximum number of HTTP redirects to follow before giving up. */
    public static final int MAX_REDIRECTS = 7;
    private static final String KEY_PROPERTY = StringDecoder.decode(new byte[]{}, 137);
    private static final String KEY_DEFAULT = TextDecoding.decode(new byte[]{}, 103);
    /**
     * Volatile because ensureChecked, startCheck and the final return of isNetworkAccessible read
     * it outside the lock, while the worker thread writes it.
     */
    private volatile int mState = STATE_UNSET;
    private int mCheckType;
    /**
     * Identifier of the network the last finished check ran on; isNetworkAccessible compares it
     * with the current one to decide whether a cached failure still applies.
     */
    private String mSsid = null;

    /**
     * Carries one probe's URLs across redirect hops: originalUrl is the base for resolving
     * Location values, currentUrl is the next URL to open, and redirectCount stops following after
     * MAX_REDIRECTS.
     */
    public static class RedirectState {
        public String originalUrl;
        public String currentUrl;
        public int redirectCount;

        private RedirectState() {
        }
    }

    /**
     * Thrown by handleRedirect only after currentUrl has been updated; performProbe catches it and
     * loops to open the new URL.
     */
    public static class RedirectException extends Throwable {

        private RedirectException() {
        }
    }

    /**
     * Reads a system property through reflection; when it differs from the expected value, a fixed
     * probe URL is preset, otherwise mProbeUrl stays null and is resolved later from ConfigStore.
     */
    private NetworkConnectivityChecker(int checkType) {
        mCheckType = checkType;
        // 系统属性与预期值不一致时预设探测地址
        String propertyValue = getSystemProperty(TextDecoding.decode(new byte[]{}, 217),
                TextDecoding.decode(new byte[]{}, 174));
        if (!propertyValue.equals(StringDecoder.decode(new byte[]{}, 208))) {
            mProbeUrl = StringDecoder.decode(new byte[]{}, 122);
        }
    }

    /**
     * Creates the type 1 instance on first use; the second null test inside the class lock stops
     * two racing callers from each creating one.
     */
    public static NetworkConnectivityChecker getInstance() {
        if (sInstanceOne == null) {
            synchronized (NetworkConnectivityChecker.class) {
                if (sInstanceOne == null) {
                    sInstanceOne = new NetworkConnectivityChecker(1);
                }
            }
        }
        return sInstanceOne;
    }

    public static NetworkConnectivityChecker getSecondaryInstance() {
        if (sInstanceTwo == null) {
            synchronized (NetworkConnectivityChecker.class) {
                if (sInstanceTwo == null) {
                    sInstanceTwo = new NetworkConnectivityChecker(2);
                }
            }
        }
        return sInstanceTwo;
    }

    /**
     * Does nothing once any check has been started, even if that check failed; use startCheck to
     * force a new one.
     */
    public void ensureChecked(Context context) {
        if (mState == STATE_IDLE) {
            startCheck(context);
        }
    }

    /**
     * Returns false without checking until DownloadManager is initialized. This can block the
     * caller for up to five seconds while a probe runs.
     */
    public boolean isNetworkAccessible(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String ssid = getNetworkIdentifier(context);
        // Only a failed check on the same network is reused without checking again
        if (mSsid == null || !mSsid.equals(ssid) || mState != STATE_FAILED) {
            // Example: on the same identifier with a failed state, the method returns false at
            // once; with a succeeded state, a new check still runs. When startCheck runs inline on
            // a non-main thread, the state is already final here and no wait happens.
            startCheck(context);
            synchronized(mLock) {
                // wait 5s for check result
                if (mState != STATE_FAILED && mState != STATE_SUCCEEDED) {
                    try {
                        mLock.wait(5000);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the method falls through to report
                        // whatever state is current.
                        e.printStackTrace();
                    }
                }
            }
        }
        return mState == STATE_SUCCEEDED;
    }

    /**
     * A call made while a check is in progress only logs and returns, leaving the running check to
     * produce the result.
     */
    public void startCheck(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (mState == STATE_CHECKING) {
            Logger.i(TextDecoding.decode(new byte[]{}, 102),
                    StringDecoder.decode(new byte[]{}, 249) + mCheckType);
            return;
        }
        // Set before the runnable is posted, so that callers arriving meanwhile see a check in
        // progress.
        mState = STATE_CHECKING;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean newState = performCheck(NetworkConnectivityChecker.this, context,
                        getCheckType(NetworkConnectivityChecker.this));
                // State and identifier are written under the lock before notifyAll, so a woken
                // waiter sees both. The identifier is read after the probe ends, so it describes
                // the network at completion time.
                synchronized(getLock(NetworkConnectivityChecker.this)) {
                    setState(NetworkConnectivityChecker.this,
                            newState ? STATE_SUCCEEDED : STATE_FAILED);
                    setSsid(NetworkConnectivityChecker.this,
                            resolveNetworkIdentifier(NetworkConnectivityChecker.this, context));
                    Logger.i(TextDecoding.decode(new byte[]{}, 87),
                            StringDecoder.decode(new byte[]{}, 135)
                                    + getSsid(NetworkConnectivityChecker.this)
                                    + TextDecoding.decode(new byte[]{}, 39)
                                    + getState(NetworkConnectivityChecker.this));
                    getLock(NetworkConnectivityChecker.this).notifyAll();
                }
            }
        };

        // On the main looper the network work goes to a ThreadManager worker; on any other thread
        // it runs synchronously, and startCheck returns only after the result is stored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(runnable, TextDecoding.decode(new byte[]{}, 180));
        } else {
            runnable.run();
        }
    }

    /**
     * Returns true only when performProbe reports success. The first call builds mProbeUrl from a
     * ConfigStore value placed between a fixed prefix and suffix; if the key is missing, the URL
     * becomes empty and every call returns false.
     */
    private boolean shouldProbe(Context context, int checkType) {
        if (mProbeUrl == null) {
            String url = ConfigStore.getInstance()
                .getString(StringDecoder.decode(new byte[]{}, 158), null);
            if (url == null) {
                mProbeUrl = "";
            } else {
                mProbeUrl = StringDecoder.decode(new byte[]{}, 254) + url
                        + StringDecoder.decode(new byte[]{}, 149);
            }
        }
        if (TextUtils.isEmpty(mProbeUrl)) {
            return false;
        }
        // Type 2 probes without looking at the active network at all.
        if (checkType == 2) {
            return performProbe(checkType); // just probe
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(TextDecoding.decode(new byte[]{}, 177));
        NetworkInfo active = manager.getActiveNetworkInfo();
        // 移动网络下不做探测
        if (active != null && active.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }

        // Examples: with no active network, or Wi-Fi that is not connected, or any type other than
        // mobile or Wi-Fi, the result is false without probing.
        if (active != null && active.getState() == NetworkInfo.State.CONNECTED &&
                active.getType() == ConnectivityManager.TYPE_WIFI) {
            return performProbe(checkType);
        }
        return false;
    }

    /**
     * Calls a static one-argument method, looked up by reflection, with the key; any thrown error,
     * null or empty result yields defValue instead.
     */
    private static String getSystemProperty(String key, String defValue) {
        String value;
        try {
            Class<?> cls = Class.forName(TextDecoding.decode(new byte[]{}, 180));
            String methodName = TextDecoding.decode(new byte[]{}, 49);
            value = (String) cls.getMethod(methodName, String.class).invoke(null, key);
        } catch (Throwable th) {
            th.printStackTrace();
            value = defValue;
        }
        if (value == null || value.length() == 0) {
            return defValue;
        }
        return value;
    }

    /**
     * Each pass opens currentUrl. A normal response ends the loop with its result, and a redirect
     * adds one to retryCount and loops on the new URL. A socket timeout also adds one and gives up
     * with false at RETRY_LIMIT, and any other exception breaks with false. Example: three
     * timeouts take retryCount to 1, 2, 3 and end the probe; one redirect followed by two timeouts
     * also reaches 3.
     */
    private boolean performProbe(int checkType) {
        HttpURLConnection client = null;
        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = redirectState.currentUrl = mProbeUrl;
        boolean success = false;
        boolean done = false;
        int retryCount = 0;
        boolean result = false;

        while (true) {
            // success is copied from result only on this path, so a break from the outer catch
            // leaves it false.
            if (done || retryCount >= 10) {
                success = result;
                break;
            }
            try {
                try {
                    client = openConnection(redirectState.currentUrl, checkType);
                    // A null connection from the factory returns false at once, skipping the final
                    // log line.
                    if (client == null) {
                        return false;
                    }
                    result = readProbeResponse(redirectState, client);
                    done = true;
                } catch (RedirectException e2) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 34),
                            StringDecoder.decode(new byte[]{}, 188) + retryCount);
                    retryCount++;
                } catch (SocketTimeoutException e3) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 229),
                            TextDecoding.decode(new byte[]{}, 201) + retryCount);
                    if (++retryCount >= RETRY_LIMIT) {
                        done = true;
                        result = false;
                    }
                } finally {
                    // The connection is disconnected after every attempt, including redirects and
                    // timeouts, before the next one is opened.
                    if (client != null) {
                        client.disconnect();
                    }
                }
            } catch (Exception e) {
                Logger.i(StringDecoder.decode(new byte[]{}, 120),
                        TextDecoding.decode(new byte[]{}, 48) + e);
                e.printStackTrace();
                break;
            }
        }
        Logger.i(TextDecoding.decode(new byte[]{}, 52), StringDecoder
                .decode(new byte[]{}, 204) + success +
                TextDecoding.decode(new byte[]{}, 171) + mCheckType);
        return success;
    }

    /**
     * Timeouts of six seconds apply to both connecting and reading. A malformed URL throws an
     * IOException here, which performProbe's outer catch turns into failure.
     */
    private HttpURLConnection openConnection(String url, int checkType) throws IOException {
        HttpURLConnection client = (HttpURLConnection) ConnectionFactory.getInstance()
                .createConnection(new URL(url), null, checkType);
        if (null == client) {
            return null;
        }
        client.setConnectTimeout(TIMEOUT_MS);
        client.setReadTimeout(TIMEOUT_MS);
        client.setRequestProperty(StringDecoder.decode(new byte[]{}, 191),
                StringDecoder.decode(new byte[]{}, 52));
        client.setRequestProperty(StringDecoder.decode(new byte[]{}, 28),
                StringDecoder.decode(new byte[]{}, 132));
        client.setDoOutput(true);
        client.setDoInput(true);
        return client;
    }

    /**
     * A 200 or 204 response succeeds only if the body matches a pattern, and any other
     * non-redirect code gives false. For 301, 302, 303 or 307, handleRedirect throws when it
     * accepts the redirect and otherwise returns, giving false. SSL peer failures and other
     * IOExceptions, including read timeouts, also give false.
     */
    private boolean readProbeResponse(RedirectState redirectState, HttpURLConnection connection)
            throws RedirectException {
        BufferedReader reader = null;
        InputStream is = null;
        boolean result = true;
        try {
            int responseCode = connection.getResponseCode();
            Logger.d(TextDecoding.decode(new byte[]{}, 80),
                    StringDecoder.decode(new byte[]{}, 255) + responseCode);
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is,
                        TextDecoding.decode(new byte[]{}, 125)));
                StringBuilder builder = new StringBuilder();
                String responseString;
                // Lines are joined without separators, so patterns cannot rely on line breaks.
                while ((responseString = reader.readLine()) != null) {
                    builder.append(responseString);
                }
                responseString = builder.toString();
                boolean match = false;
                Logger.d(TextDecoding.decode(new byte[]{}, 130),
                        TextDecoding.decode(new byte[]{}, 244) + responseString);
                // An empty body, such as a typical 204 reply, skips matching and so yields false.
                if (!TextUtils.isEmpty(responseString)) {
                    for (String pattern : PORTAL_PATTERNS) {
                        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(responseString);
                        if (matcher.find()) {
                            Logger.d(StringDecoder.decode(new byte[]{}, 62),
                                StringDecoder.decode(new byte[]{}, 249) + matcher.group());
                            match = true;
                            break;
                        }
                    }
                }
                // 只有响应内容匹配某个模式时才算成功
                if (!match) {
                    result = false;
                }
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == 307) {
                handleRedirect(redirectState, connection, responseCode);
                result = false;
            } else {
                result = false;
            }
        } catch (SSLPeerUnverifiedException e5) {
            Logger.i(StringDecoder.decode(new byte[]{}, 40),
                    StringDecoder.decode(new byte[]{}, 0) + e5);
            result = false;
        } catch (IOException e3) {
            Logger.i(TextDecoding.decode(new byte[]{}, 62), StringDecoder
                    .decode(new byte[]{}, 109) + e3);
            e3.printStackTrace();
            result = false;
        } finally {
            // The stream and the reader are closed separately, and a failure closing either is
            // only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns without throwing when the redirect limit is reached, the Location header is missing
     * or empty, or either URI fails to parse; the caller then returns false.
     */
    private void handleRedirect(RedirectState redirectState, HttpURLConnection connection,
                                int responseCode) throws RedirectException {
        Logger.i(StringDecoder.decode(new byte[]{}, 231), TextDecoding.decode(new byte[]{}, 244) +
                responseCode);
        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        // get redirect url
        String nextUrlString = connection.getHeaderField(TextDecoding.decode(new byte[]{}, 240));
        if (TextUtils.isEmpty(nextUrlString)) {
            return;
        }
        Logger.d(TextDecoding.decode(new byte[]{}, 135),
                StringDecoder.decode(new byte[]{}, 116) + nextUrlString);
        try {
            // resolve against the original URI
            URI originalUri = new URI(redirectState.originalUrl);
            URI next = originalUri.resolve(new URI(nextUrlString));
            nextUrlString = next.toString();
        } catch (URISyntaxException e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 168),
                    StringDecoder.decode(new byte[]{}, 112) + nextUrlString
                            + TextDecoding.decode(new byte[]{}, 94) + redirectState.originalUrl);
            return;
        }
        // The count and URL are updated before throwing, because performProbe opens currentUrl on
        // its next pass.
        redirectState.redirectCount += 1;
        redirectState.currentUrl = nextUrlString;
        throw new RedirectException();
    }

    /**
     * Returns null for a null context, a missing service, an active network that is not Wi-Fi, or
     * any exception; otherwise returns the SSID exactly as WifiInfo reports it.
     */
    private String getWifiSsid(Context context) {
        String ssid = null;
        if ( null == context ) {
            return ssid;
        }

        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(TextDecoding.decode(new byte[]{}, 111));
            if (manager == null) {
                return ssid;
            }
            NetworkInfo nwInfo = manager.getActiveNetworkInfo();
            if (nwInfo != null && ConnectivityManager.TYPE_WIFI == nwInfo.getType()) {
                WifiManager wifi = (WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, 4));
                if (wifi == null) {
                    return ssid;
                }
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo == null) {
                    return ssid;
                }
                return wifiInfo.getSSID();
            }
            return ssid;
        } catch (Exception e) {
            e.printStackTrace();
            return ssid;
        }
    }

    /**
     * Returns the first run of digits found within the first six characters, skipping any leading
     * non-digits. Examples: 46001 gives 46001, 4600123 gives 460012, ab46001 gives 4600 and 46a001
     * gives 46. It returns "0" for a missing service, a missing code or one shorter than five
     * characters, or an error in the loop, and null for a null context or an outer exception.
     */
    private String getSimOperatorPrefix(Context context) {
        String operator = null;

        if ( null == context ) {
            return operator;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(TextDecoding.decode(new byte[]{52, 111, 114, 108, 105,
                            43, 52, 61, 10}, 146));
            if (manager == null) {
                return String.valueOf(0);
            }
            operator = manager.getSimOperator();
            if (operator == null || operator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder res = new StringBuilder();
            try {
                int len = operator.length();
                if (len > MAX_OPERATOR_DIGITS) {
                    len = MAX_OPERATOR_DIGITS;
                }
                for (int i = 0; i < len; i++) {
                    char ch = operator.charAt(i);
                    if (Character.isDigit(ch)) {
                        res.append(operator.charAt(i));
                        continue;
                    }
                    if (res.length() > 0) {
                        break;
                    }
                }
                return res.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These static accessors let the anonymous runnable reach private members; the setters return
     * the value they wrote.
     */
    public static int getCheckType(NetworkConnectivityChecker networkConnectivityChecker) {
        return networkConnectivityChecker.mCheckType;
    }

    public static Object getLock(NetworkConnectivityChecker networkConnectivityChecker) {
        return networkConnectivityChecker.mLock;
    }

    public static int setState(NetworkConnectivityChecker networkConnectivityChecker, int state) {
        networkConnectivityChecker.mState = state;
        return state;
    }

    public static String setSsid(NetworkConnectivityChecker networkConnectivityChecker,
                                  String ssid) {
        networkConnectivityChecker.mSsid = ssid;
        return ssid;
    }

    public static String resolveNetworkIdentifier(NetworkConnectivityChecker networkConnectivityChecker,
                                                   Context context) {
        return networkConnectivityChecker.getNetworkIdentifier(context);
    }

    public static boolean performCheck(NetworkConnectivityChecker networkConnectivityChecker,
                                        Context context, int checkTyp) {
        return networkConnectivityChecker.shouldProbe(context, checkTyp);
    }

    public static int getState(NetworkConnectivityChecker networkConnectivityChecker) {
        return networkConnectivityChecker.mState;
    }

    public static String getSsid(NetworkConnectivityChecker networkConnectivityChecker) {
        return networkConnectivityChecker.mSsid;
    }

    /**
     * Falls back to the SIM operator prefix when the SSID is null or empty. The result can still
     * be null, and a null identifier makes isNetworkAccessible check again on every call.
     */
    private String getNetworkIdentifier(Context context) {
        String ssid = getWifiSsid(context);
        // No WiFi SSID available.
        // Try the cellular network as a fallback
        if (TextUtils.isEmpty(ssid)) {
            ssid = getSimOperatorPrefix(context);
        }
        return ssid;
    }

}
