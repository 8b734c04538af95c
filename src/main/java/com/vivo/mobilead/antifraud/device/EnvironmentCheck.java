/*
 * Builds a fingerprint string from seven yes/no checks of the device environment, each turned into
 * one of two decoded tokens by describeFlag. The checks cover whether any listed path exists,
 * whether a decoded file's text contains a listed keyword, a case-insensitive match of a
 * caller-given name, equality of Build fields against decoded constants, and a lowercase match of
 * a second argument. Every check catches its own exceptions and reports false instead of failing.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.mobilead.antifraud.debugcodec.IoUtil;
import com.vivo.mobilead.net.UrlUtils;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

public final class EnvironmentCheck {
    /**
     * These arrays are only read, by the loops below; their contents decide what the path, name
     * and keyword checks can ever match.
     */
    private static final String[] binPaths = {};
    private static final String[] hardwareNames = {};
    private static final String[] procKeywords = {};
    private static final String[] rootPaths = {};
    private static String infoBuffer = "";

    /**
     * Each check in buildDeviceInfo becomes one token here, one decoded string for true and
     * another for false.
     */
    private static String describeFlag(boolean flag) {
        return flag ? StringDecoder.decode(new byte[]{}, 107) : TextDecoding.decode(new byte[]{}, 56);
    }

    /**
     * Stops at the first existing path; an exception from File.exists, such as a
     * SecurityException, ends the scan with false.
     */
    private static boolean hasRootFiles() {
        try {
            for (String path : rootPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A null name never matches, since equalsIgnoreCase returns false for a null argument.
     */
    private static boolean matchesBoard(String name) {
        try {
            for (String s : hardwareNames) {
                if (s.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasBinaryFiles() {
        try {
            for (String path : binPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reports true only if the file exists, can be read, and its text contains some keyword as a
     * substring.
     */
    private static boolean containsKeyword() {
        try {
            File file = new File(StringDecoder.decode(new byte[]{}, 224));
            if (file.exists() && file.canRead()) {
                // Reads the whole file and looks for a known keyword in its content.
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    // The buffer sized from file.length is replaced by whatever readAllBytes
                    // returns, and the String is decoded with the platform default charset.
                    bytes = UrlUtils.readAllBytes(stream);
                    String content = new String(bytes);
                    for (String keyword : procKeywords) {
                        if (content.contains(keyword)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when a keyword match returns from inside the try, so the stream is
                    // not left open.
                    IoUtil.closeQuietly(stream);
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * A null tag throws in toLowerCase, and that is caught, giving false.
     */
    private static boolean isLowerCaseMatch(String tag) {
        try {
            return tag.toLowerCase().equals(TextDecoding.decode(new byte[]{}, 153));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean checkStub() {
        return false;
    }

    private static boolean hasEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        return TextDecoding.decode(new byte[]{}, 15).equals(board)
                || StringDecoder.decode(new byte[]{}, 133).equals(bootloader)
                || TextDecoding.decode(new byte[]{}, 39).equals(brand)
                || TextDecoding.decode(new byte[]{}, 184).equals(device)
                || TextDecoding.decode(new byte[]{}, 77).equals(model)
                || TextDecoding.decode(new byte[]{}, 105).equals(product)
                || TextDecoding.decode(new byte[]{}, 132).equals(hardware);
    }

    /**
     * Appends seven tokens in a fixed order, and a token's position is the only thing tying it to
     * its check.
     */
    public static String buildDeviceInfo(String boardName, String manufacturer) {
        StringBuilder builder = new StringBuilder().append(describeFlag(hasRootFiles()))
                .append(describeFlag(containsKeyword())).append(describeFlag(hasBinaryFiles()))
                .append(describeFlag(false)).append(describeFlag(matchesBoard(boardName)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Each equals is called on the decoded constant with the Build value as its argument, so a
        // null Build field gives false rather than an exception.
        return builder.append(describeFlag(StringDecoder.decode(new byte[]{}, 30).equals(board)
                || TextDecoding.decode(new byte[]{}, 48).equals(bootloader)
                || TextDecoding.decode(new byte[]{}, 19).equals(brand)
                || TextDecoding.decode(new byte[]{}, 48).equals(device)
                || TextDecoding.decode(new byte[]{}, 116).equals(model)
                || TextDecoding.decode(new byte[]{}, 6).equals(product)
                || TextDecoding.decode(new byte[]{}, 25).equals(hardware)))
                .append(describeFlag(isLowerCaseMatch(manufacturer))).toString();
    }
}
