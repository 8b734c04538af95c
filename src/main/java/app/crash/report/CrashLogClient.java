/*
 * Receives callbacks from the crash SDK, writes each event to the app logger, and supplies extra
 * text for crash reports. onGetCallbackInfo uses reflection to read three static fields of another
 * class: a string list, a UMCrashCallback and a Context. It then answers according to which of
 * three fixed keys the report string equals: a reflected static method's result, the callback's
 * output, or a JSON summary of the list. Generated log reports are also passed to UmengAnalytics,
 * and reflection or JSON failures give null rather than an exception.
 */
package app.crash.report;

import analytics.umeng.UmengAnalytics;
import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashLogClient implements ICrashClient {
    @Override
    public void onAddCrashStats(String report, int i, int j) {
        Logger.info(StringDecoder.decodeString(new byte[] {}, 183), TextDecoding.decode(new byte[] {}, 224) + report + StringDecoder.decodeString(new byte[] {}, 90) + i + StringDecoder.decodeString(new byte[] {}, 131) + j);
    }
    @Override
    public void onCrashRestarting(boolean restarting) {
        Logger.info(StringDecoder.decodeString(new byte[] {}, 131), TextDecoding.decode(new byte[] {}, 237) + restarting);
    }
    @Override
    public String onGetCallbackInfo(String report, boolean flag) {
        ArrayList<String> arrayList;
        try {
            // Reads the crash SDK's internal state through reflection.
            Class<?> cls = Class.forName(StringDecoder.decodeString(new byte[] {}, 85));
            Field declaredField = cls.getDeclaredField(TextDecoding.decode(new byte[] {}, 112));
            declaredField.setAccessible(true);
            // All three fields are read with a null target, so they must be static. arrayList is
            // only assigned here, and the catch below returns, so the JSON step after the try
            // always sees it assigned.
            arrayList = (ArrayList) declaredField.get(null);
            Field callbackField = cls.getDeclaredField(TextDecoding.decode(new byte[] {}, 73));
            callbackField.setAccessible(true);
            UMCrashCallback umCallback = (UMCrashCallback) callbackField.get(null);
            Field contextField = cls.getDeclaredField(StringDecoder.decodeString(new byte[] {}, 29));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            Logger.info(TextDecoding.decode(new byte[] {}, 52), StringDecoder.decodeString(new byte[] {}, 155) + arrayList.size() + StringDecoder.decodeString(new byte[] {}, 85) + umCallback + StringDecoder.decodeString(new byte[] {}, 187) + context);
            // Only a report equal to this first key falls through to the JSON step. Every other
            // report is handled inside this block and returns from it.
            if (!TextDecoding.decode(new byte[] {}, 57).equals(report)) {
                if (StringDecoder.decodeString(new byte[] {}, 184).equals(report)) {
                    // The method is static because it is invoked with a null target, and it takes
                    // the Context read above.
                    Method declaredMethod = cls.getDeclaredMethod(TextDecoding.decode(new byte[] {}, 155), new Class[] { Context.class });
                    declaredMethod.setAccessible(true);
                    String info = (String) declaredMethod.invoke(null, new Object[] { context });
                    Logger.info(TextDecoding.decode(new byte[] {}, 240), StringDecoder.decodeString(new byte[] {}, 59) + info);
                    return info;
                } else if (StringDecoder.decodeString(new byte[] {}, 77).equals(report)) {
                    if (umCallback != null) {
                        String onCallback = umCallback.onCallback();
                        // A null callback result is passed on as null. The 256 limit is tested on
                        // the trimmed text's default-charset byte count, but the untrimmed string
                        // is what gets split.
                        if (onCallback == null) {
                            return null;
                        } else if (onCallback.trim().getBytes().length > 256) {
                            // Long callback output is cut down to 256 bytes.
                            return UMCrashUtils.splitByByte(onCallback, 256);
                        } else {
                            return onCallback;
                        }
                    }
                }
                // Reached when the report matches neither key, or when the callback field holds
                // null.
                return null;
            }
        } catch (Throwable e) {
            // A missing class, field or method, or a failing cast or invoke, ends here and yields
            // null.
            e.printStackTrace();
            Logger.debug(TextDecoding.decode(new byte[] {}, 132), TextDecoding.decode(new byte[] {}, 214) + e);
            return null;
        }
        String callbackInfo;
        try {
            // A null or empty list gives no callback info at all.
            if (arrayList == null || arrayList.size() <= 0) {
                return null;
            }
            // For example, the list ["a", null, "b"] becomes a root object with a fixed integer 0
            // entry, a fixed string entry, and an array of two single-key objects, because null
            // entries are skipped.
            JSONObject root = new JSONObject();
            root.put(StringDecoder.decodeString(new byte[] {}, 241), 0);
            root.put(TextDecoding.decode(new byte[] {}, 210), StringDecoder.decodeString(new byte[] {}, 229));
            JSONArray items = new JSONArray();
            for (int i = 0; i < arrayList.size(); i++) {
                // The report parameter is reused as the loop variable, since its key has already
                // been matched.
                report = arrayList.get(i);
                if (report != null) {
                    JSONObject item = new JSONObject();
                    item.put(TextDecoding.decode(new byte[] {}, 208), report);
                    items.put(item);
                }
            }
            root.put(StringDecoder.decodeString(new byte[] {}, 31), items);
            callbackInfo = root.toString();
        } catch (Throwable e) {
            return null;
        }
        // The built JSON is returned even if the logging call throws.
        try {
            Log.i(StringDecoder.decodeString(new byte[] {}, 228), StringDecoder.decodeString(new byte[] {}, 137) + callbackInfo);
            return callbackInfo;
        } catch (Throwable e) {
            return callbackInfo;
        }
    }
    @Override
    public void onLogGenerated(File file, String report) {
        Logger.info(StringDecoder.decodeString(new byte[] {}, 104), StringDecoder.decodeString(new byte[] {}, 92) + report + TextDecoding.decode(new byte[] {}, 14) + file.toString());
        // After logging, the report string is also forwarded to the analytics module.
        UmengAnalytics.reportLog(report);
    }
    @Override
    public File onBeforeUploadLog(File file) {
        // Returns the same File object without changes.
        return file;
    }
    @Override
    public void onClientProcessLogGenerated(String processName, File file, String logType) {
    }
}
