package com.vivo.mobilead.antifraud.debugcodec;

import android.text.TextUtils;
import android.util.Base64;

import app.util.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 设备id存取用到的读写与编码工具
 */
public final class IoUtil {

    private IoUtil() {
    }

    /**
     * 属性开关：值为 "false" 时关闭，未设置时开启
     */
    public static boolean isEnabled(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return !"false".equalsIgnoreCase(android.os.SystemProperties.get(key, ""));
    }

    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 可作文件名和key的派生名
     */
    public static String encodeText(String text) {
        return Md5Utils.md5HashKeyForDisk(text);
    }

    public static String encodeBytes(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("no data");
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bean's own fields (not the static ones) as a JSON object. */
    public static JSONObject toJson(Object bean) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            json.put(field.getName(), field.get(bean));
        }
        return json;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
