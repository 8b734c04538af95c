/*
 * Holds a flat set of ad plugin parameters as public string fields plus a tag list, and converts
 * them to and from a string map. parseParams looks up decoded keys in a map and fills the fields
 * through the setters; toParams writes each non-empty field back under its own decoded key, and
 * the keys used for reading and for writing are separate constants. Tags travel as one string:
 * joinTags appends a decoded separator after each non-empty tag, and splitTags splits on another
 * decoded constant. getResolvedCategory and getResolvedAppName first look up the parentKey field
 * in PluginManager and fall back to this object's own values.
 */
package com.vivo.sdkplugin.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * ad插件参数解析类
 *
 */
public class AdParams2 {
    public String appName;
    public String parentKey;
    public String packageName;
    public String deepLink;
    public String sourceId;
    public String description;
    public String category;
    public String appVersion;
    public String extra;
    public String reportUrl;
    public String title;
    public String deepLink2;
    /**
     * Stays null until setTags is called; parseParams calls it only with a non-empty list.
     */
    public ArrayList<String> tags;

    public AdParams2() {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Writes the parentKey field, which getResolvedCategory and getResolvedAppName use for the
     * PluginManager lookup.
     */
    public void setParentKey2(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * Stores into sourceId, not parentKey; sourceId is the value that getAppName and
     * getResolvedAppName return.
     */
    public void setParentKey(String parentKey) {
        this.sourceId = parentKey;
    }

    public void setDescription(String description) {
        // A null or empty description is ignored and any earlier value is kept, while the other
        // setters always overwrite.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeepLink2(String deepLink2) {
        this.deepLink2 = deepLink2;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Only non-empty fields are written, so an existing map entry under the same key survives when
     * the field is empty; params must be non-null and modifiable.
     */
    public void toParams(Map<String, String> params) {
        if (!TextUtils.isEmpty(this.appName)) {
            params.put(TextDecoding.decode(new byte[]{}, 134), this.appName);
        }
        if (!TextUtils.isEmpty(this.parentKey)) {
            params.put(TextDecoding.decode(new byte[]{}, 84), this.parentKey);
        }
        if (!TextUtils.isEmpty(this.packageName)) {
            params.put(TextDecoding.decode(new byte[]{}, 198), this.packageName);
        }
        if (!TextUtils.isEmpty(this.deepLink)) {
            params.put(TextDecoding.decode(new byte[]{}, 155), this.deepLink);
        }
        if (!TextUtils.isEmpty(this.sourceId)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 189), this.sourceId);
        }
        if (!TextUtils.isEmpty(this.description)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 117), this.description);
        }
        if (!TextUtils.isEmpty(this.category)) {
            params.put(TextDecoding.decode(new byte[]{}, 164), this.category);
        }
        if (!TextUtils.isEmpty(this.appVersion)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 235), this.appVersion);
        }
        if (!TextUtils.isEmpty(this.reportUrl)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 0), this.reportUrl);
        }
        if (!TextUtils.isEmpty(this.title)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 10), this.title);
        }
        if (!TextUtils.isEmpty(this.deepLink2)) {
            params.put(TextDecoding.decode(new byte[]{}, 38), this.deepLink2);
        }
        // joinTags gives null for a null or empty list and an empty string when every tag is
        // empty; both cases skip the put.
        String tagsStr = joinTags(this.tags);
        if (!TextUtils.isEmpty(tagsStr)) {
            params.put(TextDecoding.decode(new byte[]{}, 165), tagsStr);
        }
        if (!TextUtils.isEmpty(extra)) {
            params.put(TextDecoding.decode(new byte[]{}, 56), extra);
        }
    }

    /**
     * Returns sourceId, the field set by setParentKey, not the appName field.
     */
    public String getAppName() {
        return this.sourceId;
    }

    /**
     * Returns the appName field.
     */
    public String getPackageNameValue() {
        return this.appName;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getExtra(){
        return  extra;
    }

    /**
     * Null or empty params leave adParams untouched; otherwise adParams must be non-null. Empty
     * values are skipped, so fields that already hold values keep them instead of being cleared.
     */
    public static void parseParams(Map<String, String> params, AdParams2 adParams) {
        if (params != null && params.size() > 0) {
            String appName = params.get(StringDecoder.decodeString(new byte[]{}, 231));
            if (!TextUtils.isEmpty(appName)) {
                adParams.setAppName(appName);
            }

            String parentKey = params.get(StringDecoder.decodeString(new byte[]{}, 156));
            if (!TextUtils.isEmpty(parentKey)) {
                adParams.setParentKey2(parentKey);
            }

            String packageName = params.get(TextDecoding.decode(new byte[]{}, 95));
            if (!TextUtils.isEmpty(packageName)) {
                adParams.setPackageName(packageName);
            }

            String deepLink = params.get(TextDecoding.decode(new byte[]{}, 213));
            if (!TextUtils.isEmpty(deepLink)) {
                adParams.setDeepLink(deepLink);
            }

            // The value read here goes through setParentKey and lands in sourceId.
            String sourceId = params.get(StringDecoder.decodeString(new byte[]{}, 68));
            if (!TextUtils.isEmpty(sourceId)) {
                adParams.setParentKey(sourceId);
            }

            String description = params.get(StringDecoder.decodeString(new byte[]{}, 102));
            if (!TextUtils.isEmpty(description)) {
                adParams.setDescription(description);
            }

            String category = params.get(StringDecoder.decodeString(new byte[]{}, 225));
            if (!TextUtils.isEmpty(category)) {
                adParams.setCategory(category);
            }

            String appVersion = params.get(StringDecoder.decodeString(new byte[]{}, 64));
            if (!TextUtils.isEmpty(appVersion)) {
                adParams.setAppVersion(appVersion);
            }

            String reportUrl = params.get(StringDecoder.decodeString(new byte[]{}, 186));
            if (!TextUtils.isEmpty(reportUrl)) {
                adParams.setReportUrl(reportUrl);
            }

            String title = params.get(TextDecoding.decode(new byte[]{}, 237));
            if (!TextUtils.isEmpty(title)) {
                adParams.setTitle(title);
            }

            String deepLink2 = params.get(StringDecoder.decodeString(new byte[]{}, 52));
            if (!TextUtils.isEmpty(deepLink2)) {
                adParams.setDeepLink2(deepLink2);
            }

            String tags = params.get(TextDecoding.decode(new byte[]{}, 203));
            if (!TextUtils.isEmpty(tags)) {
                // Tags are set only when splitting leaves at least one non-empty piece.
                ArrayList<String> list = splitTags(tags);
                if (list != null && list.size() > 0) {
                    adParams.setTags(list);
                }
            }

            String extra = params.get(TextDecoding.decode(new byte[]{}, 194));
            if (!TextUtils.isEmpty(extra)) {
                adParams.setExtra(extra);
            }
        }

    }

    /**
     * 获取实际的category值（优先从缓存插件获取）
     */
    public String getResolvedCategory() {
        // Follows the chain recursively: when parentKey names a cached plugin, that plugin's own
        // resolution wins, even if it is null; A with parent B, where B has category x, gives x.
        // parentKey chains must not loop, because each step recurses.
        if (!TextUtils.isEmpty(parentKey)) {
            AdParams2 cachePlugin = PluginManager.getInstance().getPluginById(parentKey);
            if (cachePlugin != null) {
                return cachePlugin.getResolvedCategory();
            }
        }
        return category;
    }

    /**
     * 获取实际的appName值（优先从缓存插件获取）
     */
    public String getResolvedAppName() {
        // Unlike the category lookup, this follows only one level, and an empty cached name falls
        // back to this object's sourceId; the cached value is the plugin's getAppName, which is
        // its sourceId.
        if (!TextUtils.isEmpty(parentKey)) {
            AdParams2 cachePlugin = PluginManager.getInstance().getPluginById(parentKey);
            if (cachePlugin != null) {
                String cacheAppName = cachePlugin.getAppName();
                if (!TextUtils.isEmpty(cacheAppName)) {
                    return cacheAppName;
                }
            }
        }
        return sourceId;
    }

    /**
     * Every kept tag is followed by the separator, the last one included, so [a, "", b] gives a,
     * separator, b, separator.
     */
    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Iterator<String> iterator = tags.iterator();
            while(iterator.hasNext()) {
                String tag = iterator.next();
                if (!TextUtils.isEmpty(tag)) {
                    builder.append(tag);
                    builder.append(TextDecoding.decode(new byte[]{}, 59));
                }
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    private static ArrayList<String> splitTags(String tagsStr) {
        if (TextUtils.isEmpty(tagsStr)) {
            return null;
        } else {
            ArrayList<String> list = new ArrayList<String>();
            // The decoded constant is used as a regular expression; String.split drops trailing
            // empty strings and the loop drops the rest, so only non-empty tags are kept.
            String[] tagArray = tagsStr.split(StringDecoder.decodeString(new byte[]{}, 249));
            if (tagArray != null && tagArray.length > 0) {
                for (String tag : tagArray) {
                    if (!TextUtils.isEmpty(tag)) {
                        list.add(tag);
                    }
                }
            }
            return list;
        }
    }
}
