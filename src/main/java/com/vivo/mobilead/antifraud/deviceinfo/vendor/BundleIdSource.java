/*
 * Reads an identifier string through a content provider's call method, then checks a status code
 * and a value in the returned Bundle. How the call is made depends on the SDK level. Any exception
 * leaves the result as the empty string.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class BundleIdSource extends AbstractIdSource {

    private final Context context;

    public BundleIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        String identifier = "";
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 139));
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            Bundle bundle = null;
            // Above API 17, a ContentProviderClient is acquired explicitly so it can be freed
            // straight after the single call. Older levels use the resolver's call directly.
            if (sdkInt > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    bundle = client.call(StringDecoder.decode(new byte[]{}, 208), null, null);
                    // close() replaces release() from API 24 on
                    if (sdkInt >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri,
                        StringDecoder.decode(new byte[]{}, 157), null, null);
            }
            // A null bundle or an absent status key leaves resultCode at -1. Only an explicit
            // status of 0 reads the value.
            int resultCode = -1;
            if (bundle != null) {
                resultCode = bundle.getInt(StringDecoder.decode(new byte[]{}, 136), -1);
            }
            if (resultCode == 0) {
                // getString returns null when the key is absent, so null can be returned instead
                // of the empty default.
                identifier = bundle.getString(StringDecoder.decode(new byte[]{}, 115));
            }
        } catch (Exception e) {
        }
        return identifier;
    }
}
