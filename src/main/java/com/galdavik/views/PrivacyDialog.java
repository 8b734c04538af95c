/*
 * Dialog that applies a style, looked up by name through ResourceUtil, to its context theme, then
 * sets a layout looked up the same way; neither back nor an outside touch dismisses it.
 */
package com.galdavik.views;

import app.floatmenu.ResourceUtil;
import app.text.codec.StringDecoder;

import android.app.Dialog;
import android.content.Context;

/**
 * 隐私协议提示框
 */
public class PrivacyDialog extends Dialog
{
    public PrivacyDialog(Context context)
    {
        super(context);

        // The theme is set before the layout below is inflated into the dialog.
        int style_alert_dialog = ResourceUtil.getStyleId(getContext(), StringDecoder.decode(new byte[] {}, 92));

        //覆盖主入口风格样式
        getContext().setTheme(style_alert_dialog);

        setContentView(ResourceUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {},
                                                                                                                     227)));

        // With both flags off, only a call to dismiss closes the dialog, as PrivicyHelper's
        // buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
