/*
 * Shows a dialog that asks for a CD key. onCreate inflates the layout, wires both image buttons to
 * this click handler and sizes the window to 90% of screen width. Each click fades the tapped view
 * in, then either hands non-empty text to the registered CdkeyListener or dismisses the dialog.
 */
package app.launch;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.text.codec.StringDecoder;

import com.xd.xxshsj.vivo.R;

public class CdkeyDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public ImageView submitButton;
    public EditText cdkeyInput;
    /**
     * Optional callback; when null, a valid submit does nothing beyond the fade animation.
     */
    public CdkeyListener listener;

    public LayoutInflater inflater;

    public CdkeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setupViews() {
        Context context = this.getContext();
        String packageName = context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 129));
        ViewGroup cdkeyView = (ViewGroup) inflater.inflate(R.layout.h8t, null);
        closeButton = cdkeyView.findViewById(R.id.kpp);
        cdkeyInput = cdkeyView.findViewById(R.id.sbb);
        submitButton = cdkeyView.findViewById(R.id.jjs);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(cdkeyView);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void onClick(View v) {
        // Every click runs a 300 ms fade from invisible to opaque on the tapped view before the id
        // check.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, View.ALPHA,
                0.0f, 1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
        if (v.getId() == R.id.jjs) {
            String key = cdkeyInput.getText().toString();
            // Blank input shows a short toast and returns, so the listener never receives an empty
            // key; whitespace-only input still passes.
            if (TextUtils.isEmpty(key)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 54), Toast.LENGTH_SHORT).show();
                return;
            }

            if (listener != null) {
                listener.startUseCDKey(key);
            }
        } else if (v.getId() == R.id.kpp) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setWidthFraction(0.9F);
        setCanceledOnTouchOutside(true);
    }

    public void setListener(CdkeyListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the window width to a fraction of the screen width, truncated to whole pixels, with
     * height wrapping content. 0.9F is slightly below 0.9, so a 1080-pixel-wide display gives 971,
     * not 972.
     */
    public void setWidthFraction(float fraction) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = this.getContext()
                .getResources().getDisplayMetrics();
        double windowWidth = displayMetrics.widthPixels;  //屏幕宽度
        params.width = (int) (windowWidth * fraction);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Receives the entered key when submit is tapped with non-empty input.
     */
    public interface CdkeyListener {
        void startUseCDKey(String string);
    }
}
