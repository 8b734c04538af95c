package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.ad.model.AdTextSet;
import com.vivo.mobilead.cache.ResourceCache;

/** The close mark of a native card: the picture the ad names for it (from the resource cache), else a plain cross. */
public class CloseIconView extends ImageView {

    public CloseIconView(Context context) {
        super(context);
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDataToView(AdTextSet attr) {
        Bitmap icon = attr == null || TextUtils.isEmpty(attr.getIconUrl()) ? null : ResourceCache.getInstance().getBitmap(attr.getIconUrl());
        if (icon != null) {
            setImageBitmap(icon);
        }
    }
}
