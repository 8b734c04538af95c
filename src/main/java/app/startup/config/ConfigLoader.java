/*
 * Holds settings read once from a properties file in the app's external files directory and passes
 * them on to the SDK. getInstance builds the single instance and runs loadConfig immediately, so
 * the fields are filled before the first caller sees them. loadConfig resolves the directory from
 * the AdManager context and loads the file into PropertiesStore. It then reads each setting by key
 * with a default, keeps it in a public field and forwards non-empty values to Utils. A mode of 1
 * also turns on debug logging.
 */
package app.startup.config;

import app.launch.AdManager;
import app.ads.core.ReportOptions;
import app.log.core.LogManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.sztz.sdk.core.bridge.util.Utils;

import java.io.File;

public class ConfigLoader {

    /**
     * Set by the first getInstance call and reused afterwards; that first call is also the only
     * one that reads the file.
     */
    public static ConfigLoader instance;
    /**
     * Minus one means no mode was read; it stays so when the file is missing or holds no mode
     * value.
     */
    public int mode = -1;
    public String sessionToken;
    public String channelName;
    public String regionCode;
    public String bucketName;
    public String apiKey;
    public String campaignId;
    public String optionValue;
    public String deviceId;
    public String userAgent;
    public String serverUrl;

    /**
     * Later calls return the cached instance without rereading the file, so edits to the file need
     * a new process to take effect.
     */
    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
            instance.loadConfig();
        }
        return instance;
    }

    /**
     * Reads the config file from the app's external files directory and passes each
     * non-empty value on to {@link Utils}.
     */
    public final void loadConfig() {
        // Starts empty so a missing context or storage leaves an empty path rather than null.
        String externalDir = "";
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            // getExternalFilesDir(null) returns null when shared storage is unavailable; this
            // check keeps getAbsolutePath from being called on null.
            if (AdManager.getInstance().getContext().getExternalFilesDir(null) != null) {
                externalDir = AdManager.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                Logger.debug(TextDecoding.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 32));
            }
        } else {
            Logger.debug(TextDecoding.decode(new byte[]{}, 27), TextDecoding.decode(new byte[]{}, 153));
        }

        if (TextUtils.isEmpty(externalDir)) {
            externalDir = "";
        }
        Logger.debug(TextDecoding.decode(new byte[]{}, 176), TextDecoding.decode(new byte[]{}, 193) + externalDir);

        // With an empty parent, java.io.File resolves the name against a system-dependent default
        // directory instead of the app's files directory.
        File configFile = new File(externalDir, StringDecoder.decode(new byte[]{}, 252));
        if (configFile.exists()) {
            try {
                // A failed load is only printed; the reads below still run.
                PropertiesStore.load(configFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 59),
                    TextDecoding.decode(new byte[]{}, 8) + configFile.getPath());

            Boolean.parseBoolean(PropertiesStore.getValue(
                    StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 101)));

            // Integer.valueOf is outside the try, so a value such as "12" sets mode 12, while
            // "abc" throws NumberFormatException out of loadConfig and leaves every later field
            // unset.
            String modeStr = PropertiesStore.getValue(TextDecoding.decode(new byte[]{}, 73), TextDecoding.decode(new byte[]{}, 247));
            if (!TextUtils.isEmpty(modeStr)) {
                mode = Integer.valueOf(modeStr);
                Utils.setMode(mode);
            }

            // Only mode 1 changes logging; for example, mode 0 or the default of minus one leaves
            // LogManager and AdManager as they were.
            int monitorMode = mode;
            if (monitorMode == 1) {
                // The built options carry debug true, and that flag is what both LogManager and
                // AdManager receive.
                ReportOptions reportOptions = new ReportOptions.Builder().disableCpuInfo().setDebug(true).disableTiming().build();
                if (reportOptions != null) {
                    LogManager.getInstance().setLoggable(reportOptions.getDebug());
                }
                AdManager.getInstance().setLogEnabled(reportOptions.getDebug());
            }

            // Each setting from here on follows one pattern: the field keeps whatever was read,
            // even if empty, but Utils is called only for non-empty values, so an empty entry
            // never overwrites what Utils already holds.
            sessionToken = PropertiesStore.getValue(StringDecoder.decode(new byte[]{}, 235), TextDecoding.decode(new byte[]{}, 157));
            if (!TextUtils.isEmpty(sessionToken)) {
                Utils.setSessionToken(sessionToken);
            }

            channelName = PropertiesStore.getValue(TextDecoding.decode(new byte[]{}, 45), TextDecoding.decode(new byte[]{}, 40));
            if (!TextUtils.isEmpty(channelName)) {
                Utils.setChannelName(channelName);
            }

            regionCode = PropertiesStore.getValue(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 16));
            if (!TextUtils.isEmpty(regionCode)) {
                Utils.setRegionCode(regionCode);
            }

            bucketName = PropertiesStore.getValue(TextDecoding.decode(new byte[]{}, 152), TextDecoding.decode(new byte[]{}, 191));
            if (!TextUtils.isEmpty(bucketName)) {
                Utils.setBucketName(bucketName);
            }

            apiKey = PropertiesStore.getValue(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 175));
            if (!TextUtils.isEmpty(apiKey)) {
                Utils.setApiKey(apiKey);
            }

            campaignId = PropertiesStore.getValue(TextDecoding.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 42));
            if (!TextUtils.isEmpty(campaignId)) {
                Utils.setCampaignId(campaignId);
            }

            optionValue = PropertiesStore.getValue(StringDecoder.decode(new byte[]{}, 130), TextDecoding.decode(new byte[]{}, 81));
            if (!TextUtils.isEmpty(optionValue)) {
                Utils.setOptionValue(optionValue);
            }

            deviceId = PropertiesStore.getValue(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 241));
            if (!TextUtils.isEmpty(deviceId)) {
                Utils.setDeviceId(deviceId);
            }

            userAgent = PropertiesStore.getValue(TextDecoding.decode(new byte[]{}, 26), TextDecoding.decode(new byte[]{}, 240));
            if (!TextUtils.isEmpty(userAgent)) {
                Utils.setUserAgent(userAgent);
            }

            serverUrl = PropertiesStore.getValue(TextDecoding.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 112));
            if (!TextUtils.isEmpty(serverUrl)) {
                Utils.setServerUrl(serverUrl);
            }
        } else {
            // When the file is missing, this is only logged, and every field keeps its initial
            // value.
            Logger.debug(StringDecoder.decode(new byte[]{}, 193), TextDecoding.decode(new byte[]{}, 89));
        }
    }

    /**
     * Returns minus one until a mode value has been loaded.
     */
    public int getMode() {
        return mode;
    }
}
