/*
 * Looks up the device's hardware network address, choosing a strategy by Android SDK level: the
 * Wi-Fi connection info below M, a shell command's output from M, and on N and later a chain of
 * the shell command, a named network interface, and a second command whose output is scanned for a
 * marker line. The private helpers run external processes or read a file, and close their readers
 * in finally blocks. Failures are logged and turned into empty or null results rather than thrown,
 * so callers must check for both. No state is kept beyond the log tag.
 */
package com.vivo.mobilead.util;
import app.util.Logger;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtil {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 210);

    /**
     * The three branches cover every SDK level, so the result is whatever the chosen helper
     * returned, which may be empty or null.
     */
    public static String getMacAddress(Context context) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        String macAddress = null;

        if (sdkInt < Build.VERSION_CODES.M) {

            LogUtil.debug(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 186));

            macAddress = getWifiMac(context);
        } else if (sdkInt < Build.VERSION_CODES.N && sdkInt >= Build.VERSION_CODES.M) {

            LogUtil.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 94));

            macAddress = getMacFromShell(context);
        } else if (sdkInt >= Build.VERSION_CODES.N) {

            LogUtil.debug(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 83));

            // On N and later each probe runs once as a test and again to fetch the value, so a
            // successful shell lookup starts two processes.
            if (!TextUtils.isEmpty(getMacFromShell(context))) {

                LogUtil.debug(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 176));

                macAddress = getMacFromShell(context);
            } else if (!TextUtils.isEmpty(getMacFromInterface())) {

                LogUtil.debug(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 53));

                macAddress = getMacFromInterface();
            } else {

                LogUtil.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 237));

                // Reached only when both earlier probes gave null or an empty string.
                macAddress = getMacFromIfconfig();
            }
        }
        return macAddress;
    }


    /**
     * Reads the address from the current Wi-Fi connection info through the application context. A
     * missing manager, missing connection info or any exception yields an empty string.
     */
    private static String getWifiMac(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(StringDecoder.decode(new byte[]{}, 113));
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return "";
    }


    // 通过shell获取Mac地址
    private static String getMacFromShell(Context context) {
        // Below M the Wi-Fi info is tried first, and only when the permission check passes. An
        // empty answer falls through to the shell command.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String wifiInfoMac = getWifiInfoMac(context);
            if (!TextUtils.isEmpty(wifiInfoMac)) {
                return wifiInfoMac;
            }
        }

        String macSerial = "";
        Process pp = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;

        try {
            pp = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 156));
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // macSerial is never set to null, so the loop ends only at end of output. Each line
            // overwrites the previous one, so the trimmed last line wins, and no output leaves it
            // empty.
            for (; null != macSerial;) {
                String line = input.readLine();
                if (line == null) {
                    break;
                }
                macSerial = line.trim();
            }
        } catch (Exception ex) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 149) + ex.toString());
        } finally {
            IoUtils.close(ir);
            IoUtils.close(input);
        }

        // If the command gave nothing, the file is read instead and cut to 17 characters, which is
        // six two-digit hex pairs plus five separators. A failed read returns an empty string, so
        // substring throws; that exception is logged and the empty macSerial is returned.
        if (TextUtils.isEmpty(macSerial)) {
            try {
                return readFileContent(StringDecoder.decode(new byte[]{}, 8)).toUpperCase().substring(0, 17);// mac的长度
            } catch (Exception e) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 219) + e.toString());
            }
        }
        return macSerial;
    }

    private static String getWifiInfoMac(Context ctx) {
        String deviceId = "";
        try {
            // Without the permission the method returns the empty deviceId.
            if (checkWifiPermission(ctx)) {
                WifiInfo wifiInfo = ((WifiManager) ctx.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 202))).getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {

            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 44) + e.getMessage());
        }

        return deviceId;
    }

    private static boolean checkWifiPermission(Context context) {
        String permission = StringDecoder.decode(new byte[]{}, 70);
        // checkCallingOrSelfPermission grants if either this app or the current IPC caller holds
        // the permission.
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.debug(TAG + StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 144));
            return true;
        }
        return false;
    }

    private static String getMacFromIfconfig() {
        String ifconfigLine = "";
        String macSerial = "";
        // Receives the first output line containing the second argument, or null when none
        // matches.
        ifconfigLine = execAndFindLine(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 52));

        if (ifconfigLine == null) {
            // With no matching line, a fixed fallback string is returned instead of an address.
            return StringDecoder.decode(new byte[]{}, 208);
        } else if (ifconfigLine.length() > 0 && ifconfigLine.contains(StringDecoder.decode(new byte[]{}, 81))) {
            // Keeps the text from six characters past the marker's index up to, but not including,
            // the line's last character. For example, a marker at index 10 in a 40-character line
            // gives characters 16 through 38.
            macSerial = ifconfigLine.substring(ifconfigLine.indexOf(StringDecoder.decode(new byte[]{}, 91)) + 6, ifconfigLine.length() - 1);
        } else {
            // An empty line, or one without the marker, is returned as it is.
            macSerial = ifconfigLine;
        }

        return macSerial;
    }

    /**
     * The returned value is the matching line, or null if output ends without a match, since line
     * then holds the readLine result that stopped the loop. If reading throws, result holds the
     * lines read so far; if exec itself fails, it stays empty.
     */
    private static String execAndFindLine(String command, String findLineSlice) {
        String result = "";
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while (true) {
                line = bufferedReader.readLine();
                if (line != null) {
                    if (line.contains(findLineSlice)) {
                        break;
                    }

                    result += line;
                } else {
                    break;
                }
            }
            result = line;
        } catch (Exception ex) {
            LogUtil.error(TAG, StringDecoder.decode(new byte[]{}, 157) + ex);
        } finally {
            IoUtils.close(bufferedReader);
            IoUtils.close(inputStreamReader);
        }

        return result;
    }

    private static String getMacFromInterface() {
        String macSerial = null;
        try {
            List<NetworkInterface> netInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netInterface : netInterfaces) {
                // Only the interface whose name matches the fixed name, ignoring case, is used. If
                // no interface matches, null is returned.
                if (netInterface.getName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 108))) {
                    byte[] bytes = netInterface.getHardwareAddress();
                    // An interface with no hardware address ends the search with null.
                    if (bytes == null) {
                        return null;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : bytes) {
                        buf.append(String.format(StringDecoder.decode(new byte[]{}, 125), b));
                    }

                    // Drops the last character that the final byte's formatting added. The length
                    // check guards a zero-length address array.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macSerial = buf.toString();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 250) + e);
        }

        return macSerial;
    }

    /**
     * Reads the whole file as text. Errors from opening or reading are caught, logged and give an
     * empty string, so those steps do not propagate an exception despite the throws clause.
     */
    private static String readFileContent(String filePath) throws Exception {
        String result = "";
        FileReader fileReader = null;
        // 0: aborted by an error, 1: read completed, 2: read failed with an exception
        int outcome = 0;
        try {
            fileReader = new FileReader(filePath);
            result = readAll(fileReader);
            outcome = 1;
        } catch (Exception ex) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 37) + ex.getMessage());
            outcome = 2;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    String closeMessage;
                    // outcome is still 0 only if something other than an Exception escaped the
                    // try, since every Exception sets it to 2.
                    if (outcome == 1) {
                        closeMessage = StringDecoder.decode(new byte[]{}, 69);
                    } else if (outcome == 2) {
                        closeMessage = StringDecoder.decode(new byte[]{}, 82);
                    } else {
                        closeMessage = StringDecoder.decode(new byte[]{}, 124);
                    }
                    LogUtil.debug(TAG, closeMessage + e.getMessage());
                }
            }
        }
        return result;
    }

    private static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        // read returns -1 at end of stream, which ends the loop, and each chunk of up to 4096
        // chars is appended. A 10000-char file takes three reads plus one that returns -1.
        char[] bytes = new char[4096]; // 4k
        int read = rd.read(bytes);
        while (read >= 0) {
            sb.append(bytes, 0, read);
            read = rd.read(bytes);
        }
        return sb.toString();
    }


}
