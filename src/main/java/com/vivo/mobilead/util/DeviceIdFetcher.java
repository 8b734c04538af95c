/*
 * Fetches an identifier string from a content provider through ContentResolver.call, using the
 * context held by AdManager2, and bounds how long a caller waits for it. getIdWithTimeout submits
 * the query to ThreadUtils2 and waits on the Future for a time picked by a numeric kind. Each kind
 * maps to one of five millisecond fields, and setters can change them. One shared instance is
 * reached through getInstance via SingletonHolder. A missing context, a provider error or a
 * timeout gives an empty string.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.net.Uri;
import android.os.Bundle;

import com.vivo.mobilead.manager.AdManager2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DeviceIdFetcher {

    private static String TAG = "SdCardUtils";
    /**
     * Wait times in milliseconds. The defaults are 50 for kind 3, 10 for kind 2 and unlisted
     * kinds, and 20 for kinds 4, 5 and 9.
     */
    private int defaultTimeout = 50;
    private int shortTimeout = 10;
    private int mediumTimeout = 20;
    private int longTimeout = 20;
    private int extraTimeout = 20;

    public static DeviceIdFetcher getInstance() {
        return SingletonHolder.getInstance();
    }


    private DeviceIdFetcher() {

    }

    /**
     * When reached through getIdWithTimeout this runs on a worker thread. Exceptions from parse or
     * call are logged and give empty, and a bundle without the key makes getString return null,
     * which is passed through.
     */
    private String queryProvider() {

        if (AdManager2.getInstance().getContext() == null) {
            return "";
        }
        try {
            Uri uri = Uri.parse(TextDecoding.decode(new byte[]{}, 212));
            Bundle bundle = AdManager2.getInstance().getContext().getContentResolver().call(uri, TextDecoding.decode(new byte[]{}, 182), null, null);
            if (bundle != null) {
                return bundle.getString(TextDecoding.decode(new byte[]{}, 223));
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, TextDecoding.decode(new byte[]{}, 225));
        }
        return "";
    }

    /**
     * A value of -1 leaves the field unchanged; any other value, zero or negative included, is
     * stored as is. The other setters follow the same rule.
     */
    public void setDefaultTimeout(int timeout) {
        if (timeout == -1) {
            return;
        }
        defaultTimeout = timeout;
    }

    public void setExtraTimeout(int timeout) {
        if (timeout == -1) {
            return;
        }
        extraTimeout = timeout;
    }

    public void setMediumTimeout(int timeout) {
        if (timeout == -1) {
            return;
        }
        mediumTimeout = timeout;
    }

    public void setLongTimeout(int timeout) {
        if (timeout == -1) {
            return;
        }
        longTimeout = timeout;
    }

    public void setShortTimeout(int timeout) {
        if (timeout == -1) {
            return;
        }
        shortTimeout = timeout;
    }

    // Accepted but not used.
    public void setReservedTimeout(int timeout) {

    }

    /**
     * For example, which 4 waits mediumTimeout (20 ms by default), and which 7 falls to default
     * and waits shortTimeout (10 ms). The Future is never cancelled here, so after a timeout the
     * query keeps running and its result is dropped.
     */
    public String getIdWithTimeout(int which) {

        try {
            Future<String> f = ThreadUtils2.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return fetchFrom(DeviceIdFetcher.this);
                }
            });
            // The wait time depends on the requested kind.
            switch (which) {
                case 9:
                    return f.get(extraTimeout, TimeUnit.MILLISECONDS);
                case 2:
                    return f.get(shortTimeout, TimeUnit.MILLISECONDS);
                case 3:
                    return f.get(defaultTimeout, TimeUnit.MILLISECONDS);
                case 4:
                    return f.get(mediumTimeout, TimeUnit.MILLISECONDS);
                case 5:
                    return f.get(longTimeout, TimeUnit.MILLISECONDS);
                default:
                    return f.get(shortTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (ExecutionException ee) {
            // Each failure is logged with its own decoded prefix and falls through to the empty
            // return.
            LogUtil.warn(TAG, StringDecoder.decode(new byte[]{}, 157) + ee.getMessage());
        } catch (InterruptedException ie) {
            LogUtil.warn(TAG, TextDecoding.decode(new byte[]{}, 137) + ie.getMessage());
        } catch (TimeoutException te) {
            LogUtil.warn(TAG, TextDecoding.decode(new byte[]{}, 234) + te.getMessage());
        }
        return "";
    }

    /**
     * Entry used by the worker Callable to run the instance's provider query.
     */
    public static String fetchFrom(DeviceIdFetcher instance) {
        return instance.queryProvider();
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which happens once, so every
     * getInstance call returns the same object without locking.
     */
    public static class SingletonHolder {
        private final static DeviceIdFetcher INSTANCE = new DeviceIdFetcher();

        public static DeviceIdFetcher getInstance() {
            return INSTANCE;
        }
    }
}
