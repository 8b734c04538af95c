/*
 * Reads integer settings from the install info held by AdManager. When that info is absent, it
 * reads them from an XML file in the app's files directory, parsed into an AppContext. The
 * loadFlag methods turn such values into booleans, where positive means true, and log them.
 * killApp finishes the app's tasks, kills other listed processes and then its own, and exitApp
 * calls it after an optional Action.
 */
package app.sdk.popup.manager.util;

import app.config.remote.AppContext;
import app.launch.AdManager;
import app.util.Logger;
import app.sdk.popup.manager.action.Action;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utility helpers for config flags, network state and process exit.
 */
public class AppUtil {
    private static final String TAG = null;

    /**
     * Interruption is caught and printed, so callers see a normal return even if the sleep ended
     * early.
     */
    public static void sleep(int mill) {
        try {
            Thread.sleep(mill);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first element named key anywhere under the root of the file, or null
     * when the file is missing or unparseable or has no such element.
     */
    public static String getConfigFromXmlFile(String key) {
        Context ctx = AdManager.getInstance().getContext();
        String dir = ctx.getFilesDir().getAbsolutePath();
        String filePath = dir + File.separator + StringDecoder.decode(new byte[]{}, 75);
        File file = new File(filePath);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Keep external entities out of the parsed file.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // Not every parser supports these features.
        }
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.parse(input);
            Element root = document.getDocumentElement();
            NodeList nodes = root.getElementsByTagName(key);
            // item(0) is null when nothing matches, and the null check turns that into a null
            // result instead of an exception.
            Element element = (Element) nodes.item(0);
            return element != null ? element.getTextContent() : null;
        } catch (Exception ignored) {
            // An unreadable or missing file yields no value.
        }
        return null;
    }

    private static boolean getBooleanFromConfig(String key) {
        // Missing or non-numeric values give -1 and so read as false, as does 0; for example "2"
        // gives true.
        return getConfigInt(key) > 0;
    }

    public static boolean loadFlagOne() {
        // Reads the flag, logs it and returns it; the other loadFlag methods follow the same
        // pattern with their own keys.
        boolean result = getBooleanFromConfig(TextDecoding.decode(new byte[]{}, 34));
        Logger.debug(StringDecoder.decode(new byte[]{}, 105), TextDecoding.decode(new byte[]{}, 234) + result);
        return result;
    }

    public static boolean loadFlagTwo() {
        boolean result = getBooleanFromConfig(StringDecoder.decode(new byte[]{}, 246));
        Logger.debug(TextDecoding.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 182) + result);
        return result;
    }

    /**
     * Order matters: tasks are finished and other processes killed first, because killing the
     * current process ends this method.
     */
    public static void killApp(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 195));
        // Listing AppTasks needs API 21, so older versions go straight to killing processes.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 229), TextDecoding.decode(new byte[]{}, 92) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 127) + runningAppProcessInfo.processName);
            // Its own pid is skipped here so the loop can finish; the current process is killed
            // last.
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 207) + runningAppProcessInfo.processName);
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        if ((activity != null) && (!activity.isFinishing())) {
            activity.finish();
        }
        // System.exit is reached only if killProcess has not already ended the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static boolean loadFlagThree() {
        boolean result = getBooleanFromConfig(TextDecoding.decode(new byte[]{}, 30));
        Logger.debug(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 62) + result);
        return result;
    }

    public static boolean loadFlagFour() {
        boolean result = getBooleanFromConfig(StringDecoder.decode(new byte[]{}, 123));
        Logger.debug(TextDecoding.decode(new byte[]{}, 1), TextDecoding.decode(new byte[]{}, 124) + result);
        return result;
    }

    /** Reads an integer config value; -1 when it is missing or not a number. */
    public static int getConfigInt(String key) {
        // Install info takes priority, and the XML file is read only when it is null. An empty or
        // absent entry leaves appContext null, which yields -1.
        AppContext appContext = AdManager.getInstance().getInstallInfo();
        if (appContext == null) {
            String xml = getConfigFromXmlFile(StringDecoder.decode(new byte[]{}, 5));
            if (xml != null && xml.length() > 0) {
                appContext = AppContext.fromXml(xml);
            }
        }
        if (appContext != null) {
            // An absent key yields the empty default, which TextUtils.isEmpty maps to -1.
            String value = appContext.getString(key, "");
            Logger.debug(TextDecoding.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 233) + key + StringDecoder.decode(new byte[]{}, 111) + value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                // " 3" and "1.5" both throw and return -1; "-4" parses to -4, which
                // getBooleanFromConfig reads as false.
                return Integer.parseInt(value);
            } catch (Exception ignored) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null
     * activity gives false without asking the system.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(TextDecoding.decode(new byte[]{}, 106));
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * The action runs first and synchronously, since killApp ends the process and never hands
     * control back.
     */
    public static void exitApp(Activity activity, Action action) {
        if (action != null) {
            action.run();
        }
        AppUtil.killApp(activity);
    }
}
