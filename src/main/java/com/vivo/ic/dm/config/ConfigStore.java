/*
 * Resolves string configuration values for a name (the app package name by default) by asking a
 * preferences-backed source first and a JSON-file source second, then falling back to the caller's
 * default. getStringOrDefault builds one source list per name, caches it in sourcesByPackage and
 * hands it to lookupInSources, where the first non-empty value wins. Both sources share readFile
 * and parseEntries. The preferences source imports a matching file into private SharedPreferences
 * only when the file name prefix equals the CRC32 of its content and differs from the last
 * recorded import. setContext must run before lookups, or every lookup returns the default.
 */
package com.vivo.ic.dm.config;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding one application Context and the per-name source cache. The inner source
 * classes are non-static so they can reach context, readFile and parseEntries.
 */
public class ConfigStore {

  /**
   * Starting value for lookupInSources, so a list with no available source ends as null and is
   * then mapped to "".
   */
  private static final String nullValue = null;

  private static final String tag = TextDecoding.decode(new byte[]{}, 242);
  /**
   * { @link ConfigStore } 类的实例静态类成员
   */
  private static ConfigStore instance;
  private static final String unusedTag = StringDecoder.decode(new byte[]{}, 252);
  private static final String prefixC = TextDecoding.decode(new byte[]{}, 251);
  private static final String prefixD = StringDecoder.decode(new byte[]{}, 238);
  private static final String prefixE = TextDecoding.decode(new byte[]{}, 155);
  private static final String prefixF = TextDecoding.decode(new byte[]{}, 42);
  private static final String prefixG = TextDecoding.decode(new byte[]{}, 160);
  private static final String prefixH = TextDecoding.decode(new byte[]{}, 91);
  /**
   * { @link Context } 的实例成员
   */
  private Context context;
  /**
   * { @link ConfigSource } 集合对象
   */
  private Map<String, List<ConfigSource>> sourcesByPackage;

  private ConfigStore() {

  }

  /**
   * The second null check inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static ConfigStore getInstance() {
    if (instance == null) {
      synchronized (ConfigStore.class) {
        if (instance == null) {
          instance = new ConfigStore();
        }
      }
    }
    return instance;
  }

  /**获取类成员变量标签 */
  public static String getTag() {
    return tag;
  }

  /**
   * 设置 { @link ConfigStore#context }，保存应用级 Context
   */
  public void setContext(Context context) {
    // A null argument is logged and ignored, so any previously stored context is kept.
    if (context == null) {
      Log.e(tag, StringDecoder.decode(new byte[]{}, 128));
      return;
    }
    // Keeps the application context so the long-lived singleton does not hold a shorter-lived
    // Context.
    this.context = context.getApplicationContext();
  }

  /**
   * 默认参数调用 { @link ConfigStore#getStringOrDefault(java.lang.String, java.lang.String, java.lang.String) }
   */
  public String getString(String key, String defaultValue) {
    // Passes a fixed third argument as the name, which selects the source list used.
    return getStringOrDefault(key, defaultValue, TextDecoding.decode(new byte[]{}, 144));
  }

  /**
   * 获取配置值，name 为 null 时使用应用包名
   */
  public synchronized String getStringOrDefault(String key, String defaultValue, String name) {
    if (context == null) {
      Log.e(tag, TextDecoding.decode(new byte[]{}, 189));
      return defaultValue;
    }

    if (TextUtils.isEmpty(key)) {
      Log.e(tag, TextDecoding.decode(new byte[]{}, 91));
      return defaultValue;
    }

    if (name == null) {
      name = context.getPackageName();
    }
    if (sourcesByPackage == null) {
      sourcesByPackage = new HashMap<String, List<ConfigSource>>();
    }
    Log.d(tag, TextDecoding.decode(new byte[]{}, 112) + sourcesByPackage.size());

    List<ConfigSource> sources = sourcesByPackage.get(name);
    // Order matters: the preferences source is consulted first, and the file source only when that
    // returns empty. Each list is built once per name and reused, so its caches last as long as
    // the singleton.
    if (sources == null) {
      sources = new ArrayList<ConfigSource>();
      sources.add(new PrefsConfigSource(name));
      sources.add(new FileConfigSource(name));
      sourcesByPackage.put(name, sources);
    }

    String result = lookupInSources(key, sources);
    if (TextUtils.isEmpty(result) || "".equals(result)) {
      result = defaultValue;
    }
    return result;
  }

  /**
   * Skips unavailable sources and stops at the first non-empty value. For example, preferences
   * returning "" and the file returning "x" gives "x". It returns "" when nothing is found.
   * Calling isAvailable first matters, because for the preferences source it runs the one-time
   * import before getValue reads.
   */
  private String lookupInSources(String key, List<ConfigSource> sources) {
    String result = nullValue;
    for (ConfigSource configSource : sources) {
      if (!configSource.isAvailable()) {
        continue;
      }
      result = configSource.getValue(key);
      if (!TextUtils.isEmpty(result)) {
        break;
      }
    }
    if (TextUtils.isEmpty(result)) {
      return "";
    }
    return result;
  }

  /**
   * Returns null when the object lacks the key checked first. Otherwise it collects two string
   * fields from each array element as key and value. Elements with an empty key or value are
   * skipped, and a later duplicate key overwrites an earlier one. A missing field makes getString
   * throw, which aborts the whole parse.
   */
  private Map<String, String> parseEntries(byte[] bytes)
      throws UnsupportedEncodingException, JSONException {
    JSONObject jsonObj = new JSONObject(new String(bytes, TextDecoding.decode(new byte[]{}, 53)).trim());

    if (!jsonObj.has(TextDecoding.decode(new byte[]{}, 113))) {

      return null;
    }

    JSONArray entriesArr = jsonObj.getJSONArray(TextDecoding.decode(new byte[]{}, 236));

    Map<String, String> entries = new HashMap<String, String>();

    for (int i = 0; i < entriesArr.length(); i++) {
      JSONObject entryObj = entriesArr.getJSONObject(i);

      String keyName = entryObj.getString(TextDecoding.decode(new byte[]{}, 110));
      String value = entryObj.getString(TextDecoding.decode(new byte[]{}, 59));

      if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(value)) {
        continue;
      }

      entries.put(keyName, value);
    }
    return entries;
  }


  /**
   * Reads the whole file into memory in 1 KB chunks. On any failure, such as a missing or
   * unreadable file, it logs and returns null. Both streams are closed in finally on every path.
   */
  private byte[] readFile(File file) {
    FileInputStream fis = null;
    ByteArrayOutputStream out = null;
    byte[] vou;
    try {
      fis = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      int len ;
      out = new ByteArrayOutputStream(1024);
      while ((len = fis.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }

      vou = out.toByteArray();

      return vou;
    } catch (Exception e) {
      Log.e(tag, StringDecoder.decode(new byte[]{}, 121), e);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * { @link ConfigSource } 基类
   */
  public abstract class BaseConfigSource implements ConfigSource {

    /**
     * The source name given at construction, not a lookup key; getValue's parameter of the same
     * name shadows it.
     */
    public String key;

    public BaseConfigSource(String key) {
      this.key = key;
    }

  }

  /**
   * 配置来源接口
   */
  public interface ConfigSource {

    boolean isAvailable();

    String getValue(String key);
  }

  /**
   * 配置文件来源读取类
   */
  public class FileConfigSource extends BaseConfigSource implements ConfigSource {

    /**
     * Null until the first load, then non-null even when the file was missing or invalid, so a
     * failed load is never retried.
     */
    private Map<String, String> entries;

    public FileConfigSource(String key) {
      super(key);
    }

    private void loadEntries() {
      if (entries != null) {
        return;
      }
      entries = new HashMap<String, String>();
      // Path is a fixed prefix followed by the source name.
      File file = new File(StringDecoder.decode(new byte[]{}, 89) + key);

      byte[] bytes = readFile(file);
      // The map stays empty, so every later lookup from this source returns "".
      if (bytes == null) {
        Log.e(getTag(), StringDecoder.decode(new byte[]{}, 105));
        return;
      }
      try {
        Map<String, String> localEntries = parseEntries(bytes);
        // putAll runs only after a successful parse, so a parse error leaves the map empty.
        if (localEntries != null) {
          entries.putAll(localEntries);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public boolean isAvailable() {
      // Once loaded, even to an empty map, the source counts as available. Before that,
      // availability depends on a file existing at a fixed prefix plus the name.
      if (entries != null) {
        return true;
      }
      File file = new File(StringDecoder.decode(new byte[]{}, 149) + key);
      return file.exists();
    }

    @Override
    public String getValue(String key) {
      loadEntries();
      String value = entries.get(key);
      if (TextUtils.isEmpty(value)) {
        return "";
      }
      return value;
    }
  }

  /**
   * 配置文件来源读取类 { @link ConfigStore.ConfigSource }
   */
  public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {

    /**
     * Set before any work is done, so each instance attempts the import at most once, even if it
     * fails.
     */
    private boolean loaded = false;
    private Map<String, ?> prefsCache;

    public PrefsConfigSource(String key) {
      super(key);
    }

    private void loadPrefs() {
      if (loaded) {
        return;
      }
      loaded = true;
      File dir = new File(StringDecoder.decode(new byte[]{}, 149));
      File configFile = null;
      String configName = "";
      if (dir.exists()) {
        // Accepts any file whose path ends with the source name. With several matches, the first
        // entry returned by listFiles is used.
        File[] files = dir.listFiles(new FileFilter() {
          @Override
          public boolean accept(File file) {
            if (file == null) {
              return false;
            }
            String name = file.getPath();
            if (TextUtils.isEmpty(name)) {
              return false;
            }
            return name.endsWith(key);
          }
        });
        if (files != null && files.length > 0) {
          configFile = files[0];
        }
      }
      if (configFile == null || !configFile.exists()) {
        return;
      }
      configName = configFile.getName();
      int index = configName.lastIndexOf(key);
      // The file name must have a non-empty prefix before the name. For example, name "pkg" and
      // file "abcpkg" give prefix "abc", while a file named just "pkg" gives index 0 and is
      // skipped.
      if (index <= 0) {
        return;
      }
      try {
        SharedPreferences sp =
            context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 95), Context.MODE_PRIVATE);
        // 文件名前缀为内容的 CRC 值，与已导入的记录相同则跳过
        String localName = configName.substring(0, index);

        if (localName.equals(sp.getString(TextDecoding.decode(new byte[]{}, 195) + key, ""))) {
          Log.i(getTag(), TextDecoding.decode(new byte[]{}, 225));
          return;
        }

        byte[] bytes = readFile(configFile);
        if (bytes == null) {
          Log.e(getTag(), TextDecoding.decode(new byte[]{}, 5));
          return;
        }
        CRC32 crc = new CRC32();
        crc.update(bytes);
        String crcString = String.format(TextDecoding.decode(new byte[]{}, 73), crc.getValue());

        // The formatted CRC of the full content must equal the prefix exactly; otherwise nothing
        // is imported.
        if (!localName.equals(crcString)) {
          Log.e(getTag(), TextDecoding.decode(new byte[]{}, 99));
          return;
        }

        Map<String, String> entries = parseEntries(bytes);
        // The marker and the entries go into the same commit, so the marker is stored only
        // alongside imported entries. A file that yields no entries records nothing and is
        // examined again only by a new source instance.
        if (entries != null && entries.size() > 0) {
          SharedPreferences.Editor editor = sp.edit();
          editor.putString(StringDecoder.decode(new byte[]{}, 136) + key, crcString);
          Set<Map.Entry<String, String>> entrySet = entries.entrySet();

          for (Map.Entry<String, String> entry : entrySet) {
            editor.putString(entry.getKey(), entry.getValue());
          }
          if (!editor.commit()) {
            Log.e(getTag(), TextDecoding.decode(new byte[]{}, 114));
          }
        }
      } catch (Exception e) {
        Log.e(getTag(), StringDecoder.decode(new byte[]{}, 245), e);
      }
    }

    @Override
    public boolean isAvailable() {
      // Always true, so this source is always consulted; the call exists to trigger the one-time
      // import.
      loadPrefs();
      return true;
    }

    @Override
    public String getValue(String key) {
      SharedPreferences sp =
          context.getSharedPreferences(TextDecoding.decode(new byte[]{}, 137), Context.MODE_PRIVATE);
      // The snapshot is taken on the first lookup, after isAvailable has run the import, and is
      // never refreshed.
      if (prefsCache == null) {
        prefsCache = sp.getAll();
      }
      Object value = prefsCache.get(key);
      if (value == null) {
        return "";
      } else if (value instanceof String) {
        return (String) value;
      } else {
        return "";
      }
    }
  }
}
