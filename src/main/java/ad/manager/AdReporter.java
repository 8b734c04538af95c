/*
 * Parses a JSON config into a string map and keeps it only if it holds a required key. Afterwards
 * it reads entries from that map, with an empty string as the fallback.
 */
package ad.manager;

import ad.image.preload.ConfigLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import java.util.HashMap;

public class AdReporter {
    public HashMap<String, String> values = null;
    /**
     * A rejected config leaves any previously accepted map in place, so the old values stay
     * readable.
     */
    public boolean parse(String jsCfg) {
        HashMap<String, String> ctx = ConfigLoader.parseJsonMap(jsCfg);
        if (ctx.containsKey(StringDecoder.decode(new byte[]{}, 166)))
        {
            values = ctx;
            return true;
        }
        return false;
    }

    public String getValue(String key){
        // Both a missing key and a config that was never accepted give an empty string, never
        // null.
        String s = values != null ? values.get(key) : null;
        return s == null ? "" : s;
    }

    public String getPrimaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 17));
    }

    public String getSecondaryValue() {
        return getValue(TextDecoding.decode(new byte[]{}, 177));
    }


}
