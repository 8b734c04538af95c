/*
 * Finds a user name for the app's uid and stores it in DeviceInfo when a shell command also prints
 * output. getUid parses a uid from one command's output and falls back to the ApplicationInfo uid.
 * formatUidName turns a nonzero uid into a name, by formatting uid minus 10000 or, on O_MR1 and
 * older, by reflective lookup. execCommand runs commands and readStream gathers their stdout.
 * Failures are swallowed, so callers see null or an unchanged DeviceInfo.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfo;
import app.di.AppContextHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public final class UidReporter {

    /**
     * Returns null when neither source yields a nonzero uid; a parsed uid takes precedence over
     * the ApplicationInfo one.
     */
    private static String getUid() {
        String uidName = null;
        int myUid = 0;
        try {
            String tempStr = execCommand(TextDecoding.decode(new byte[]{65, 109, 77, 88, 78, 120, 104, 111, 71, 110, 85, 87, 79, 85, 111, 118, 81, 121, 85, 75, 97, 81, 53, 56, 69, 50, 89, 87, 10},97));
            if (!TextUtils.isEmpty(tempStr)) {
                int targetIndex = tempStr.lastIndexOf(StringDecoder.decode(new byte[]{}, 94));
                int subIndex = tempStr.lastIndexOf(TextDecoding.decode(new byte[]{}, 146));
                if (targetIndex >= 0) {
                    // Starts four characters past the last first marker and ends at the last
                    // second marker, or at the end if that marker is absent or at index 0. For 30
                    // characters with the first marker at 10 and no second marker, this keeps
                    // characters 14 to 29. If the second marker lies before the start, substring
                    // throws and the fallback runs.
                    tempStr = tempStr.substring(targetIndex + 4, subIndex <= 0 ? tempStr.length() : subIndex);
                    tempStr = tempStr.replaceAll(StringDecoder.decode(new byte[]{}, 91), "");
                    // Integer.valueOf still throws on digit strings beyond int range, which also
                    // leaves myUid at 0.
                    if (isAllDigits(tempStr)) {
                        myUid = Integer.valueOf(tempStr);
                    }
                }
            }
        } catch (Exception e) {}

        // Zero means not found, so a parsed uid of 0 also takes this fallback.
        if (myUid == 0) {
            try {
                Context context = AppContextHelper.context;
                if (context != null) {
                    myUid = context.getApplicationInfo().uid;
                }
            } catch (Exception e) {
            }
        }

        if (myUid != 0) {
            uidName = formatUidName(myUid);
        }
        return uidName;
    }

    private static String formatUidName(int uid) {
        String result;
        // Above O_MR1 (API 27) the name is formatted from uid - 10000; for uid 10057 the argument
        // is 57.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            result = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 243), uid - 10000);
        } else {
            try {
                Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, 146));
                Field userField = c.getDeclaredField(StringDecoder.decode(new byte[]{}, 159));
                if (!userField.isAccessible()) {
                    userField.setAccessible(true);
                }
                // The field is static (null receiver); if it holds null, the method returns null
                // rather than a formatted name.
                Object userObject = userField.get(null);
                if(userObject != null){
                    Class<?> userClass = userObject.getClass();
                    Method userMethod = userClass.getMethod(StringDecoder.decode(new byte[]{}, 233), int.class);
                    if (userMethod != null) {
                        if (!userMethod.isAccessible()) {
                            userMethod.setAccessible(true);
                        }
                        // The field read from this result is returned as is, even when null.
                        Object infoObject =  userMethod.invoke(userObject, uid);
                        if(infoObject != null) {
                            Class<?> infoObjectClass = infoObject.getClass();
                            Field userNameFiedl = infoObjectClass.getDeclaredField(TextDecoding.decode(new byte[]{}, 152));
                            if (!userNameFiedl.isAccessible()) {
                                userNameFiedl.setAccessible(true);
                            }
                            String userName = (String) userNameFiedl.get(infoObject);
                            return userName;
                        }
                    }
                }
                // Only a failed lookup falls back to the formatted name
                return null;
            } catch (Exception e2) {
            }
            result = String.format(Locale.CHINA, TextDecoding.decode(new byte[]{}, 128), uid - 10000);
        }
        return result;
    }

    private static String readStream(BufferedInputStream bufferedInputStream) {
        // Reads in 512-byte chunks and stops at the first read that returns fewer than 512,
        // including -1 at the end of the stream. Only positive counts are appended, decoded with
        // the platform default charset.
        byte[] byteArray = new byte[512];
        StringBuilder stringBuilder = new StringBuilder();
        try {
            do {
                int len = bufferedInputStream.read(byteArray);
                if (len > 0) {
                    stringBuilder.append(new String(byteArray, 0, len));
                }
                if (len < 512) {
                    break;
                }
            } while (true);
        } catch (Exception e) { }
        return stringBuilder.toString();
    }

    private static String execCommand(String command) {
        BufferedInputStream bufferedInputStream = null;
        String outputStr = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            // Output is read only after the process has exited.
            process.waitFor();
            outputStr = readStream(bufferedInputStream);
        } catch (Exception e) {
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
            // destroy sits in finally so the process is released even when waiting or reading
            // throws; outputStr then stays null.
            if (process != null) {
                process.destroy();
            }
        }
        return outputStr;
    }

    public static void reportUid(DeviceInfo options) {
        try {
            String uid = getUid();
            if (!TextUtils.isEmpty(uid)) {
                String infoStr = execCommand(TextDecoding.decode(new byte[]{}, 24));
                // Output made only of separator matches splits to a zero-length array, because
                // trailing empty strings are dropped, and is rejected. Any other non-empty output
                // passes.
                if (!TextUtils.isEmpty(infoStr) && infoStr.split(TextDecoding.decode(new byte[]{}, 233)).length > 0) {
                    options.setUid(uid);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the same steps as reportUid, with its own command and separator strings.
     */
    private static void reportUidFallback(DeviceInfo options) {
        try {
            String myUid = getUid();
            if (!TextUtils.isEmpty(myUid)) {
                String infoStr = execCommand(TextDecoding.decode(new byte[]{}, 162));
                if (!TextUtils.isEmpty(infoStr) && infoStr.split(StringDecoder.decode(new byte[]{}, 73)).length > 0) {
                    options.setUid(myUid);
                }
            }
        } catch (Exception e) {
        }
    }

    private static boolean isAllDigits(String input) {
        // Character.isDigit also accepts non-ASCII digits, which Integer.valueOf parses as well.
        if (input == null || input.length() == 0) return false;
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
