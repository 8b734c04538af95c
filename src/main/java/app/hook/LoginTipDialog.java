/*
 * Shows a centred login prompt with two buttons and forwards their clicks to the LoginTipCallback
 * set through setListener. Back presses and outside touches leave it open, so it closes only when
 * the confirm button dismisses it or the caller closes it.
 */
package app.hook;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.login.sign.callback.LoginTipCallback;

import com.xd.xxshsj.vivo.R;

public class LoginTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Null until setListener is called, and clicks are ignored while it is null.
     */
    public LoginTipCallback listener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.efy);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.va5).setOnClickListener(this);
        findViewById(R.id.wdm).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setListener(LoginTipCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored so the dialog cannot be dismissed this way.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The cancel button only notifies the listener and leaves the dialog showing, so closing
        // it is left to the callback.
        if (v.getId() == (R.id.va5)) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == (R.id.wdm)){
            // Dismissal sits inside this null check, so with no listener the confirm button does
            // nothing.
            if (listener != null) {
                listener.onConfirm();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }
}
