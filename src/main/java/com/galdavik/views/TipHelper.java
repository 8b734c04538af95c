/*
 * Shows a TipDialog with a given title, content and a confirm button. showTip2 fills the dialog's
 * views, sizes the window to 80% of the display width and raises it by 15% of the display height.
 * On confirm it calls the confirm listener and closes the dialog.
 */
package com.galdavik.views;

import app.floatmenu.ResourceUtil;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 消息提示框
 */
public class TipHelper {
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private Context act;

    public TipHelper(Context act) {
        this.act = act;
    }

    public TipHelper setCancelClickListener(OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public TipHelper setConfirmClickListener(OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    public void showTip(String title, String content) {
    }

    /**
     * 提示信息
     *
     * @param title   标题信息
     * @param content 内部信息
     */
    public void showTip2(String title, String content) {
        // Views can be found right after construction because TipDialog sets its layout in its
        // constructor.
        final TipDialog dialog = new TipDialog(act);
        TextView titleView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), TextDecoding.decode(new byte[] {}, 75))); // 标题
        TextView contentView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), StringDecoder.decode(new byte[] {}, 67))); // 内容信息
        TextView confirmView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), TextDecoding.decode(new byte[] {},
                                                                                                                          133))); // 确定
        dialog.show();

        titleView.setText(title);
        // Transparent highlight (alpha 0) plus LinkMovementMethod let any clickable spans in the
        // content respond without a coloured press highlight.
        contentView.setHighlightColor(0x000000);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(content);

        // 设置位置和宽高
        Display defaultDisplay = ((WindowManager) act.getSystemService(StringDecoder.decode(new byte[] {}, 188))).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 720x1280 display the dialog is 576 px wide with y = -192.
        params.width = (int) (defaultDisplay.getWidth() * 0.8);
        params.y = -(int) (defaultDisplay.getHeight() * 0.15);
        dialog.getWindow().setAttributes(params);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; with no listener set, the button just closes
                // the dialog.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * A separate callback type from PrivicyHelper's, with the same single no-argument method.
     */
    public interface OnSweetClickListener {
        void onClick();
    }
}
