package com.vivo.sdkplugin.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** The account record: who is logged in (open id, token, names) and for which package, as a string map.
 *  Its package, parent record and extra are AdParams2's fields. */
public class PluginBaseInfo extends AdParams2 {
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NAME = "name";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PACKAGE = "packageName";
    private static final String KEY_PARENT = "parentId";
    private static final String KEY_TYPE = "accountType";
    private static final String KEY_STATUS = "status";
    private static final String KEY_DETAIL = "detail";

    protected String id;
    protected String defaultId;
    protected int status;
    protected String detail;
    protected String token;
    protected String userName;
    protected String nickName;
    protected String accountType;
    protected String signature;
    protected String version;
    protected String secret;

    public static void readFromMap(Map<String, String> map, PluginBaseInfo info) {
        info.id = map.get(KEY_ID);
        info.token = map.get(KEY_TOKEN);
        info.userName = map.get(KEY_NAME);
        info.nickName = map.get(KEY_NICKNAME);
        info.packageName = map.get(KEY_PACKAGE);
        info.parentKey = map.get(KEY_PARENT);
        info.accountType = map.get(KEY_TYPE);
        info.detail = map.get(KEY_DETAIL);
        String status = map.get(KEY_STATUS);
        if (!TextUtils.isEmpty(status)) {
            try {
                info.status = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                info.status = 0;
            }
        }
    }

    public void writeToMap(HashMap<String, String> map) {
        putIfSet(map, KEY_ID, id);
        putIfSet(map, KEY_TOKEN, token);
        putIfSet(map, KEY_NAME, userName);
        putIfSet(map, KEY_NICKNAME, nickName);
        putIfSet(map, KEY_PACKAGE, packageName);
        putIfSet(map, KEY_PARENT, parentKey);
        putIfSet(map, KEY_TYPE, accountType);
        putIfSet(map, KEY_DETAIL, detail);
        map.put(KEY_STATUS, String.valueOf(status));
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** The key the cache keeps the record under. */
    public String getKey() {
        return TextUtils.isEmpty(id) ? defaultId : id;
    }

    public void setOpenId(String openId) {
        this.id = openId;
    }

    public void setPluginId(String pluginId) {
        this.id = pluginId;
    }

    public String getUid() {
        return id;
    }

    /** The user's id towards the game (the open id). */
    public String getExtUid() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountName(String name) {
        this.userName = name;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return userName;
    }

    public void setAccount(String account) {
        this.defaultId = account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getParentId() {
        return parentKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAppSecret() {
        return secret;
    }
}
