package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The ad's tag ("ad", a source name, a hot word): a small text with an optional icon on a rounded background. */
public class TextTagView extends TextView {

    public TextTagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /** Text size in dp and colour. */
    public void setTextStyle(int sizeDp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        setTextColor(color);
    }

    public void setCornerBackground(int color, float[] radii) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radii);
        setBackground(background);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** Shows the icon before the text, and the hot word after it; emphasised puts the hot word first. */
    public void setTagContent(Bitmap icon, String text, String hotText, boolean emphasised) {
        String content = text == null ? "" : text;
        if (!TextUtils.isEmpty(hotText)) {
            content = emphasised ? hotText + " " + content : content + " " + hotText;
        }
        setText(content.trim());
        Drawable drawable = null;
        if (icon != null) {
            drawable = new BitmapDrawable(getResources(), icon);
            int size = (int) getTextSize();
            drawable.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(drawable, null, null, null);
    }
}
