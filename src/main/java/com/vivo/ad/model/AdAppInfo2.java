/*
 * Holds an app's description, version, name, package and file size, read once from a JSON object
 * in the constructor and then only read back through getters. Each field is pulled with
 * JsonParserUtil using a key string produced at run time by TextDecoding or StringDecoder.
 * getDescription turns the stored HTML into plain text. Some getters return the same field under
 * two names: getName and getAppName, getTarget and getPackageName.
 */
package com.vivo.ad.model;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * app类的
 */
public class AdAppInfo2 implements Serializable {

    private String description;//描述
    private String versionName;//版本
    private String appName;//应用名

    private int versionCode;//版本号
    private String packageName;//包名
    private long fileSize; //文件大小

    /**
     * Each lookup is independent of the others, so their order does not matter. What a missing key
     * yields is whatever JsonParserUtil returns for it.
     */
    public AdAppInfo2(JSONObject jsonObject) {
        fileSize=JsonParserUtil.getLong(TextDecoding.decode(new byte[]{}, 68),jsonObject);
        appName=JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 223),jsonObject);
        versionName=JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 193),jsonObject);
        packageName=JsonParserUtil.getString(TextDecoding.decode(new byte[]{}, 135),jsonObject);
        versionCode=JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 18),jsonObject);
        description=JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 138),jsonObject);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {

        // A null or empty description gives "" rather than null. Otherwise Html.fromHtml strips
        // tags and resolves entities, so "<b>Fast</b> &amp; small" comes back as "Fast & small".
        if (!TextUtils.isEmpty(description)) {
            return Html.fromHtml(description).toString();
        }
        return "";
    }

    public String getPackageName() {
        return packageName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        // Builds a debug string from decoded label pieces and the field values. appName,
        // versionName and packageName are each followed by a closing quote, and the string ends
        // with '}'. The description appears as stored, not HTML-stripped.
        return TextDecoding.decode(new byte[]{}, 42) + fileSize + TextDecoding.decode(new byte[]{}, 229) + appName + '\'' + TextDecoding.decode(new byte[]{}, 15) + versionName + '\'' + TextDecoding.decode(new byte[]{}, 17) + packageName + '\'' + TextDecoding.decode(new byte[]{}, 233) + versionCode + TextDecoding.decode(new byte[]{}, 75) + description + '}';
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Returns the same field as getAppName.
     */
    public String getName() {
        return appName;
    }

    /** What a quick-app launch opens: the app's package. */
    public String getTarget() {
        return packageName;
    }
}
