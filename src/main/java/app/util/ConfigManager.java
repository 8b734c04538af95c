/*
 * Loads one configuration table from an entry whose path is a hash of ConfigKeys.getPrimaryId,
 * decrypts it through AdCloseListener.decryptText and parses it line by line. Plain entries go
 * into values. Prefixed entries go into groupedValues under the plain key read before them.
 * getInstance caches the first instance, so the first Context decides what is loaded. Lookups
 * return the key itself on a miss. checkAssetsFor combines a lookup with a scan of an asset
 * directory listing.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class ConfigManager
{
    /**
     * Set lazily by getInstance and never reset here.
     */
    public static ConfigManager instance;
    public HashMap<String, String> values;
    /**
     * Inner maps hold the prefixed entries, keyed by their unchanged prefixed key.
     */
    public HashMap<String, HashMap> groupedValues;
    public static final String LOG_TAG;
    /**
     * True only when the decrypted text was non-empty. When it stays false, both maps stay empty.
     */
    public boolean loaded;
    
    static {
        LOG_TAG = app.text.codec.TextDecoding.decode(new byte[] {}, 228);
    }
    
    public ConfigManager(final Context context) {
        app.text.codec.TextDecoding.decode(new byte[] {}, 228);
        this.values = new HashMap<String, String>();
        this.groupedValues = new HashMap<String, HashMap>();
        this.loaded = false;
        final String log_TAG = ConfigManager.LOG_TAG;
        final StringBuilder sb = new StringBuilder();
        final String s = app.text.codec.TextDecoding.decode(new byte[] {}, 214);
        final String primaryId = ConfigKeys.getPrimaryId(context);
        Logger.debug(log_TAG, sb.append(s).append(this.buildHashedPath(primaryId)).toString());
        final String readConfigFile = readConfigFile(this.buildHashedPath(ConfigKeys.getPrimaryId(context)), context);
        final String configText = new String(AdCloseListener.decryptText(readConfigFile));
        if (!TextUtils.isEmpty((CharSequence)configText)) {
            this.loaded = true;
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(configText.getBytes(Charset.forName(app.text.codec.TextDecoding.decode(new byte[] {}, 127)))), Charset.forName(app.text.codec.StringDecoder.decode(new byte[] {}, 147))));
            String currentKey = "";
            try {
                while (bufferedReader.ready()) {
                    final String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty((CharSequence)line)) {
                        // Lines that do not split into exactly two parts are skipped. A line where
                        // the separator appears twice gives three parts and is dropped.
                        final String[] split = line.split(app.text.codec.TextDecoding.decode(new byte[] {}, 234));
                        if (split != null && split.length == 2) {
                            // Entries with the group prefix belong to the most recent plain key
                            if (split[0].startsWith(app.text.codec.StringDecoder.decode(new byte[] {}, 2)) && currentKey != "") {
                                HashMap group;
                                if (!this.groupedValues.containsKey(currentKey)) {
                                    group = new HashMap<String, String>();
                                    this.groupedValues.put(currentKey, group);
                                }
                                else {
                                    group = this.groupedValues.get(currentKey);
                                }
                                // A repeated key inside one group replaces the earlier value.
                                group.put(split[0], split[1]);
                            }
                            else {
                                // Updating currentKey makes the following prefixed lines attach to
                                // this key. A repeated plain key replaces its value but keeps
                                // adding to the same group.
                                currentKey = split[0].replaceAll(app.text.codec.StringDecoder.decode(new byte[] {}, 210), "");
                                this.values.put(currentKey, split[1].replaceAll(app.text.codec.TextDecoding.decode(new byte[] {}, 209), ""));
                            }
                        }
                    }
                }
                Logger.debug(ConfigManager.LOG_TAG, app.text.codec.TextDecoding.decode(new byte[] {}, 25) + this.values.size());
            }
            catch (IOException ex) {}
        }
        else {
            final String log_TAG2 = ConfigManager.LOG_TAG;
            final String s4 = app.text.codec.StringDecoder.decode(new byte[] {}, 215);
            Logger.debug(log_TAG2, s4);
        }
    }
    
    /**
     * A null context yields "", which the constructor treats as no configuration.
     */
    public static String readConfigFile(final String path, final Context context) {
        if (context == null) {
            return "";
        }
        return SecureAssetLoader.readEntryText(context, path);
    }
    
    public static ConfigManager getInstance(final Context context) {
        if (ConfigManager.instance == null) {
            ConfigManager.instance = new ConfigManager(context);
        }
        return ConfigManager.instance;
    }
    
    /**
     * When exactMatch is true, returns the stored value or the key itself. Otherwise it scans
     * stored keys that carry a marker, but only when the query carries its own marker. It splits
     * both keys and returns the first entry whose first two segments equal the query's, so queries
     * p.q.x and stored p.q.y match. With several candidates, HashMap iteration order picks the
     * winner.
     */
    public String lookupValue(final String key, final boolean exactMatch) {
        final String s2 = app.text.codec.TextDecoding.decode(new byte[] {}, 250);
        final StringBuilder sb = new StringBuilder();
        sb.append(s2).append(key);
        final String s3 = app.text.codec.StringDecoder.decode(new byte[] {}, 233);
        final String message = sb.append(s3).append(exactMatch).toString();
        final String s4 = app.text.codec.StringDecoder.decode(new byte[] {}, 231);
        Logger.debug(s4, message);
        if (!exactMatch) {
            for (final String storedKey : this.values.keySet()) {
                if (storedKey.contains(app.text.codec.TextDecoding.decode(new byte[] {}, 43)) && key.contains(app.text.codec.TextDecoding.decode(new byte[] {}, 1))) {
                    final String s6 = app.text.codec.StringDecoder.decode(new byte[] {}, 5) + storedKey;
                    final String s8 = app.text.codec.StringDecoder.decode(new byte[] {}, 108);
                    Logger.debug(s8, s6);
                    final String[] keyParts = key.split(app.text.codec.StringDecoder.decode(new byte[] {}, 238));
                    final String[] storedParts = storedKey.split(app.text.codec.StringDecoder.decode(new byte[] {}, 102));
                    // Match when the first two segments of both keys are equal
                    if (keyParts.length >= 2 && storedParts.length >= 2 && keyParts[0].equals(storedParts[0]) && keyParts[1].equals(storedParts[1])) {
                        return this.values.get(storedKey);
                    }
                }
            }
            // Returning the key unchanged lets callers detect a miss by comparing the result with
            // their input.
            return key;
        }
        if (!this.values.containsKey(key)) {
            return key;
        }
        return this.values.get(key);
    }
    
    // Splits the digest into two single-character directory levels followed by the rest
    public final String buildHashedPath(final String id) {
        final String digestHex = HashUtils.digestHex(id);
        return digestHex.substring(0, 1) + File.separator + digestHex.substring(1, 2) + File.separator + digestHex.substring(2);
    }
    
    public boolean isLoaded() {
        return this.loaded;
    }
    
    /**
     * Same as an exact lookupValue, without the logging.
     */
    public String getValue(final String key) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return key;
    }
    
    /**
     * Returns false at once unless name contains the marker. Two split parts use a prefix lookup.
     * Any other count builds a three-part exact key, which reads split[2], so at least three parts
     * are assumed. It returns true on a lookup hit. Otherwise it returns true only when an asset
     * name in the listed directory contains the rewritten name.
     */
    public boolean checkAssetsFor(final Context context, String name) {
        if (!name.contains(app.text.codec.TextDecoding.decode(new byte[] {}, 211))) {
            return false;
        }
        final String[] split = name.split(app.text.codec.StringDecoder.decode(new byte[] {}, 192));
        String lookupValue;
        // The rewritten name, not the original, is compared with the lookup result and with asset
        // names.
        name = name.replaceAll(app.text.codec.TextDecoding.decode(new byte[] {}, 35), app.text.codec.TextDecoding.decode(new byte[] {}, 52));
        if (split.length == 2) {
            lookupValue = this.lookupValue(split[0] + app.text.codec.TextDecoding.decode(new byte[] {}, 106) + split[1], false);
        }
        else {
            lookupValue = this.lookupValue(split[0] + app.text.codec.TextDecoding.decode(new byte[] {}, 196) + split[1] + app.text.codec.TextDecoding.decode(new byte[] {}, 206) + split[2], true);
        }
        final String log_TAG = ConfigManager.LOG_TAG;
        final String s4 = app.text.codec.StringDecoder.decode(new byte[] {}, 165);
        Logger.debug(log_TAG, name + s4 + lookupValue);
        // A hit is a non-empty value that differs from the rewritten name.
        if (!TextUtils.isEmpty((CharSequence)lookupValue) && !lookupValue.equals(name)) {
            return true;
        }
        final AssetManager assets = context.getAssets();
        try {
            final String[] list = assets.list(app.text.codec.StringDecoder.decode(new byte[] {}, 72));
            if (list != null && list.length > 0) {
                final String[] array = list;
                boolean found = false;
                // The loop keeps going after a match, so every asset name is logged.
                for (int i = 0; i < array.length; ++i) {
                    final String assetName = array[i];
                    final String log_TAG2 = ConfigManager.LOG_TAG;
                    final String s6 = app.text.codec.StringDecoder.decode(new byte[] {}, 31);
                    Logger.debug(log_TAG2, s6 + assetName);
                    if (assetName.contains(name)) {
                        found = true;
                    }
                }
                return found;
            }
            return false;
        }
        catch (IOException ex) {
            return false;
        }
    }
    
    /**
     * Returns "" for empty arguments or an unknown group. Otherwise it returns the first entry
     * whose key contains name as a substring, in HashMap order.
     */
    public String getNestedValue(final String groupKey, final String name) {
        if (TextUtils.isEmpty((CharSequence)groupKey) || TextUtils.isEmpty((CharSequence)name)) {
            return "";
        }
        if (!this.groupedValues.containsKey(groupKey)) {
            return "";
        }
        final HashMap group = this.groupedValues.get(groupKey);
        for (final Object key : group.keySet()) {
            final String entryKey = (String)key;
            if (entryKey.contains(name)) {
                return (String)group.get(entryKey);
            }
        }
        return "";
    }
}
