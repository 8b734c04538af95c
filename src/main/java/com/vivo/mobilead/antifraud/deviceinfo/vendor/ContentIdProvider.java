/*
 * Reads one identifier string from a content provider. fetchIdentifier queries a decoded URI
 * through the context's ContentResolver and returns one named column of the first row. It returns
 * an empty string when the resolver, cursor, row or column is missing.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.TextDecoding;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentIdProvider extends AbstractIdSource {

    private Context context;

    public ContentIdProvider(final Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        Uri URI = Uri.parse(TextDecoding.decode(new byte[]{}, 36));

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }

        Cursor csr = resolver.query(URI, null, null, null, null);
        String id = "";

        if (csr != null) {
            if (csr.moveToNext()) {
                // getColumnIndex returns -1 for an absent column, so the check keeps getString
                // from being called with a bad index. The cursor is closed whether or not a row
                // was found.
                int index = csr.getColumnIndex(TextDecoding.decode(new byte[]{}, 106));
                id = index >= 0 ? csr.getString(index) : "";
            }
            csr.close();
        }

        return id;
    }
}
