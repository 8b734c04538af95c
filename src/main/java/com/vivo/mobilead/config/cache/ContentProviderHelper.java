/*
 * Builds content URIs from decoded prefixes, picked by an integer type code and sometimes ending
 * in the app key, then bulk-inserts rows or reads one string through the context's
 * ContentResolver. Failures are logged rather than thrown, and callers see them as false or null.
 */
package com.vivo.mobilead.config.cache;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentProviderHelper {
    /**
     * A null context makes each call fail inside its try block and return false or null.
     */
    private Context context;

    public ContentProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * Only codes 6 and 7 map to a URI, and any other code returns false before the resolver is
     * used. The result is true when the provider reports a non-zero row count, so 3 inserted rows
     * gives true and 0 gives false.
     */
    public boolean bulkInsert2(int type, String appKey, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 86) + appKey);
                break;
            case 7:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 238) + appKey);
                break;
        }
        if (uri == null)
            return false;
        int index = 0;
        try {
            index = context.getContentResolver().bulkInsert(uri, values);
            LogUtil.logInfo(TextDecoding.decode(new byte[]{}, 114), TextDecoding.decode(new byte[]{}, 104) + index);
            return index != 0;
        } catch (Exception e) {
            LogUtil.logError(TextDecoding.decode(new byte[]{}, 11), TextDecoding.decode(new byte[]{}, 58));
        }

        return false;
    }

    /**
     * Codes 1, 2 and 4 append appKey, while 0, 3 and 5 ignore it. An unknown code returns null
     * before any query is made.
     */
    public String queryFirstString(int type, String appKey) {
        Uri uri = null;
        Cursor cursor = null;
        String value = null;
        try {
            switch (type) {
                case 0:
                    uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 20));
                    break;
                case 1:
                    uri = Uri.parse(TextDecoding.decode(new byte[]{}, 60) + appKey);
                    break;
                case 2:
                    uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 204) + appKey);
                    break;
                case 3:
                    uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 127));
                    break;
                case 4:
                    uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 156) + appKey);
                    break;
                case 5:
                    uri = Uri.parse(TextDecoding.decode(new byte[]{}, 208));
                    break;
            }
            if (uri == null)
                return value;
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor and an empty cursor both leave value null, so a null result does not
            // say which case happened.
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 119)));
                }
            } else {
                LogUtil.logInfo(TextDecoding.decode(new byte[]{}, 118), TextDecoding.decode(new byte[]{}, 207));
            }
        } catch (Exception e) {
            LogUtil.logError(TextDecoding.decode(new byte[]{}, 63), TextDecoding.decode(new byte[]{}, 250));
        } finally {
            // Runs on every exit, including a thrown read, so the cursor is always released.
            if (cursor != null)
                cursor.close();
        }

        return value;
    }
}
