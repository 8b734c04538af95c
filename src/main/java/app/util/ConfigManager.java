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
    public static ConfigManager instance;
    public HashMap<String, String> values;
    public HashMap<String, HashMap> groupedValues;
    public static final String LOG_TAG;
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
        final String s2 = new String(AdCloseListener.decryptText(readConfigFile));
        if (!TextUtils.isEmpty((CharSequence)s2)) {
            this.loaded = true;
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(s2.getBytes(Charset.forName(app.text.codec.TextDecoding.decode(new byte[] {}, 127)))), Charset.forName(app.text.codec.StringDecoder.decode(new byte[] {}, 147))));
            String s3 = "";
            try {
                while (bufferedReader.ready()) {
                    final String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty((CharSequence)line)) {
                        final String[] split = line.split(app.text.codec.TextDecoding.decode(new byte[] {}, 234));
                        if (split != null && split.length == 2) {
                            // Entries with the group prefix belong to the most recent plain key
                            if (split[0].startsWith(app.text.codec.StringDecoder.decode(new byte[] {}, 2)) && s3 != "") {
                                HashMap hashMap;
                                if (!this.groupedValues.containsKey(s3)) {
                                    hashMap = new HashMap<String, String>();
                                    this.groupedValues.put(s3, hashMap);
                                }
                                else {
                                    hashMap = this.groupedValues.get(s3);
                                }
                                hashMap.put(split[0], split[1]);
                            }
                            else {
                                s3 = split[0].replaceAll(app.text.codec.StringDecoder.decode(new byte[] {}, 210), "");
                                this.values.put(s3, split[1].replaceAll(app.text.codec.TextDecoding.decode(new byte[] {}, 209), ""));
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
    
    public static String readConfigFile(final String s, final Context context) {
        if (context == null) {
            return "";
        }
        return SecureAssetLoader.readEntryText(context, s);
    }
    
    public static ConfigManager getInstance(final Context context) {
        if (ConfigManager.instance == null) {
            ConfigManager.instance = new ConfigManager(context);
        }
        return ConfigManager.instance;
    }
    
    public String lookupValue(final String s, final boolean b) {
        final String s2 = app.text.codec.TextDecoding.decode(new byte[] {}, 250);
        final StringBuilder sb = new StringBuilder();
        sb.append(s2).append(s);
        final String s3 = app.text.codec.StringDecoder.decode(new byte[] {}, 233);
        final String message = sb.append(s3).append(b).toString();
        final String s4 = app.text.codec.StringDecoder.decode(new byte[] {}, 231);
        Logger.debug(s4, message);
        if (!b) {
            for (final String s5 : this.values.keySet()) {
                if (s5.contains(app.text.codec.TextDecoding.decode(new byte[] {}, 43)) && s.contains(app.text.codec.TextDecoding.decode(new byte[] {}, 1))) {
                    final String s6 = app.text.codec.StringDecoder.decode(new byte[] {}, 5) + s5;
                    final String s8 = app.text.codec.StringDecoder.decode(new byte[] {}, 108);
                    Logger.debug(s8, s6);
                    final String[] split = s.split(app.text.codec.StringDecoder.decode(new byte[] {}, 238));
                    final String[] split2 = s5.split(app.text.codec.StringDecoder.decode(new byte[] {}, 102));
                    // Match when the first two segments of both keys are equal
                    if (split.length >= 2 && split2.length >= 2 && split[0].equals(split2[0]) && split[1].equals(split2[1])) {
                        return this.values.get(s5);
                    }
                }
            }
            return s;
        }
        if (!this.values.containsKey(s)) {
            return s;
        }
        return this.values.get(s);
    }
    
    // Splits the digest into two single-character directory levels followed by the rest
    public final String buildHashedPath(final String s) {
        final String digestHex = HashUtils.digestHex(s);
        return digestHex.substring(0, 1) + File.separator + digestHex.substring(1, 2) + File.separator + digestHex.substring(2);
    }
    
    public boolean isLoaded() {
        return this.loaded;
    }
    
    public String getValue(final String s) {
        if (this.values.containsKey(s)) {
            return this.values.get(s);
        }
        return s;
    }
    
    public boolean checkAssetsFor(final Context context, String s) {
        if (!s.contains(app.text.codec.TextDecoding.decode(new byte[] {}, 211))) {
            return false;
        }
        final String[] split = s.split(app.text.codec.StringDecoder.decode(new byte[] {}, 192));
        String lookupValue;
        s = s.replaceAll(app.text.codec.TextDecoding.decode(new byte[] {}, 35), app.text.codec.TextDecoding.decode(new byte[] {}, 52));
        if (split.length == 2) {
            lookupValue = this.lookupValue(split[0] + app.text.codec.TextDecoding.decode(new byte[] {}, 106) + split[1], false);
        }
        else {
            lookupValue = this.lookupValue(split[0] + app.text.codec.TextDecoding.decode(new byte[] {}, 196) + split[1] + app.text.codec.TextDecoding.decode(new byte[] {}, 206) + split[2], true);
        }
        final String log_TAG = ConfigManager.LOG_TAG;
        final String s4 = app.text.codec.StringDecoder.decode(new byte[] {}, 165);
        Logger.debug(log_TAG, s + s4 + lookupValue);
        if (!TextUtils.isEmpty((CharSequence)lookupValue) && !lookupValue.equals(s)) {
            return true;
        }
        final AssetManager assets = context.getAssets();
        try {
            final String[] list = assets.list(app.text.codec.StringDecoder.decode(new byte[] {}, 72));
            if (list != null && list.length > 0) {
                final String[] array = list;
                boolean b = false;
                for (int i = 0; i < array.length; ++i) {
                    final String s5 = array[i];
                    final String log_TAG2 = ConfigManager.LOG_TAG;
                    final String s6 = app.text.codec.StringDecoder.decode(new byte[] {}, 31);
                    Logger.debug(log_TAG2, s6 + s5);
                    if (s5.contains(s)) {
                        b = true;
                    }
                }
                return b;
            }
            return false;
        }
        catch (IOException ex) {
            return false;
        }
    }
    
    public String getNestedValue(final String s, final String s2) {
        if (TextUtils.isEmpty((CharSequence)s) || TextUtils.isEmpty((CharSequence)s2)) {
            return "";
        }
        if (!this.groupedValues.containsKey(s)) {
            return "";
        }
        final HashMap hashMap = this.groupedValues.get(s);
        for (final Object key : hashMap.keySet()) {
            final String s4 = (String)key;
            if (s4.contains(s2)) {
                return (String)hashMap.get(s4);
            }
        }
        return "";
    }
}
