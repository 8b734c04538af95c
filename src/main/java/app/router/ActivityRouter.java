/*
 * Opens WebViewActivity from a caller's context, passing a url and a title as intent extras.
 * openInAppPage packs the values into a ParcelableRecord and posts the start to the main thread.
 * openPage is openInAppPage with a null label. openActivityWithParams starts the page on the
 * calling thread, and only when the context is an Activity.
 */
package app.router;

import app.base.SingletonBase;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.parcel.ParcelableRecord;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import com.braratra.WebViewActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityRouter extends SingletonBase {
    public static ActivityRouter sharedInstance() {
        // Looks up the shared instance in the SingletonBase registry by this class and casts it.
        return (ActivityRouter) getInstance(ActivityRouter.class);
    }

    public void openInAppPage(final Context context, final String url, final String label) {
        // The start is posted, so it happens after this method returns, using the captured
        // context.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                ParcelableRecord record = new ParcelableRecord();
                record.url = url;
                record.label = label;
                // This first extra is always set to an empty string, whatever the arguments are.
                intent.putExtra(StringDecoder.decode(new byte[]{}, 182), "");
                intent.putExtra(StringDecoder.decode(new byte[]{}, 167), record.label);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 158), record.url);
                context.startActivity(intent);
            }
        });
    }

    public void openPage(Context context, String url) {
        openInAppPage(context, url, null);
    }

    public void openActivityWithParams(Context context, String url, String title, String compatible) {
        // Only an Activity context may start the page; otherwise the request is just logged.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 254), url);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 187), title);
            intent.putExtra(TextDecoding.decode(new byte[]{}, 42), compatible);
            context.startActivity(intent);
        } else {
            // Nothing is thrown and the caller is not told; the url only appears in the debug log.
            String errorMessage = StringDecoder.decode(new byte[]{}, 149) + url;
            Logger.debug(TextDecoding.decode(new byte[]{}, 159), errorMessage);
        }
    }
}
