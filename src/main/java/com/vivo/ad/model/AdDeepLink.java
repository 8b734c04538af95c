/*
 * Builds an ad's app and deep-link details from a server JSON object. The superclass constructor
 * reads its own fields first, then this constructor reads each field here by key through
 * JsonParserUtil, filling in defaults where a key is missing. No method here changes a field after
 * construction: every accessor returns a stored field or a simple test on one. Several accessors
 * are different names for the same field (package name, backup URL, ad tag, category). The flag
 * bits and the enabled and auto-download values are exposed through boolean helpers.
 */
package com.vivo.ad.model;

import app.text.codec.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDeepLink extends AdAppInfo2 {

    /**
     * Each KEY_ constant is the JSON key for the field declared after it; the key strings are
     * decoded once, when the class loads.
     */
    private static final String KEY_STATUS = app.text.codec.TextDecoding.decode(new byte[]{}, 182);
    private int status;

    private static final String KEY_TITLE = app.text.codec.StringDecoder.decode(new byte[]{}, 217);
    private String title;

    private static final String KEY_TIMESTAMP = app.text.codec.StringDecoder.decode(new byte[]{}, 106);
    private long timestamp;

    private static final String KEY_CODE = app.text.codec.TextDecoding.decode(new byte[]{}, 154);
    private int code;

    private static final String KEY_PACKAGE_NAME = app.text.codec.StringDecoder.decode(new byte[]{}, 71);
    private String packageName;

    private static final String KEY_ICON_URL = app.text.codec.TextDecoding.decode(new byte[]{}, 185);
    private String iconUrl;

    private static final String KEY_DEEP_LINK = app.text.codec.StringDecoder.decode(new byte[]{}, 20);
    private String deepLink;

    private static final String KEY_FLAGS = app.text.codec.StringDecoder.decode(new byte[]{}, 254);
    private int flags;

    private static final String KEY_RANK = app.text.codec.StringDecoder.decode(new byte[]{}, 155);
    /**
     * Starts at -1, and the constructor keeps -1 when the key is absent, so callers can tell a
     * missing rank (-1) from a sent rank of 0.
     */
    private int rank = -1;

    private static final String KEY_SCORE = app.text.codec.TextDecoding.decode(new byte[]{}, 124);
    private float score;

    private static final String KEY_VERSION_NAME = app.text.codec.StringDecoder.decode(new byte[]{}, 50);
    private String versionName;

    private static final String KEY_CATEGORY = app.text.codec.TextDecoding.decode(new byte[]{}, 200);
    private int category;

    private static final String KEY_APP_DESC = app.text.codec.StringDecoder.decode(new byte[]{}, 105);
    private String appDesc;

    private static final String KEY_ENABLED = app.text.codec.StringDecoder.decode(new byte[]{}, 96);
    /**
     * Kept as the raw int; isEnabled treats any nonzero value as on.
     */
    private int enabledFlag;

    private static final String KEY_DEVELOPER = app.text.codec.TextDecoding.decode(new byte[]{}, 62);
    private String developer;

    private static final String KEY_PRIVACY_URL = app.text.codec.StringDecoder.decode(new byte[]{}, 151);
    private String privacyUrl;

    private static final String KEY_APP_VERSION_CODE = app.text.codec.StringDecoder.decode(new byte[]{}, 210);
    private String appVersionCode;

    private static final String KEY_APP_VERSION = app.text.codec.TextDecoding.decode(new byte[]{}, 2);
    private String appVersion;

    private static final String KEY_APP_NAME = app.text.codec.StringDecoder.decode(new byte[]{}, 14);
    private String appName;

    private static final String KEY_AD_TAG = app.text.codec.StringDecoder.decode(new byte[]{}, 57);
    private String adTag;

    private static final String KEY_PERMISSIONS = app.text.codec.TextDecoding.decode(new byte[]{}, 250);
    private List<Permission> permissions;

    private static final String KEY_AUTO_DOWNLOAD = app.text.codec.StringDecoder.decode(new byte[]{}, 173);
    private int autoDownload;
    /**
     * These four fields have no KEY_ constant; the constructor reads backupUrl with an inline
     * decoded key and the other three with plain literal keys.
     */
    private String backupUrl;
    private String downloads;
    private String price;
    private String rating;

    public AdDeepLink(JSONObject jsonObject, int adSource) {
        // The base class parses its own fields from the same object before any field here is set.
        super(jsonObject);
        title = JsonParserUtil.getString(KEY_TITLE, jsonObject);
        timestamp = JsonParserUtil.getLong(KEY_TIMESTAMP, jsonObject);
        code = JsonParserUtil.getInt(KEY_CODE, jsonObject);
        packageName = JsonParserUtil.getString(KEY_PACKAGE_NAME, jsonObject);
        iconUrl = JsonParserUtil.getString(KEY_ICON_URL, jsonObject);
        backupUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{},31), jsonObject);
        deepLink = JsonParserUtil.getString(KEY_DEEP_LINK, jsonObject);
        // The default mask for a missing key depends on adSource: 2 gives 127 (bits 0-6), anything
        // else gives 511 (bits 0-8). Both include bits 0 and 1, so isDirectLaunch and
        // isDirectInstall are true for an ad with no flags key.
        flags = JsonParserUtil.getInt(KEY_FLAGS, jsonObject, adSource == 2 ? 127 : 511);
        score = JsonParserUtil.getFloat(KEY_SCORE, jsonObject, 0);
        versionName = JsonParserUtil.getString(KEY_VERSION_NAME, jsonObject);
        category = JsonParserUtil.getInt(KEY_CATEGORY, jsonObject);
        appDesc = JsonParserUtil.getString(KEY_APP_DESC, jsonObject);
        // The explicit default -1 keeps the field initializer's value when the key is absent.
        rank = JsonParserUtil.getInt(KEY_RANK, jsonObject, -1);
        status = JsonParserUtil.getInt(KEY_STATUS, jsonObject, 0);
        enabledFlag = JsonParserUtil.getInt(KEY_ENABLED, jsonObject, 0);
        developer = JsonParserUtil.getString(KEY_DEVELOPER, jsonObject);
        privacyUrl = JsonParserUtil.getString(KEY_PRIVACY_URL, jsonObject);
        appVersionCode = JsonParserUtil.getString(KEY_APP_VERSION_CODE, jsonObject);
        appVersion = JsonParserUtil.getString(KEY_APP_VERSION, jsonObject);
        appName = JsonParserUtil.getString(KEY_APP_NAME, jsonObject);
        adTag = JsonParserUtil.getString(KEY_AD_TAG, jsonObject);
        // Always a non-null list, empty when the key is absent, so callers need no null check.
        permissions = new ArrayList<>();
        JSONArray permissionList = JsonParserUtil.getJSONArray(KEY_PERMISSIONS, jsonObject);
        if (null != permissionList) {
            for (int i = 0; i < permissionList.length(); i++) {
                // Each element is parsed on its own, and an element that is not an object or that
                // Permission rejects is dropped while the rest still load. The list can therefore
                // be shorter than the JSON array: 3 entries with one bad one give 2.
                try {
                    permissions.add(new Permission(permissionList.getJSONObject(i)));
                } catch (Exception e) {
                    //ignored
                }
            }
        }
        autoDownload = JsonParserUtil.getInt(KEY_AUTO_DOWNLOAD, jsonObject, 0);
        // These three use literal keys and keep the server's strings as they are, with no number
        // parsing.
        downloads = JsonParserUtil.getString("downloadCount", jsonObject);
        price = JsonParserUtil.getString("price", jsonObject);
        rating = JsonParserUtil.getString("rating", jsonObject);
    }

    @Override
    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /**
     * Same field as getAppId and getFallbackPackage.
     */
    public String getPackageName3() {
        return packageName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getRank() {
        return rank;
    }

    public int getFlags() {
        return flags;
    }

    public String getVersionName2() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getStatus() {
        return status;
    }

    public List<Permission> getPermissions() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up in this
        // object.
        return permissions;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public float getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Joins the fields between decoded labels and ends with the base class's getDescription();
        // several fields, such as packageName, rank and permissions, are left out.
        return app.text.codec.TextDecoding.decode(new byte[]{}, 219) + title + '\''
                + StringDecoder.decode(new byte[]{},137) + timestamp + app.text.codec.TextDecoding.decode(new byte[]{}, 240) + code +
                app.text.codec.TextDecoding.decode(new byte[]{}, 88) + iconUrl + '\'' + StringDecoder.decode(new byte[]{},131) + deepLink + '\''
                + app.text.codec.TextDecoding.decode(new byte[]{}, 250) + flags + StringDecoder.decode(new byte[]{},185) + score +
                app.text.codec.TextDecoding.decode(new byte[]{}, 247) + versionName + StringDecoder.decode(new byte[]{},50) + category +
                StringDecoder.decode(new byte[]{},131) + appDesc + app.text.codec.TextDecoding.decode(new byte[]{}, 46)  + status +
                app.text.codec.TextDecoding.decode(new byte[]{}, 83) + getDescription() + '}';
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAdTag() {
        return adTag;
    }

    public boolean isEnabled() {
        // Any nonzero value counts, so 2 gives true, unlike isAutoDownload, which needs exactly 1.
        return enabledFlag != 0;
    }

    public boolean isAutoDownload() {
        // Only exactly 1 turns this on; 0 (the default for a missing key) or 2 gives false.
        return autoDownload == 1;
    }

    /** The advertised app's package. */
    public String getAppId() {
        return packageName;
    }

    public String getFallbackPackage() {
        return packageName;
    }

    /** The version that a cached download of the app must have. */
    public long getExpectedVersion() {
        // Delegates to the inherited getVersionCode, widened to long; versionName and
        // appVersionCode here are not consulted.
        return getVersionCode();
    }

    /** The web address used when the app can't be opened. */
    public String getFallbackUrl() {
        // getFallbackUrl, getBackupUrl and getDownloadUrl all return this one field.
        return backupUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getDownloadUrl() {
        return backupUrl;
    }

    public boolean isWebUrl() {
        return deepLink != null && (deepLink.startsWith("http://") || deepLink.startsWith("https://"));
    }

    /** Flag bit 0: open the installed app directly. */
    public boolean isDirectLaunch() {
        // Tests bit 0 of flags; flags 2, for example, gives false here but true for
        // isDirectInstall.
        return (flags & 1) != 0;
    }

    /** Flag bit 1: install without the app store. */
    public boolean isDirectInstall() {
        // Tests bit 1; with either default mask (127 or 511) this is true.
        return (flags & 2) != 0;
    }

    /** The ad's tag, which names its download. */
    public String getAdId() {
        // Returns the same field as getAdTag.
        return adTag;
    }

    public int getType() {
        // getType and getAppType both return category.
        return category;
    }

    public String getSource() {
        // Returns developer under another name.
        return developer;
    }

    public String getExtraData() {
        // Returns appDesc under another name.
        return appDesc;
    }

    /** The app's kind (its category; 1: a game). */
    public int getAppType() {
        return category;
    }

    /** The app's download count as the server words it (shown beside its score and size). */
    public String getDownloads() {
        return downloads;
    }

    /** The app's price and its rating as the server words them (the native card shows them). */
    public String getPrice() {
        return price;
    }

    public String getRating() {
        return rating;
    }
}
