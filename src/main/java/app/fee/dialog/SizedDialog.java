package app.fee.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.ui.widget.LayoutUtils;

// A dialog in the given style and layout, sized in dp (a negative size is a LayoutParams constant, e.g. -2 wrap).
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = widthDp < 0 ? (int) widthDp : LayoutUtils.dp2px(context, widthDp);
            lp.height = heightDp < 0 ? (int) heightDp : LayoutUtils.dp2px(context, heightDp);
            window.setAttributes(lp);
        }
    }
}
