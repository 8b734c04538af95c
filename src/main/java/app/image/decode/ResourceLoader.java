/*
 * Reads one integer setting, default 0, once when the class is initialized. lookupString passes
 * its argument to gdtadv.getobjresult and casts the result to String.
 */
package app.image.decode;

import ads.sdk.comm.plugin.impl.global.AppHolder;
import app.text.codec.TextDecoding;

import yaq.gdtadv;

public class ResourceLoader {

    static {
        AppHolder.getInstance().getSettings().getInt(TextDecoding.decode(new byte[]{}, 62), 0);
    }

    public static class LookupException extends Exception {}

    public static String lookupString(String value) throws LookupException {
        return (String) gdtadv.getobjresult(398, 1, new Object[]{value});
    }
}
