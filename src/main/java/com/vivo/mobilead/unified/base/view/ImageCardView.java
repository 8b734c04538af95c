package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.cache.ResourceCache;

/** The leave-early card with the ad's picture above its title (card type 1); it keeps when the video started. */
public class ImageCardView extends VideoCardView {

    private final String imageUrl;
    private long startTime;

    public ImageCardView(Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    @Override
    protected void addContent(LinearLayout info) {
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : ResourceCache.getInstance().getBitmap(imageUrl);
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            image.setAdjustViewBounds(true);
            info.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(120)));
        }
    }
}
