/*
 * Builds a dialog around a DialogView and exposes setters for the title, the body and two buttons,
 * which subclasses call after construction. The constructor runs setupContentView, which
 * subclasses may override, then bindViews caches the view's parts, then clears the decor
 * background. clicked is a shared flag that subclasses set and resetClicked clears.
 */
package com.vivo.sdkplugin.dialog;

import app.text.codec.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class TemplateDialog extends Dialog {
    /**
     * Public guard flag that nothing here reads; subclasses use it.
     */
    public boolean clicked = false;
    public DialogView contentView;
    private TextView contentTextView;
    /**
     * Assigned before setupContentView runs, so overrides can build views with it.
     */
    public Context hostContext;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    
    public TemplateDialog(Context context) {
        super(context);
        this.hostContext = context;
        // Touching outside does not close the dialog; Back still follows Dialog's default
        // handling.
        setCanceledOnTouchOutside(false);
        // setupContentView must set contentView before bindViews reads it; if an override leaves
        // it null, the cached views stay null.
        setupContentView();
        bindViews();
        clearDecorBackground();
    }
    
    private void bindViews() {
        DialogView dialogView = this.contentView;
        if (dialogView != null) {
            this.titleView = dialogView.getTitleTextView();
            this.contentTextView = this.contentView.getContentView();
            this.leftButton = this.contentView.getLeftButton();
            this.rightButton = this.contentView.getRightButton();
        }
    }
    
    private void clearDecorBackground() {
        try {
            View decorView = findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 36), null, null));
            decorView.setBackgroundColor(0);
        } catch (Exception e) {
            // The view may be missing; the background then stays as it is.
        }
    }
    
    public void setContentText(String content) {
        if (this.contentTextView != null) {
            // Body text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            this.contentTextView.setText(Html.fromHtml(content));
        }
    }
    
    public TextView setLeftButton(String buttonText) {
        // Assumes the content view supplied a left button that bindViews cached.
        this.leftButton.setText(buttonText);
        return this.leftButton;
    }
    
    public void setupContentView() {
        // A transparent window background leaves only DialogView's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogView content = new DialogView(this.hostContext);
        setContentView(content, content.getDefaultLayoutParams());
        this.contentView = content;
    }
    
    public void resetClicked() {
        this.clicked = false;
    }
    
    public View getContentTextView() {
        return this.contentTextView;
    }
    
    public Context getHostContext() {
        return this.hostContext;
    }
    
    public void setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(Html.fromHtml(title));
        }
    }
    
    public TextView setRightButton(String textaa) {
        this.rightButton.setText(textaa);
        return this.rightButton;
    }
}
