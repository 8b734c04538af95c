package com.vivo.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.vivo.ad.dialog.DislikeDialog;
import com.vivo.ad.model.AdModel;

/**
 * The feedback dialog an ad view opens from its feedback mark: the ad's dislike reasons (DislikeDialog) in the
 * middle of the screen, telling a DialogListener when it shows and goes.
 */
public class FeedbackDialog extends DislikeDialog {

    public interface DialogListener {
        void onShow();

        void dismiss();
    }

    public FeedbackDialog(Context context, AdModel adModel, String sourceId) {
        super(context, Gravity.CENTER, 0);
        setAdData(adModel, sourceId);
    }

    public void setDialogListener(final DialogListener listener) {
        setOnShowListener(listener == null ? null : new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnDismissListener(listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    /** Shows the reasons; the views pass the entry they were opened from (the dialog has the one list). */
    public void show(int entry) {
        show();
    }
}
