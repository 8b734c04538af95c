/*
 * Dialog that takes a style and a layout looked up by name through ResourceUtil, applying the
 * style to its context theme before setting the content; neither back nor an outside touch
 * dismisses it.
 */
package com.galdavik.views;

import app.floatmenu.ResourceUtil;
import app.text.codec.TextDecoding;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示框
 */
public class TipDialog extends Dialog
{
    public TipDialog(Context context)
    {
        super(context);

        int style_alert_dialog = ResourceUtil.getStyleId(getContext(), TextDecoding.decode(new byte[] {}, 157));

        //覆盖主入口风格样式
        getContext().setTheme(style_alert_dialog);

        setContentView(ResourceUtil.getLayoutId(getContext(), TextDecoding.decode(new byte[] {},
                                                                                                                     211)));

        // With both flags off, the dialog closes only on a dismiss call, such as TipHelper's
        // confirm button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
