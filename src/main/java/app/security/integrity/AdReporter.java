/*
 * Reports true as soon as Class.forName can load any name from a fixed list of six decoded class
 * names.
 */
package app.security.integrity;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.util.ArrayList;
import java.util.List;

public class AdReporter {
    public static boolean hasHookClass() {
        for (String className : getHookClassNames()) {
            try {
                Class.forName(className);
                // Returns at the first class that loads, so later names are not tried.
                return true;
            } catch (ClassNotFoundException e) {
                // Each missing class is logged before the next name is tried. Only
                // ClassNotFoundException is caught, so other loading errors propagate to the
                // caller.
                AdManager2.logError(TextDecoding.decode(
                    new byte[]{}, 21
                ) + className);
            }
        }
        return false;
    }

    /**
     * Returns a fresh list on each call, in the order hasHookClass tries the names.
     */
    public static List<String> getHookClassNames() {
        List<String> classNames = new ArrayList<>();
        classNames.add(StringDecoder.decode(new byte[]{}, 159));
        classNames.add(StringDecoder.decode(new byte[]{}, 235));
        classNames.add(StringDecoder.decode(new byte[]{}, 193));
        classNames.add(TextDecoding.decode(new byte[]{}, 183));
        classNames.add(TextDecoding.decode(new byte[]{}, 67));
        classNames.add(TextDecoding.decode(new byte[]{}, 134));
        return classNames;
    }

    public static boolean isHookDetected() {
        return hasHookClass();
    }
}
