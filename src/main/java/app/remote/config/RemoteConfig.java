/*
 * Keeps one shared set of remote settings. A JSON response comes in through
 * Reporter.requestConfig, is stored in the MMKV store by cacheResponse, and is parsed by
 * parseConfig into the public fields. obtain returns the shared instance after loadCached has
 * parsed any stored response once, so the fields show the last saved response before a new request
 * finishes. requestConfig gives its callback a result code. The three show methods build URLs from
 * the keys or the device id and pass them to ServiceLocator.updateHandler, which is skipped when
 * it is null.
 */
package app.remote.config;

import app.ads.core.Reporter;
import app.base.SingletonBase;
import app.config.remote.AppConfig;
import app.di.ServiceLocator;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MmkvStore;

import android.app.Activity;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig extends SingletonBase {

  /**
   * -1 means no code has been parsed yet. requestConfig uses this to decide whether the callback
   * has already been served.
   */
  public int resultCode = -1;
  public String message = "";
  public String configKey = TextDecoding.decode(new byte[]{}, 223);
  public String fallbackKey = TextDecoding.decode(new byte[]{}, 96);
  public boolean hasRemoteConfig = false;
  /**
   * -1 means unresolved. parseConfig sets it to 0 for each non-empty response it parses, and
   * resolveCacheState asks AppConfig only while it is still -1.
   */
  public int cacheState = -1;
  public String extraInfo = "";
  public JSONObject responseJson;
  public boolean loaded = false;
  public boolean requested = false;

  /**
   * Each call runs loadCached, but its flags mean the stored response is parsed only on the first
   * call.
   */
  public static RemoteConfig obtain() {
    RemoteConfig config = (RemoteConfig) RemoteConfig.getInstance(RemoteConfig.class);
    config.loadCached();
    return config;
  }

  public boolean hasJson() {
    return responseJson != null;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public String getMessage() {
    return message;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  /**
   * Empty or null input leaves both the stored copy and loaded unchanged. The text is stored
   * before it is parsed, so a response that fails JSON parsing is still kept.
   */
  public final void cacheResponse(String response) {
    if (TextUtils.isEmpty(response)) {
      return;
    }
    loaded = true;
    MmkvStore.getMMKV().putString(TextDecoding.decode(new byte[]{}, 109), response);
    this.parseConfig(response);
  }

  /**
   * requested is set before the read, so a later call returns at once even when the stored string
   * was empty and nothing was parsed.
   */
  public final void loadCached() {
    if (loaded || requested) {
      return;
    }
    requested = true;
    String cache = MmkvStore.getString(TextDecoding.decode(new byte[]{}, 154), "");
    this.parseConfig(cache);
  }

  public void showUpdateDialog(Activity activity, int apiVersion) {
    // The title is non-empty when no key has come from a parsed response, or when the Utils value
    // is 0. Otherwise the handler gets an empty title.
    String title = (!hasRemoteConfig || Utils.wfzDm() == 0)
        ? (StringDecoder.decode(new byte[]{}, 51))
        : "";
    String key = this.getConfigKey();
    String url = key + StringDecoder.decode(new byte[]{}, 191) + apiVersion + StringDecoder.decode(new byte[]{}, 77)
        + Utils.oFwBUOzB() + StringDecoder.decode(new byte[]{}, 225) + apiVersion + StringDecoder.decode(new byte[]{}, 92)
        + Utils.eywmEhtYyeqeFBZjpnk();
    String channel = AppConfig.get().getChannel();
    if (!TextUtils.isEmpty(channel)) {
      url += TextDecoding.decode(new byte[]{}, 248) + channel;
    }
    if (ServiceLocator.updateHandler != null) {
      ServiceLocator.updateHandler.show(activity, url, StringDecoder.decode(new byte[]{}, 60), title);
    }
  }

  /**
   * The callback is called at most once per call. If a code is already known it is called at once
   * and the response handler skips it. Otherwise it is called after the response is cached, and it
   * can still get -1 if the response was empty or had no code. When loaded is true no request is
   * sent, so a callback with no known code is never called.
   */
  public void requestConfig(ResultCallback callback) {
    if (resultCode != -1 && callback != null) {
      callback.onResult(resultCode);
    }
    if (!loaded) {
      String configUrl = Utils.zlpBooecDwIhdvNjH(StringDecoder.decode(new byte[]{}, 6),
          StringDecoder.decode(new byte[]{}, 141));
      // The segment is the text between two markers in configUrl. It starts two characters after
      // the first marker and stops one character before the second.
      String segment = configUrl.substring(configUrl.indexOf(TextDecoding.decode(new byte[]{}, 209)) + 2,
          configUrl.indexOf(StringDecoder.decode(new byte[]{}, 40)) - 1);
      configUrl += StringDecoder.decode(new byte[]{}, 38) + Utils.kuwVTRz() + StringDecoder.decode(new byte[]{}, 187)
          + Utils.eywmEhtYyeqeFBZjpnk() + TextDecoding.decode(new byte[]{}, 96) + Utils.HVkbObLkgDVHUADySyv()
          + TextDecoding.decode(new byte[]{}, 209) + AppConfig.get().getVersion();
      configUrl += TextDecoding.decode(new byte[]{}, 9) + segment;
      Reporter.requestConfig(configUrl, response -> {
        // only report here if no result was delivered before the request
        boolean fallback = resultCode == -1;
        // Parsing can replace resultCode, so fallback has to be read before this call.
        cacheResponse(response);
        if (callback != null && fallback) {
          callback.onResult(resultCode);
        }
      });
    }
  }

  public int mode = 0;

  public int getMode() {
    return mode;
  }

  public int getPollInterval() {
    return pollInterval;
  }

  public int pollInterval = 1;

  public void showNoticeDialog(Activity activity, int apiVersion) {
    // This follows the same title rule as showUpdateDialog, but the URL starts from
    // getFallbackKey.
    String title = (!hasRemoteConfig || Utils.wfzDm() == 0)
        ? (StringDecoder.decode(new byte[]{}, 56)) : "";
    String fallback = this.getFallbackKey();
    String url = fallback + StringDecoder.decode(new byte[]{}, 216) + apiVersion + StringDecoder.decode(new byte[]{}, 13)
        + Utils.oFwBUOzB() + StringDecoder.decode(new byte[]{}, 199) + Utils.eywmEhtYyeqeFBZjpnk();
    String channel = AppConfig.get().getChannel();
    if (!TextUtils.isEmpty(channel)) {
      url += TextDecoding.decode(new byte[]{}, 126) + channel;
    }
    if (ServiceLocator.updateHandler != null) {
      ServiceLocator.updateHandler.show(activity, url, TextDecoding.decode(new byte[]{}, 222), title);
    }
  }

  public interface ResultCallback {

    void onResult(int result);
  }

  /**
   * The URL starts from getDeviceId and the handler gets an empty title.
   */
  public void showErrorDialog(Activity activity, int exitCode) {
    String deviceId = this.getDeviceId();
    String url = deviceId + TextDecoding.decode(new byte[]{}, 208) + exitCode + StringDecoder.decode(new byte[]{}, 126)
        + Utils.oFwBUOzB() + TextDecoding.decode(new byte[]{}, 59) + exitCode + TextDecoding.decode(new byte[]{}, 232)
        + Utils.eywmEhtYyeqeFBZjpnk();
    if (ServiceLocator.updateHandler != null) {
      ServiceLocator.updateHandler.show(activity, url, TextDecoding.decode(new byte[]{}, 146), "");
    }
  }

  /**
   * A non-empty AppConfig value takes priority over the built-in default, in the same way as the
   * two key getters below.
   */
  public String getDeviceId() {
    return !TextUtils.isEmpty(AppConfig.get().getDeviceId()) ? AppConfig.get()
        .getDeviceId() : TextDecoding.decode(new byte[]{}, 155);
  }

  public String getFallbackKey() {
    return !TextUtils.isEmpty(AppConfig.get().getFallbackKey()) ? AppConfig.get()
        .getFallbackKey() : fallbackKey;
  }

  /**
   * The field used when AppConfig is empty may have been replaced by parseConfig.
   */
  public String getConfigKey() {
    return !TextUtils.isEmpty(AppConfig.get().getConfigKey()) ? AppConfig.get()
        .getConfigKey() : configKey;
  }

  /**
   * Each field changes only when its entry is present, except cacheState and extraInfo, which are
   * first reset to 0 and empty. On a JSON or number failure, parsing stops at that entry.
   * Assignments made before it stay, and responseJson stays set if the object was built.
   */
  public final void parseConfig(String response) {
    Logger.info(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 131) + response);
    if (TextUtils.isEmpty(response)) {
      return;
    }
    try {
      responseJson = new JSONObject(response);
      if (responseJson.has(TextDecoding.decode(new byte[]{}, 144))) {
        configKey = responseJson.getString(StringDecoder.decode(new byte[]{}, 248));
        hasRemoteConfig = true;
      }
      if (responseJson.has(TextDecoding.decode(new byte[]{}, 206))) {
        fallbackKey = responseJson.getString(StringDecoder.decode(new byte[]{}, 234));
        hasRemoteConfig = true;
      }
      if (responseJson.has(TextDecoding.decode(new byte[]{}, 55))) {
        resultCode = Integer.parseInt(responseJson.getString(TextDecoding.decode(new byte[]{}, 227)));
      }
      if (responseJson.has(StringDecoder.decode(new byte[]{}, 102))) {
        message = responseJson.getString(TextDecoding.decode(new byte[]{}, 203));
      }
      if (responseJson.has(TextDecoding.decode(new byte[]{}, 229))) {
        pollInterval = responseJson.getInt(StringDecoder.decode(new byte[]{}, 37));
      }
      if (responseJson.has(TextDecoding.decode(new byte[]{}, 129))) {
        mode = responseJson.getInt(StringDecoder.decode(new byte[]{}, 188));
      }
      cacheState = 0;
      extraInfo = "";
      if (responseJson.has(TextDecoding.decode(new byte[]{}, 246))) {
        cacheState = responseJson.getInt(TextDecoding.decode(new byte[]{}, 115));
      }
      if (responseJson.has(StringDecoder.decode(new byte[]{}, 122))) {
        extraInfo = responseJson.getString(TextDecoding.decode(new byte[]{}, 112));
      }
    } catch (JSONException | NumberFormatException e) {
      e.printStackTrace();
    }
  }

  public int getResultCode() {
    return resultCode;
  }

  /**
   * The value is resolved lazily from AppConfig, with 2 as the default when the value is empty.
   * The result is kept, so later AppConfig changes are ignored until parseConfig sets the field
   * again.
   */
  public int resolveCacheState() {
    if (cacheState == -1) {
      String value = AppConfig.get().getValue(TextDecoding.decode(new byte[]{}, 204));
      cacheState = !TextUtils.isEmpty(value) ? Integer.parseInt(AppConfig.get()
          .getValue(TextDecoding.decode(new byte[]{}, 26))) : 2;
    }
    return cacheState;
  }
}
