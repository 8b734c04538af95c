/*
 * Shows two dark-themed alert dialogs in sequence, then restarts the app from the second one. The
 * prompt's positive button opens the restart dialog, and its negative button only closes it. The
 * restart dialog shows the RemoteConfig message inside an HTML-formatted resource string. Its
 * positive button clears caches, runs an external command built from a decoded string and the
 * package name, finishes the activity and exits the process. The window height comes from a
 * quarter of the screen's pixel height, passed through dpToPx.
 */
package app.remote.config;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.CacheCleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.xd.xxshsj.vivo.R;

import java.io.IOException;

public class DialogHelper {

    /**
     * Button labels are decoded at call time by StringDecoder, each call with its own numeric
     * argument.
     */
    public static void showPromptDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.c2));
        builder.setMessage(activity.getResources().getString(R.string.nrd));
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 101), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRestartDialog(activity);
            }
        });
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 111), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void showRestartDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.dw));
        String str = activity.getResources().getString(R.string.hkx);
        // The remote message goes between two decoded fragments, fills the resource format string,
        // and Html.fromHtml renders the result as styled text.
        String err = RemoteConfig.obtain().getMessage();
        builder.setMessage(Html.fromHtml(String.format(str, TextDecoding.decode(new byte[]{}, 211) + err + TextDecoding.decode(new byte[]{}, 254))));
        // The screen height is read before the dialog is built so the window can be resized once
        // it is shown.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 122), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Steps run in order: dismiss, clear caches with the application context, then
                // exec. An IOException from exec is only logged, so finish and System.exit still
                // run.
                dialog.dismiss();
                CacheCleaner.clearAll(activity.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(TextDecoding.decode(new byte[]{}, 66) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton(TextDecoding.decode(new byte[]{}, 117), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // This runs after show(). The quarter-height pixel value goes through dpToPx as if it were
        // dp, so a 1920 px screen at density 2.0 gives 480, then 960 px.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity, screenHeight / 4.0f));
    }

    /**
     * Scales by display density and adds 0.5 before the int cast to round to nearest, e.g. 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
