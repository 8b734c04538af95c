/*
 * Decides whether the device looks rooted by combining four checks: two shell commands run through
 * CommandRunner, a scan of one directory's entry names, and existence tests on a fixed list of
 * file paths. Each check stops at its first hit and logs it through AdManager2.logError. Any
 * exception inside a command check counts as no hit.
 */
package app.security.integrity;

import android.text.TextUtils;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdInfo {
    /**
     * Builds a new list of nine decoded strings on every call, and hasRootFile tests each one as a
     * file path.
     */
    public static List<String> getRootPaths() {
        List<String> rootPaths = new ArrayList<>();
        rootPaths.add(TextDecoding.decode(new byte[]{}, 130));
        rootPaths.add(StringDecoder.decode(new byte[]{}, 187));
        rootPaths.add(StringDecoder.decode(new byte[]{}, 188));
        rootPaths.add(StringDecoder.decode(new byte[]{}, 149));
        rootPaths.add(TextDecoding.decode(new byte[]{}, 68));
        rootPaths.add(TextDecoding.decode(new byte[]{}, 32));
        rootPaths.add(StringDecoder.decode(new byte[]{}, 252));
        rootPaths.add(TextDecoding.decode(new byte[]{}, 228));
        rootPaths.add(TextDecoding.decode(new byte[]{}, 227));
        return rootPaths;
    }

    public static boolean isRooted() {
        // Evaluation stops at the first true result, so the two command checks inside
        // hasRootIndicator run first and the later checks are skipped once one of them succeeds.
        return hasRootIndicator() || hasRootFile() || hasSuCommand();
    }

    public static boolean hasRootIndicator() {
        return hasPropertyCommand() || hasRootDirectoryEntry();
    }

    public static boolean hasRootFile() {
        List<String> rootPaths = getRootPaths();
        for (String rootPath : rootPaths) {
            File file = new File(rootPath);
            // The first existing path ends the scan, so the remaining paths are not tested.
            if (file.exists()) {
                AdManager2.logError(StringDecoder.decode(new byte[]{}, 196) + rootPath);
                return true;
            }
        }
        return false;
    }

    public static boolean hasRootDirectoryEntry() {
        File dir = new File(StringDecoder.decode(new byte[]{}, 62));
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read, and that case counts as no
            // match.
            if (files != null) {
                for (File file : files) {
                    // Matches a substring of the entry name, not the whole name.
                    if (file.getName().contains(StringDecoder.decode(new byte[]{}, 104))) {
                        AdManager2.logError(TextDecoding.decode(new byte[]{}, 19) + file.getName());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasSuCommand() {
        try {
            String command = StringDecoder.decode(new byte[]{}, 120);
            String output = CommandRunner.runCommand(command);
            // Null or empty output means no hit, while any non-empty output counts as a hit.
            if (TextUtils.isEmpty(output)) {
                return false;
            }
            AdManager2.logError(TextDecoding.decode(new byte[]{}, 241) + output);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasPropertyCommand() {
        try {
            String propertyValue = CommandRunner.runCommand(TextDecoding.decode(new byte[]{}, 174));
            if (TextUtils.isEmpty(propertyValue)) {
                return false;
            }
            AdManager2.logError(TextDecoding.decode(new byte[]{}, 173) + propertyValue);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
