/*
 * Reads the default remote configuration, parses its message text as a JSON object and returns one
 * integer field from it, logging the message and the value on the way. The result falls back to 0
 * when the config is null, the message is null or empty, the JSON cannot be parsed, or the field
 * is absent or not numeric.
 */
package ads.nativead.select;

import app.util.Logger;
import app.config.remote.RemoteConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import org.json.JSONObject;

public class FrequencyConfig {

    public static int loadFrequency() {
        RemoteConfig config = RemoteConfig.parse2(com.config.RemoteConfig.loadDefaultConfig());
        int frequency = 0;
        if (config != null) {
            String message = config.getMessage();
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 247), TextDecoding.decode(new byte[]{}, 146) + message);
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject msg = new JSONObject(message);
                    // optInt without a default yields 0 for a missing or non-numeric key, so
                    // callers cannot tell an explicit 0 from an absent setting.
                    frequency = msg.optInt(TextDecoding.decode(new byte[]{}, 0));

                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 238), TextDecoding.decode(new byte[]{}, 28) + frequency);
                } catch (Exception e) {
                    // A parse failure is only printed; frequency keeps its initial 0.
                    e.printStackTrace();
                }
            }
        }
        return frequency;
    }
}
