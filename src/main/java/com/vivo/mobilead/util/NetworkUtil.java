/*
 * Caches a network-type code in a static field and refreshes it in two ways. queryNetworkType
 * re-runs detectNetworkType while the cached code is 0 or 1. The NetworkReceiver, registered on
 * the first detection, rewrites the code from connectivity broadcasts. Codes are 0 for no
 * connection, 100, 101 and 102 for Wi-Fi, Ethernet and Bluetooth, and 1 to 5 for mobile links.
 * isOnline and isOffline compare against 0.
 */
package com.vivo.mobilead.util;
import app.util.Logger;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdManager2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkUtil {

    /**
     * Written without locking by detection, the receiver and setNetworkType; the last writer wins.
     */
    private static int networkType = 0;
    /**
     * Counts detections made while the code stays 0 or 1; only a config refresh resets it.
     */
    private static AtomicInteger retryCount = new AtomicInteger(0);

    public static int getNetworkType2() {
        return NetworkUtil.networkType;
    }

    public static int queryNetworkType(Context context) {
        // Other codes are returned as cached, so only the receiver or setNetworkType changes them.
        // Example: offline with no refresh due, calls one to three each re-detect. From the fourth
        // call on, the cached 0 is returned until AdConfigManager next reports a refresh.
        if (networkType == 0
                || networkType == 1) {
            try {
                if (AdConfigManager.getInstance().needsRefresh()) {
                    AdConfigManager.getInstance().markRefreshed();
                    retryCount.set(0);
                    return detectNetworkType(context);
                }
                int count = retryCount.incrementAndGet();
                if (count <= 3) {
                    return detectNetworkType(context);
                }
            } catch (Throwable t) {
                // Any failure, including from AdConfigManager, is logged and the cached code is
                // returned.
                String message = "" + t.getMessage();
                Logger.w(TextDecoding.decode(new byte[]{}, 190), message);
            }
        }
        return networkType;
    }

    private static int detectNetworkType(Context context) {
        try {
            // Registers the receiver first, so the code starts following broadcasts after the
            // first detection.
            registerNetworkReceiver(context);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 209));
            if (cm == null) {
                // 系统服务不可用，设置为断网并返回
                NetworkUtil.networkType = 0;
                return NetworkUtil.networkType;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                // 没有活动网络
                NetworkUtil.networkType = 0;
                return NetworkUtil.networkType;
            }

            // wifi
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                NetworkUtil.networkType = 100;
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                NetworkUtil.networkType = 101;
            } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                NetworkUtil.networkType = 102;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 数字网络
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 204));
                // If TelephonyManager is unavailable, the null dereference lands in the catch
                // below and the cached code stays as it was.
                int type = telManager.getNetworkType();
                classifyNetworkSubtype(info, type);
            }

        } catch (Throwable t) {
            LogUtil.logStackTrace(t);
        }
        // A connected type outside these four branches leaves the cached code unchanged.
        return NetworkUtil.networkType;
    }

    public static boolean isOffline(Context context) {
        return NetworkUtil.resolveNetworkType(context) == 0;
    }

    public static boolean isOnline(Context context) {
        return NetworkUtil.resolveNetworkType(context) != 0;
    }

    /**
     * Holds the class lock so only one caller per cycle registers. initialized is set before
     * registerReceiver, so a registration that throws is not retried until
     * unregisterNetworkReceiver clears it.
     */
    private static void registerNetworkReceiver(Context context) {
        synchronized (NetworkUtil.class) {
            if (initialized) return;
            initialized = true;

            if (receiver == null) {
                receiver = new NetworkReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TextDecoding.decode(new byte[]{}, 217));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    public static int setNetworkType(int networkType) {
        NetworkUtil.networkType = networkType;
        return networkType;
    }

    public static void updateNetworkType(NetworkInfo info, int type) {
        classifyNetworkSubtype(info, type);
    }

    public static int resolveNetworkType(Context context) {
        return context != null ? queryNetworkType(context) : 0;
    }

    /**
     * Maps a TelephonyManager constant to a code: 2 for GPRS, EDGE, CDMA, 1xRTT, iDEN and GSM; 3
     * for UMTS, EV-DO, HSPA types and eHRPD; 4 for LTE, IWLAN and 19; 5 for NR. Example:
     * NETWORK_TYPE_HSPAP gives 3.
     */
    private static void classifyNetworkSubtype(NetworkInfo info, int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                NetworkUtil.networkType = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                NetworkUtil.networkType = 3;
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE carrier aggregation
                NetworkUtil.networkType = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                NetworkUtil.networkType = 5;
                break;
            default:
                // Unlisted types fall back to the subtype name: a case-insensitive match on any of
                // three decoded names gives 3, anything else 1. A null name throws here, which
                // both shown callers catch.
                String subtypeName = info.getSubtypeName();
                if (subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 30)) ||
                        subtypeName.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 147)) ||
                        subtypeName.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 66))) {
                    NetworkUtil.networkType = 3;
                } else {
                    NetworkUtil.networkType = 1;
                }
        }
    }

    /**
     * Uses AdManager2's context for unregistering. Clearing initialized first lets the next
     * detection register again even if unregistering throws.
     */
    public static void unregisterNetworkReceiver() {
        Context context = AdManager2.getInstance().getContext();
        if (initialized) {
            initialized = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable e) {
                LogUtil.logStackTraceWithTag(TextDecoding.decode(new byte[]{}, 214), e);
            }
        }
    }

    /**
     * Only NetworkUtil can create it, since the constructor is private.
     */
    public static class NetworkReceiver extends BroadcastReceiver {

        private NetworkReceiver() {
        }

        /**
         * A connected, available Wi-Fi or mobile network sets the code directly, another connected
         * type leaves it unchanged, and a missing extra returns at once. A disconnected network
         * falls through to a full detectNetworkType, which may find another active network or set
         * 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String content = TextDecoding.decode(new byte[]{}, 114) + getNetworkType2();
            LogUtil.debug(TextDecoding.decode(new byte[]{}, 102), content);
            NetworkInfo info;
            try {
                info = intent.getParcelableExtra(TextDecoding.decode(new byte[]{}, 170));
                if (info == null) return;

                if (NetworkInfo.State.CONNECTED == info.getState()
                        && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        setNetworkType(100);
                        return;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        updateNetworkType(info, info.getSubtype());
                        return;
                    }

                    return;
                }
            } catch (Throwable t) {
                LogUtil.logStackTrace(t);
                return;
            }

            detectNetworkType(context);
            String tag = StringDecoder.decode(new byte[]{}, 68);
            try {
                String messange = info.getType() + TextDecoding.decode(new byte[]{}, 235);
                LogUtil.info(tag, messange);
            } catch (Throwable e) {
                LogUtil.logStackTrace(e);
            }
        }
    }

    /**
     * unregisterNetworkReceiver reads and clears this outside the class lock.
     */
    private static volatile boolean initialized = false;
    /**
     * Kept across cycles, so unregisterReceiver receives the instance that was registered.
     */
    private static NetworkReceiver receiver = null;
}
