/*
 * Shows a single-button message dialog whose only action kills the current process. onCreate reads
 * the message from the parameters and shows MessageDialog. Back is swallowed by both the dialog
 * and the activity, and TemplateDialog disables touching outside, so the button is the only way
 * out.
 */
package com.vivo.sdkplugin.dialog;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ProcessExitDialog extends BaseActivity {
    public static class MessageDialog extends TemplateDialog {
        /**
         * Text shown as the dialog body; replaced by a fallback when null or empty.
         */
        public String message;
        
        public MessageDialog(Context context, String message1) {
            super(context);
            this.message = message1;
            // Content is filled only after message is assigned, because the base constructor
            // builds the views before this field is set.
            initContent();
        }
        
        @Override
        public void onBackPressed() {
            // Back is ignored; the dialog is only left through its button.
        }
        
        @Override
        public void setupContentView() {
            // Called from TemplateDialog's constructor before this class's fields are assigned, so
            // it may use only hostContext; it swaps in the single-button layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogView dialogView = new DialogView(this.hostContext, DialogView.Style.SINGLE_BUTTON);
            setContentView(dialogView, dialogView.getDefaultLayoutParams());
            this.contentView = dialogView;
        }
        
        public void initContent() {
            setTitleText(TextDecoding.decode(new byte[]{}, 238));
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoder.decode(new byte[]{}, 86);
            }
            setContentText(this.message);
            View contentView2 = getContentTextView();
            if (contentView2 instanceof TextView) {
                // Converts 16 density-independent pixels to device pixels for a left inset, e.g.
                // 32 px on a screen of density 2.0.
                int px = ((int) TypedValue.applyDimension(1, 16.0f, this.hostContext.getResources().getDisplayMetrics()));
                contentView2.setPadding(px, 0, 0, 0);
            }
            setRightButton(TextDecoding.decode(new byte[]{}, 108)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
    
    public ProcessExitDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TextDecoding.decode(new byte[]{}, 245), TextDecoding.decode(new byte[]{}, 197));
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        String msg = this.params.get(StringDecoder.decode(new byte[]{}, 14));
        MessageDialog messageDialog = new MessageDialog(this.activity, msg);
        messageDialog.show();
    }
    
    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 21));
        // Returns true without calling super, so Back never reaches BaseActivity's default
        // handling.
        return true;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public int getScreenOrientation() {
        return 1;
    }
}
