/*
 * Builds a floating ad panel entirely in code and places it at a position and size read from the
 * ad's configuration. initViews must run first: it creates the root, media container and
 * call-to-action row, hands the root to a NativeAdView.Builder, and reads a transparency
 * percentage that sets the view's alpha and decides whether a border is drawn. applyLayout then
 * stacks the container, the call-to-action row, the optional GIF border and a close icon inside
 * the root, and sizes the whole view. showBitmap and addChildView put ad content into the media
 * container.
 */
package ad.popup.view;

import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import ad.view.base.BaseAdView;
import app.ui.widget.LayoutUtils;
import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

import pl.droidsonroids.gif.GifImageView;

public class GifAdView extends BaseAdView {
    /**
     * These three layouts are null until initViews runs, and showBitmap, addChildView and
     * applyLayout use them without checks.
     */
    public FrameLayout rootLayout;

    public RatioFrameLayout adContainer;

    public LinearLayout ctaLayout;

    public GifAdView(@NonNull Context context, @NonNull NativeAdData adModel) {
        super(context, adModel);
    }


    @Override
    public void showBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView that fills the container, so repeated calls stack images
        // instead of replacing the earlier one.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 0x34);
    }

    @Override
    public void addChildView(View contentView) {
        adContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        adContainer = new RatioFrameLayout(getContext());
        ctaLayout = new LinearLayout(getContext());
        ctaLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The ids let the builder find the media container and the call-to-action row inside
        // rootLayout by setMediaId and setPrivacyId.
        rootLayout.setId(R.id.z13);
        adContainer.setId(R.id.nd3);
        ctaLayout.setId(R.id.g7f);
        addView(rootLayout);
        childViews.add(rootLayout);
        NativeAdView.Builder builder = new NativeAdView.Builder(rootLayout);
        builder.setMediaId(R.id.nd3);
        builder.setPrivacyId(R.id.g7f);
        state = builder;
        try {
            // The configured value is read as a percentage, and an empty or null value leaves
            // alpha and showBorder unchanged.
            String value = ad.getValue(TextDecoding.decode(new byte[]{}, 0x76));
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 0xa1), StringDecoder.decode(new byte[]{}, 0xd3) + value);
            if (value != null && !value.isEmpty()) {
                // For example "30" gives 0.3, so the border is hidden and the view is drawn at 30%
                // opacity, while "0" is treated as fully opaque (1.0) and keeps the border.
                float sideTransparent = Float.parseFloat(value) / 100;
                if (sideTransparent == 0) {
                    sideTransparent = 1.0f;
                }
                showBorder = sideTransparent >= 0.5f;
                setAlpha(sideTransparent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, and applyLayout reads it to decide whether to add the GIF border overlay.
     */
    public boolean showBorder = true;

    @Override
    public boolean applyLayout() {

        // Unlike initViews, nothing here catches errors, so a missing or non-numeric value throws
        // NumberFormatException out of applyLayout.
        final int leftMargin = Integer.parseInt(ad.getValue(StringDecoder.decode(new byte[]{}, 0xcb)));
        final int topMargin = Integer.parseInt(ad.getValue(StringDecoder.decode(new byte[]{}, 0x24)));
        final int width = Integer.parseInt(ad.getValue(StringDecoder.decode(new byte[]{}, 0xde)));
        final int height = Integer.parseInt(ad.getValue(TextDecoding.decode(new byte[]{}, 0xad)));
        int borderPadding = LayoutUtils.dp2px(getContext(), 2.0f);
        int closeIconSize = LayoutUtils.dp2px(getContext(), 15.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 6 / 5);
        params.gravity = Gravity.CENTER;
        params.setMargins(borderPadding, borderPadding, borderPadding, borderPadding);
        // FrameLayout draws children in the order they are added, so the media sits at the bottom,
        // then the call-to-action row, then the border, with the close icon last and on top.
        rootLayout.addView(adContainer);
        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ctaLp.gravity = 85;
        rootLayout.addView(ctaLayout, ctaLp);
        addAdInfo(ctaLayout);

        // The border overlay fills the whole root, so with an opacity below 0.5 it is left out.
        if (showBorder) {
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // It is added after the border so it stays visible and receives touches ahead of the
        // overlay.
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(borderPadding, borderPadding, borderPadding, borderPadding);
        rootLayout.addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resizeParentWidth();
            }
        });

        // The ad's outer size and offset come straight from the configured pixel values, and the
        // white background shows behind any content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }
}
