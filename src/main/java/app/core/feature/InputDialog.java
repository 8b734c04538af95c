package app.core.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks the player for a line of text (a gift code, a name ...). The answer goes to the listener with the dialog's
 * tag, so the caller can tell which question it answers.
 */
public class InputDialog extends Dialog {

    public interface ResultListener {
        void onResult(String tag, String content);

        void onDismiss(InputDialog dialog);
    }

    private final String tag;
    private final EditText input;
    private ResultListener listener;

    public InputDialog(Activity activity, String hint, String tag) {
        super(activity);
        this.tag = tag;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(activity);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResult(InputDialog.this.tag, input.getText().toString());
            }
            dismiss();
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(InputDialog.this);
                }
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
