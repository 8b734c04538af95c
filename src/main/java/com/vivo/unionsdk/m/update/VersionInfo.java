/*
 * Carries one package's version record and converts it to and from a JSON object. toJson writes
 * the seven public fields under decoded keys and returns an empty string if building the object
 * fails. fromJson reads them with strict getters and returns null if the text is not JSON or a key
 * is missing or cannot be read as the needed type. Instances order by versionCode, and toString
 * wraps the JSON form between two copies of the same decoded text.
 */
package com.vivo.unionsdk.m.update;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import org.json.JSONObject;

public class VersionInfo implements Comparable<VersionInfo> {
    public String packageName;
    public int versionCode;
    public int status;
    public String downloadUrl;
    public String fileName;
    public int fileSize;
    public boolean forceUpdate;

    /**
     * A null info throws a NullPointerException inside the try, so it also yields the empty
     * string.
     */
    public static String toJson(VersionInfo info) {
        try {
            JSONObject obj = new JSONObject();
            String tag = TextDecoding.decode(new byte[]{}, 117);
            obj.put(tag, info.packageName);

            String tag1 = StringDecoder.decode(new byte[]{}, 17);
            obj.put(tag1, info.versionCode);

            String tag2 = TextDecoding.decode(new byte[]{}, 27);
            obj.put(tag2, info.status);

            String tag3 = StringDecoder.decode(new byte[]{}, 180);
            obj.put(tag3, info.downloadUrl);

            String tag4 = TextDecoding.decode(new byte[]{}, 174);
            obj.put(tag4, info.fileName);

            String tag5 = StringDecoder.decode(new byte[]{}, 54);
            obj.put(tag5, info.fileSize);

            String tag6 = TextDecoding.decode(new byte[]{}, 59);
            obj.put(tag6, info.forceUpdate);

            return obj.toString();
        } catch (Exception e) {
            // ignored
        }

        return "";
    }

    public static VersionInfo fromJson(String json) {
        try {
            VersionInfo info = new VersionInfo();
            // Malformed text makes this constructor throw, and the catch turns that into a null
            // result instead of a partly filled object.
            JSONObject obj = new JSONObject(json);
            String packName = TextDecoding.decode(new byte[]{}, 34);
            info.packageName = obj.getString(packName);

            String vCode = StringDecoder.decode(new byte[]{}, 250);
            info.versionCode = obj.getInt(vCode);

            String stat = TextDecoding.decode(new byte[]{}, 174);
            info.status = obj.getInt(stat);

            String url = StringDecoder.decode(new byte[]{}, 51);
            info.downloadUrl = obj.getString(url);

            String fName = TextDecoding.decode(new byte[]{}, 213);
            info.fileName = obj.getString(fName);

            String fSize = StringDecoder.decode(new byte[]{}, 100);
            info.fileSize = obj.getInt(fSize);

            String doUpdate = StringDecoder.decode(new byte[]{}, 121);
            // All seven reads must succeed before the object is returned; a failure at any one
            // discards the fields already read.
            info.forceUpdate = obj.getBoolean(doUpdate);

            return info;
        } catch (Exception e) {
            // ignored
        }

        return null;
    }

    @Override
    public int compareTo(VersionInfo o) {
        // Any instance sorts after null.
        if (o == null) {
            return 1;
        }

        // Example: codes 5 and 3 give 2, so the receiver sorts after the argument; equal codes
        // give 0.
        return versionCode - o.versionCode;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 36) + toJson(this)
                + StringDecoder.decode(new byte[]{}, 36);
    }
}
