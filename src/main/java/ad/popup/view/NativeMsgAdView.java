/*
 * Shows a wide GIF banner ad inflated from a layout, whose height depends on the ad's layout index
 * and whose width is always six times that height. initViews inflates the layout, finds the media
 * container, close button, call-to-action row and GIF view, and registers them with a
 * NativeAdView.Builder. applyLayout sizes the view and the GIF and widens a looked-up parent
 * layout when the banner is wider than it, saving the parent's old width in imageWidth. The close
 * button calls resizeParentWidth, which puts the saved width back before the base class handles
 * closing.
 */
package ad.popup.view;

import ad.manager.AdManager;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import ad.view.base.BaseAdView;
import app.ui.widget.LayoutUtils;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

public class NativeMsgAdView extends BaseAdView {

    public RatioFrameLayout adContainer;

    /**
     * Holds the parent layout's width from before applyLayout widened it, not the image's own
     * width, and stays 0 when no widening happened.
     */
    public int imageWidth;

    /**
     * 图片关闭按钮
     */
    public ImageView closeView;

    public ImageView gifImageView;

    public View rootView;

    @Override
    public void initViews() {
        // Every id looked up below must exist in this layout, because the results are cast and
        // used without null checks.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ckm, null);
        addView(rootView);

        adContainer = (RatioFrameLayout) rootView.findViewById(R.id.nd3);
        closeView = (ImageView) rootView.findViewById(R.id.close_view);
        LinearLayout ctaLayout = (LinearLayout) rootView.findViewById(R.id.g7f);
        gifImageView = (ImageView) rootView.findViewById(R.id.yt5);

        NativeAdView.Builder builder = new NativeAdView.Builder(rootView);
        builder.setMediaId(R.id.nd3);
        builder.setPrivacyId(R.id.g7f);
        state = builder;
        // Fixes the media container's ratio at 1.6 for the ad content placed inside it.
        adContainer.setRatio(1.6f);
        adContainer.setMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifImageView);
        addAdInfo(ctaLayout);

        childViews.add(rootView);
        childViews.add(adContainer);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resizeParentWidth();
            }
        });
    }

    public NativeMsgAdView(@NonNull Context context, NativeAdData adModel) {
        super(context, adModel);
    }


    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The width wraps the bitmap, unlike addChildView, whose content fills the container.
        adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdType() {
        return TextDecoding.decode(new byte[]{}, 63);
    }

    @Override
    public void addChildView(View contentView) {
        adContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean applyLayout() {
        // Layout index 7 gives an 80dp banner and 8 gives 100dp, and any other index keeps 50dp,
        // while both special cases make the close button a fifth or a quarter of that height (20dp
        // either way).
        final int style = ad.getLayoutIndex();
        int closeIconSize = LayoutUtils.dp2px(getContext(), 50.0f);
        int height = 0;
        ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
        switch (style) {
            case 7:
                closeIconSize = LayoutUtils.dp2px(getContext(), 80.0f);
                layoutParams.height = closeIconSize / 4;
                closeView.setLayoutParams(layoutParams);
                break;
            case 8:
                closeIconSize = LayoutUtils.dp2px(getContext(), 100.0f);
                layoutParams.height = closeIconSize / 5;
                closeView.setLayoutParams(layoutParams);
                break;
        }
        // closeIconSize is used as the banner height, so for example index 7 at density 2.0 gives
        // 160px high and 960px wide.
        height = closeIconSize;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(height * 6, height);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(p);


        //设置GIF图片大小
        layoutParams = gifImageView.getLayoutParams();
        layoutParams.width = height * 6;
        layoutParams.height = height;
        gifImageView.setLayoutParams(layoutParams);

        //给弹窗设置宽度
        ViewGroup nativeParentView = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 0x7f));

        if (nativeParentView != null) {
            layoutParams = nativeParentView.getLayoutParams();
            int oldWidth = layoutParams.width;
            // With the numbers above and a parent 720px wide, 720 is saved and the parent grows to
            // 960px, but a MATCH_PARENT or WRAP_CONTENT width is negative, so a negative value is
            // saved and resizeParentWidth skips the restore.
            if (height * 6 > oldWidth) {
                imageWidth = oldWidth;
                layoutParams.width = height * 6;
                nativeParentView.setLayoutParams(layoutParams);
            }
        }
        return true;
    }

    @Override
    public void resizeParentWidth() {
        // Restores the width saved by applyLayout only when one was recorded, and the base
        // resizeParentWidth always runs afterwards.
        ViewGroup parent = AdManager.getInstance().findLayout(TextDecoding.decode(new byte[]{}, 0));
        if (parent != null && imageWidth > 0) {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            layoutParams.width = imageWidth;
            parent.setLayoutParams(layoutParams);
        }
        super.resizeParentWidth();
    }
}
