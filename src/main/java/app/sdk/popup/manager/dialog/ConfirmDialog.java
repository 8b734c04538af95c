/*
 * Dialog that inflates a layout with a close control and cannot be dismissed by back press or by
 * touches outside it. Tapping the close control stores a boolean preference as true, reports a
 * click and then dismisses the dialog. Every constructor builds the view through initView after
 * the superclass sets up the window.
 */
package app.sdk.popup.manager.dialog;

import app.util.PrefsStore;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milevio.StatsReporter;
import com.xd.xxshsj.vivo.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.i59, null);

        View close = inflate.findViewById(R.id.obd);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written and the click reported before dismiss runs, all inside
                // the same click.
                PrefsStore.putBoolean(TextDecoding.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 0), true);
                StatsReporter.reportClick(StringDecoder.decode(new byte[]{}, 233));
                ConfirmDialog.this.dismiss();
            }
        });

        // With both off, back press and outside touches do nothing, and the close control
        // dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(inflate);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }
}
