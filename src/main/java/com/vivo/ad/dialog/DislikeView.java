package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** The small "not interested" mark on an ad: a tap opens the dislike dialog for the ad. */
public class DislikeView extends TextView implements View.OnClickListener {

    private Builder builder;

    public DislikeView(Context context) {
        super(context);
        setText("\u00d7");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    /** Takes the ad and listeners of a new builder. */
    public void update(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder != null) {
            new DislikeDialog.Builder(builder.context).setAdData(builder.adModel).setSource(builder.sourceId)
                    .setOnShowListener(builder.showListener).setOnDismissListener(builder.dismissListener).show();
        }
    }

    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String sourceId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String sourceId) {
            this.context = context;
            this.adModel = adModel;
            this.sourceId = sourceId;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public DislikeView build() {
            DislikeView view = new DislikeView(context);
            view.update(this);
            return view;
        }
    }
}
