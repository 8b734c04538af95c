/*
 * Queries a content provider URI and returns one named column from the first row. It returns an
 * empty string when the cursor is null, the column is missing, or any Throwable is thrown.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ProviderIdSource extends AbstractIdSource {

    private Context context;

    public ProviderIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        String identifier = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 240));
            Cursor cursor = this.context.getContentResolver().query(uri, null, null,
                    new String[]{}, null);
            if (cursor != null) {
                // On an empty cursor the later getString throws, and the catch turns that into an
                // empty result.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 118));
                // A negative index means the column does not exist, which gives an empty string.
                identifier = columnIndex >= 0 ? cursor.getString(columnIndex) : "";
                cursor.close();
            }
            return identifier;
        } catch (Throwable e) {
            return "";
        }
    }
}
