/*
 * Resolves the current process's name by trying several sources in turn, with an empty string
 * meaning "not found". getProcessName first calls a static method through reflection, then reads a
 * file byte by byte. On API 28 and later it next asks Application.getProcessName, and finally
 * searches the running-process list for its own pid. isMainProcess compares the result with the
 * package name. The reflective and file-reading helpers catch every Throwable and return an empty
 * string, so the chain moves on to the next source.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessNameUtils {

    /**
     * Returns the name of the entry whose pid equals this process's pid, or an empty string when
     * the list is null or has no match.
     */
    public static String getRunningProcessName(Context context) {
        ActivityManager manager;
        int pid = android.os.Process.myPid();
        manager = (ActivityManager) context.getSystemService(app.text.codec.TextDecoding.decode(new byte[]{}, 50));
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
                if (runningProcess.pid == pid) {
                    return runningProcess.processName;
                }
            }

        }
        return "";
    }

    public static String readProcessNameFromCmdline() {
        String pseudoFilePath = app.text.codec.StringDecoder.decode(new byte[]{}, 229);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pseudoFilePath);
            int maxLength = 256;
            byte[] pseudoFileContent = new byte[maxLength];

            int i = 0;
            while (true) {
                int c = fis.read();
                // c > 0 stops the loop on a zero byte or at end of stream (-1), and the loop also
                // stops after 256 bytes, so only the first zero-terminated segment is kept.
                if (c > 0 && i < maxLength) {
                    pseudoFileContent[i++] = (byte) c;
                } else {
                    break;
                }
            }
            // Nothing read gives an empty string.
            if (i > 0) {
                String charsetName = app.text.codec.StringDecoder.decode(new byte[]{}, 158);
                return new String(pseudoFileContent, 0, i, charsetName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getProcessNameReflective(Context context) {
        Method findAppProcessName;
        Class<?> clazz;

        String sClazz = app.text.codec.StringDecoder.decode(new byte[]{}, 104);

        try {
            // Passing false loads the class without running its static initializers.
            clazz = Class.forName(sClazz, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        String sMethod = app.text.codec.TextDecoding.decode(new byte[]{}, 48);

        try {
            findAppProcessName = clazz.getDeclaredMethod(sMethod);
            findAppProcessName.setAccessible(true);
            // A null target means the method must be static with no arguments; a result that is
            // not a String, including null, yields an empty string.
            Object invoke = findAppProcessName.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Get application process name.
     *
     * @param context application context
     * @return name of the application process
     */
    public static String getProcessName(Context context) {
        String processName = getProcessNameReflective(context);
        if (processName.isEmpty()) {
            processName = readProcessNameFromCmdline();
            // Application.getProcessName exists only from API 28 (P).
            if (processName.isEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            }
            if (processName.isEmpty()) {
                processName = getRunningProcessName(context);
            }
        }
        return processName;
    }

    /**
     * @param context application context
     * @return boolean indicating whether application runs in a main process
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // If every source failed, processName is empty and the result is false.
        return packageName.equals(processName) && processName.length() > 0;
    }

}
