/*
 * Keeps a process-wide cache of string values read from a content provider helper, plus counters
 * of how often those reads returned something. getInstance builds one singleton from an
 * application context. Its constructor starts a worker HandlerThread and creates the store. A
 * fetch returns the cached value when present. Otherwise it posts a request to the worker and
 * blocks on a shared lock for up to two seconds while the worker queries the store, updates the
 * static fields and notifies. After a fetch, content observers re-post requests on later changes,
 * and a scheduled task writes the success and empty counters every ten minutes and then clears
 * them.
 */
package com.vivo.mobilead.config.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SettingsCache {
    /**
     * Set once by the constructor and read by the worker through getStore for every request, so it
     * must exist before any message is sent.
     */
    private static volatile ContentProviderHelper store;
    private static volatile SettingsCache instance;
    /**
     * Only checkSupported writes this. Once it becomes true, isSupported stops re-checking; while
     * it is false, every isSupported call runs the reflective check again.
     */
    private static boolean available = false;
    /**
     * Fixed by the first getInstance call that gets a non-null context, and used afterwards for
     * the store, the version lookup and observer registration.
     */
    private static Context appContext;
    private static Handler handler;
    /**
     * One observer per query type 0, 1 and 2, created lazily by registerObserver and never
     * replaced once set.
     */
    private static SettingsObserver globalObserver, packageObserver, keyObserver;
    private static HandlerThread workerThread;
    /**
     * Results written by the worker thread. valueA and valueD take every result, null included,
     * while valueB and valueC keep their previous content when a query returns null.
     */
    private static String valueA, valueB, valueC, valueD;
    /**
     * Monitor shared by sendAndWait, which waits on it, and the worker, which notifies it after
     * each what-11 message.
     */
    private static Object lock = new Object();

    /**
     * Six success/empty pairs filled by incrementCounter. One to Three count fetch outcomes for
     * types 0 to 2, and Four to Six count worker outcomes for events 8 to 10.
     */
    private static int successOne = 0;
    private static int emptyOne = 0;
    private static int successTwo = 0;
    private static int emptyTwo = 0;
    private static int successThree = 0;
    private static int emptyThree = 0;
    private static int successFour = 0;
    private static int emptyFour = 0;
    private static int successFive = 0;
    private static int emptyFive = 0;
    private static int successSix = 0;
    private static int emptySix = 0;

    /**
     * Order matters: the handler is built first, and appContext must already be set by
     * getInstance, or the store and the version lookup receive null. The version code returned
     * here is not kept.
     */
    private SettingsCache() {
        initWorker();
        store = new ContentProviderHelper(appContext);
        getVersionCode(appContext);
    }

    public static int getSuccessOne() {
        return SettingsCache.successOne;
    }

    public static int getEmptyOne() {
        return emptyOne;
    }

    public static int getEmptySix() {
        return emptySix;
    }

    public static int getEmptyFour() {
        return emptyFour;
    }

    public static ContentProviderHelper getStore() {
        return store;
    }

    public static String getValueA() {
        return valueA;
    }

    public static String getValueB() {
        return valueB;
    }

    public static String getValueC() {
        return valueC;
    }

    public static int getSuccessFour() {
        return SettingsCache.successFour;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getEmptyFive() {
        return emptyFive;
    }

    public static int getSuccessTwo() {
        return SettingsCache.successTwo;
    }

    public static int getEmptyTwo() {
        return emptyTwo;
    }

    public static int getSuccessFive() {
        return SettingsCache.successFive;
    }

    public static int getSuccessThree() {
        return SettingsCache.successThree;
    }

    public static int getEmptyThree() {
        return emptyThree;
    }

    public static int getSuccessSix() {
        return successSix;
    }

    // Queries run on a dedicated worker thread; waiting callers are woken through the lock.
    private static void initWorker() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 219));
        workerThread.start();
        // The handler runs on the worker's looper, so store queries and cache writes happen one
        // message at a time on that single thread.
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what-11 messages, as built by sendRequest, are processed. Anything else is
                // logged and the lock is not notified, so a waiting caller sits out its full
                // two-second timeout.
                if (msg.what == 11) {
                    // The key is put into the bundle only for types 1, 2 and 6, so for the other
                    // types the value read here is null.
                    int type = msg.getData().getInt(StringDecoder.decode(new byte[]{}, 102));
                    String key = msg.getData().getString(TextDecoding.decode(new byte[]{}, 174));
                    try {
                        // Any exception from here to the end of the switch is caught and logged,
                        // which leaves the cached fields as they were. The lock is still notified
                        // below.
                        String result = getStore().queryFirstString(type, key);
                        switch (type) {
                        // Type 0 overwrites valueA even with null, then counts event 8 from the
                        // new value.
                        case 0:
                            setValueA(result);
                            recordEvent(8, getValueA());
                            break;
                        // Events 9 and 10 count the cached field, not the fresh result. For
                        // example, if valueB holds a value and the query returns null, valueB is
                        // kept and event 9 still counts a success.
                        case 1:
                            if (result != null) {
                                setValueB(result);
                            } else {
                                LogUtil.logError(TextDecoding.decode(new byte[]{}, 241),
                                        TextDecoding.decode(new byte[]{}, 116));
                            }
                            recordEvent(9, SettingsCache.getValueB());
                            break;
                        case 2:
                            if (result != null) {
                                setValueC(result);
                            } else {
                                LogUtil.logError(TextDecoding.decode(new byte[]{}, 210),
                                        TextDecoding.decode(new byte[]{}, 213));
                            }
                            recordEvent(10, SettingsCache.getValueC());
                            break;
                        case 3:
                            if (result != null) {
                                passThrough(result);
                            } else {
                                LogUtil.logError(TextDecoding.decode(new byte[]{}, 202),
                                        StringDecoder.decode(new byte[]{}, 156));
                            }
                            break;
                        // Type 4 stores whatever came back, null included, for fetchValueD, and
                        // counts nothing.
                        case 4:
                            setValueD(result);
                            break;
                        case 5:
                            if (result != null) {
                                echo(result);
                            } else {
                                LogUtil.logError(TextDecoding.decode(new byte[]{}, 18),
                                        TextDecoding.decode(new byte[]{}, 56));
                            }
                            break;
                        default:
                            break;
                        }

                    } catch (Exception e) {
                        String message = (TextDecoding.decode(new byte[]{}, 183) + e.toString());
                        LogUtil.logError(TextDecoding.decode(new byte[]{}, 94), message);
                    }

                    // Runs after every what-11 message, failed ones included, to wake a caller
                    // blocked in sendAndWait. Requests posted by observers notify with nobody
                    // waiting.
                    synchronized (getLock()) {
                        getLock().notify();
                    }

                } else {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 114),
                            TextDecoding.decode(new byte[]{}, 105));
                }
            }
        };
    }

    /**
     * Lazy check: after one success the flag stays true, and a failure is retried on the next
     * call.
     */
    public static boolean isSupported() {
        if (!available) {
            checkSupported();
        }
        return available;
    }

    /**
     * Reads two values through invokeStringMethod and compares each with a fixed expected string.
     * Support holds if the first matches, or else if the second matches. Otherwise the flag is set
     * false.
     */
    private static void checkSupported() {
        String version = invokeStringMethod(TextDecoding.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 178));
        if (!TextDecoding.decode(new byte[]{}, 152).equals(version)) {
            String version1 = invokeStringMethod(TextDecoding.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 171));
            if (!StringDecoder.decode(new byte[]{}, 4).equals(version1)) {
                available = false;
                return;
            }
        }
        available = true;
    }

    // Calls a static (String, String) method found by reflection; returns defValue on failure.
    private static String invokeStringMethod(String content, String defValue) {
        Throwable thr;
        try {
            Class<?> cls = Class.forName(TextDecoding.decode(new byte[]{}, 223));
            Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 182), String.class, String.class);
            // The class is passed as the receiver, which a static method ignores. The second
            // argument is a fixed string rather than defValue, so defValue comes back only when
            // the lookup or the call throws.
            return (String) method.invoke(cls, content, StringDecoder.decode(new byte[]{}, 223));
        } catch (Throwable e) {
            thr = e;
        }
        // Logging is itself wrapped, so a throw while logging still ends in defValue.
        try {
            LogUtil.logError(TextDecoding.decode(new byte[]{}, 209),
                    TextDecoding.decode(new byte[]{}, 134) + thr.getMessage());
        } catch (Throwable e) {
            return defValue;
        }
        return defValue;
    }

    /**
     * Synchronized on the class so that concurrent fetches create and register each observer at
     * most once. Type 0 watches a fixed URI including descendants. Type 1 watches a URI ending in
     * the key, and type 2 one ending in the package name, both without descendants.
     */
    private static synchronized void registerObserver(Context context, int type, String key) {
        switch (type) {
        case 0:
            if (globalObserver == null) {
                globalObserver = new SettingsObserver(instance, type, null);
                context.getContentResolver().registerContentObserver(Uri.parse(TextDecoding.decode(new byte[]{}, 93)),
                        true, globalObserver);
            }
            break;
        case 1:
            if (keyObserver == null) {
                keyObserver = new SettingsObserver(instance, type, key);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[]{}, 68)
                        + key), false, keyObserver);
            }
            break;
        case 2:
            if (packageObserver == null) {
                packageObserver = new SettingsObserver(instance, type, key);
                context.getContentResolver().registerContentObserver(Uri.parse(TextDecoding.decode(new byte[]{}, 195)
                        + context.getPackageName()), false, packageObserver);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Posts a what-11 message with the type and, for types 1, 2 and 6, the key, then returns at
     * once. The result shows up later in the static fields. Observers call this directly to
     * refresh the cache without blocking.
     */
    public void sendRequest(int type, String key) {
        Message message = handler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, 61), type);
        if (type == 1 || type == 2 || type == 6) {
            bundle.putString(TextDecoding.decode(new byte[]{}, 35), key);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }

    // Blocks for at most two seconds until the worker thread has handled the request.
    private void sendAndWait(int type, String key) {
        // The lock is held before posting, so the worker's notify cannot run until this thread is
        // inside wait and has released the monitor. Without that, the wake-up could be missed.
        synchronized (lock) {
            sendRequest(type, key);
            long begin = SystemClock.uptimeMillis();
            try {
                // Returns on notify, on timeout or on a spurious wake-up. The caller then reads
                // whatever the cached field holds at that moment.
                lock.wait(2000);
            } catch (InterruptedException e) {
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 57),
                        StringDecoder.decode(new byte[]{}, 235));

            }
            // Two seconds or more of elapsed uptime counts as a timeout and is only logged. The
            // caller still returns the current, possibly null, field.
            if (SystemClock.uptimeMillis() - begin >= 2000) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 36),
                                StringDecoder.decode(new byte[]{}, 148));
            }
        }
    }

    /**
     * Reads the version code of a fixed package, and returns 0 when that package is not installed.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(StringDecoder.decode(new byte[]{}, 86), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // Every ten minutes the counters are stored and reset.
    private void schedulePeriodicFlush() {
        // The single-thread scheduler first runs the task after 600 seconds, then 600 seconds
        // after each run finishes.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                int sum = getSuccessOne() + SettingsCache.getEmptyOne() + SettingsCache.getSuccessFour() + SettingsCache.getEmptyFive()
                          + getSuccessTwo() + SettingsCache.getEmptyTwo() + SettingsCache.getSuccessFive() + SettingsCache.getEmptyFive()
                          + getSuccessThree() + SettingsCache.getEmptyThree() + SettingsCache.getSuccessSix() + SettingsCache.getEmptySix();
                // When every counter is zero, nothing is written and nothing is reset.
                if (sum > 0) {
                    ContentValues[] vv = new ContentValues[1];
                    ContentValues cvs = new ContentValues();
                    // Each column pairs a fetch counter pair with its worker pair: type 0 with
                    // event 8, type 1 with event 9, and type 2 with event 10. For example, counts
                    // of 3, 1, 2 and 0 become one string joining those four numbers.
                    String typeA = summarize(SettingsCache.this, getSuccessOne(), SettingsCache.getEmptyOne(), SettingsCache.getSuccessFour(), SettingsCache.getEmptyFour());
                    cvs.put(StringDecoder.decode(new byte[]{}, 130), typeA);
                    String typeB = summarize(SettingsCache.this, getSuccessTwo(), SettingsCache.getEmptyTwo(), SettingsCache.getSuccessFive(), SettingsCache.getEmptyFive());
                    cvs.put(TextDecoding.decode(new byte[]{}, 33), typeB);
                    String typeC = summarize(SettingsCache.this, getSuccessThree(), SettingsCache.getEmptyThree(), SettingsCache.getSuccessSix(), SettingsCache.getEmptySix());
                    cvs.put(TextDecoding.decode(new byte[]{}, 147), typeC);
                    vv[0] = cvs;
                    // All three summaries go to the store as a single row in one bulkInsert2 call
                    // with type 7.
                    getStore().bulkInsert2(7, TextDecoding.decode(new byte[]{}, 129), vv);
                    // Each setter returns its argument, so these nested calls write 0 into all
                    // twelve counters.
                    setSuccessOne(setEmptyOne(setSuccessTwo(setEmptyTwo(setSuccessThree(setEmptyThree(0))))));
                    setSuccessFour(setEmptyFour(setSuccessFive(setEmptyFive(setSuccessSix(setEmptySix(0))))));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * Types 0 to 2 count fetch results and types 8 to 10 count worker results. A null value counts
     * as empty, any other value as a success, and other types are ignored.
     */
    private static void incrementCounter(int type, String value) {
        switch (type) {
        case 0:
            if (value == null) {
                emptyOne++;
            } else {
                successOne++;
            }
            break;
        case 1:
            if (value == null) {
                emptyTwo++;
            } else {
                successTwo++;
            }
            break;
        case 2:
            if (value == null) {
                emptyThree++;
            } else {
                successThree++;
            }
            break;
        case 8:
            if (value == null) {
                emptyFour++;
            } else {
                successFour++;
            }
            break;
        case 9:
            if (value == null) {
                emptyFive++;
            } else {
                successFive++;
            }
            break;
        case 10:
            if (value == null) {
                emptySix++;
            } else {
                successSix++;
            }
            break;
        default:
            break;

        }
    }

    /**
     * Skips any cache check and registers no observer. It always waits for a fresh query, then
     * returns valueD as the worker left it, which is null if no result has arrived yet.
     */
    public String fetchValueD() {
        sendAndWait(4, null);
        return valueD;
    }

    /**
     * A non-null cached value is returned without any query. Otherwise it waits for the worker,
     * registers the type-0 observer so later changes refresh valueA in the background, and counts
     * the outcome. A null valueA makes the next call query again.
     */
    public String fetchValueA() {
        String cached = SettingsCache.valueA;
        if (cached != null) {
            incrementCounter(0, cached);
            return SettingsCache.valueA;
        }
        sendAndWait(0, null);
        if (globalObserver == null) {
            registerObserver(appContext, 0, null);
        }
        incrementCounter(0, SettingsCache.valueA);
        return SettingsCache.valueA;
    }

    /**
     * Same flow as fetchValueA for type 1, except that the request and the observer both carry a
     * key, and the observer's URI ends in that key.
     */
    public String fetchValueB() {
        String cached = SettingsCache.valueB;
        if (cached != null) {
            incrementCounter(1, cached);
            return SettingsCache.valueB;
        }
        sendAndWait(1, TextDecoding.decode(new byte[]{}, 34));
        if (keyObserver == null) {
            registerObserver(appContext, 1, TextDecoding.decode(new byte[]{}, 215));
        }
        incrementCounter(1, SettingsCache.valueB);
        return SettingsCache.valueB;
    }

    /**
     * Like the other setters, returns its argument so calls can be chained, as the flush task does
     * when it resets the counters.
     */
    public static String setValueD(String valueD) {
        SettingsCache.valueD = valueD;
        return valueD;
    }

    public static int setSuccessTwo(int successTwo) {
        SettingsCache.successTwo = successTwo;
        return successTwo;
    }

    public static int setEmptyTwo(int emptyTwo) {
        SettingsCache.emptyTwo = emptyTwo;
        return emptyTwo;
    }

    public static String setValueB(String valueB) {
        SettingsCache.valueB = valueB;
        return valueB;
    }

    public static int setSuccessThree(int successThree) {
        SettingsCache.successThree = successThree;
        return successThree;
    }

    public static String setValueA(String valueA) {
        SettingsCache.valueA = valueA;
        return valueA;
    }

    public static int setEmptyThree(int emptyThree) {
        SettingsCache.emptyThree = emptyThree;
        return emptyThree;
    }

    public static int setSuccessSix(int successSix) {
        SettingsCache.successSix = successSix;
        return successSix;
    }

    public static int setEmptySix(int emptySix) {
        SettingsCache.emptySix = emptySix;
        return emptySix;
    }

    public static int setEmptyOne(int emptyOne) {
        SettingsCache.emptyOne = emptyOne;
        return emptyOne;
    }

    public static int setEmptyFour(int emptyFour) {
        SettingsCache.emptyFour = emptyFour;
        return emptyFour;
    }

    public static int setSuccessFour(int successFour) {
        SettingsCache.successFour = successFour;
        return successFour;
    }

    public static int setEmptyFive(int emptyFive) {
        SettingsCache.emptyFive = emptyFive;
        return emptyFive;
    }

    public static int setSuccessOne(int successOne) {
        SettingsCache.successOne = successOne;
        return successOne;
    }

    public static int setSuccessFive(int successFive) {
        SettingsCache.successFive = successFive;
        return successFive;
    }

    public static String setValueC(String valueC) {
        SettingsCache.valueC = valueC;
        return valueC;
    }

    /**
     * The first non-null context fixes appContext, preferring its application context. A null
     * context returns null only while appContext is still unset. Double-checked locking on the
     * volatile instance builds the singleton once and starts its flush schedule.
     */
    public static SettingsCache getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            Context applicationContext = context.getApplicationContext();
            appContext = applicationContext != null ? applicationContext : context;
        }
        if (instance == null) {
            synchronized (SettingsCache.class) {
                if (instance == null) {
                    instance = new SettingsCache();
                    instance.schedulePeriodicFlush();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null without creating the singleton while the support check fails.
     */
    public static SettingsCache tryGetInstance(Context context) {
        if (!isSupported()) {
            return null;
        }
        return getInstance(context);
    }

    public static String passThrough(String valueC) {
        return valueC;
    }

    /**
     * Entry point the worker uses to count events 8 to 10 through incrementCounter.
     */
    public static void recordEvent(int type, String value) {
        incrementCounter(type, value);
    }

    public static String echo(String sampleKey) {
        return sampleKey;
    }

    /**
     * Delegates to the given instance, which must be non-null.
     */
    public static String summarize(SettingsCache cache, int fetchHits, int fetchMisses, int queryHits, int queryMisses) {
        return cache.buildSummary(fetchHits, fetchMisses, queryHits, queryMisses);
    }

    /**
     * Joins the four numbers in order with three fixed separators. For example, 5, 0, 4 and 1
     * become 5, separator, 0, separator, 4, separator, 1.
     */
    private String buildSummary(int fetchHits, int fetchMisses, int queryHits, int queryMisses) {
        StringBuffer buffer = new StringBuffer();
        buffer.append((fetchHits)).append(TextDecoding.decode(new byte[]{}, 76)).append(fetchMisses)
                .append(StringDecoder.decode(new byte[]{}, 125)).append(queryHits)
                .append(TextDecoding.decode(new byte[]{}, 207)).append(queryMisses);
        return buffer.toString();
    }

}
