/*
 * Builds a native ad popup view. initViews inflates a root layout with a ratio-sized media
 * container and an ad logo. It also inflates a separate content layout with title, description,
 * call-to-action text and an icon, and registers their ids with a NativeAdView.Builder kept in the
 * inherited state field. showBitmap then fills the media container with a cropped cover, an
 * overlay drawable and a centered foreground image, while addChildView adds another full-size
 * child and loads the icon. dismiss recycles the cover bitmap after the base class has dismissed.
 */
package ad.popup.view;

import ad.manager.AdParam;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import ad.view.base.BaseAdView;
import app.image.loader.ImageLoader;
import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

public class NativeAdView2 extends BaseAdView {
    private static final String logTag = NativeAdView2.class.getSimpleName();
    private ImageView adLogoView;
    private View.OnClickListener clickListener;
    /**
     * Holds either the private copy made in showBitmap or the bitmap delivered by the image
     * loader; dismiss recycles it and sets it to null.
     */
    private Bitmap coverBitmap;
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private RatioFrameLayout mediaContainer;
    private View rootView;

    public NativeAdView2(@NonNull Context context, NativeAdData adModel) {
        super(context, adModel);
    }

    @Override
    public boolean applyLayout() {
        // Reports success without doing any layout work of its own.
        return true;
    }

    // Puts the background image with its overlay into the container, or loads it from the image URL.
    private void setupBackground(RatioFrameLayout ratioFrameLayout, final Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            // With a bitmap, the cropped image fills the container first and the overlay drawable
            // is added second, so the overlay draws on top.
            ImageView createImageView = createImageView(getContext(), bitmap);
            createImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ratioFrameLayout.addView(createImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.qhu);
            ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the ad's first image URL is used. The empty image view and the
            // overlay are added at once, in the same order as the bitmap branch, and the image is
            // filled in only when loading succeeds.
            String imageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView createImageView2 = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                ratioFrameLayout.addView(createImageView2, layoutParams);
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.qhu);
                ratioFrameLayout.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onFailure2(String url, String log) {
                        // When the view no longer has an ad parameter, the callback only logs and
                        // leaves the views alone.
                        if (NativeAdView2.adParamOf(NativeAdView2.this) == null) {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 185), TextDecoding.decode(new byte[]{}, 77));
                            return;
                        }
                        String tag = NativeAdView2.getLogTag();
                        StringBuilder sb = new StringBuilder();
                        sb.append(TextDecoding.decode(new byte[]{}, 156));
                        sb.append(log);
                        Logger.info(tag, sb.toString());
                        // A failed load leaves the container showing a solid background color
                        // instead of an image.
                        ratioFrameLayout.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 226)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (NativeAdView2.getAdParam(NativeAdView2.this) == null) {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 131), TextDecoding.decode(new byte[]{}, 143));
                            return;
                        }
                        // A success callback carrying a null bitmap is handled like a failure and
                        // also falls back to a solid color.
                        if (loadedBitmap == null) {
                            Logger.info(NativeAdView2.getLogTag(), TextDecoding.decode(new byte[]{}, 142));
                            ratioFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 13)));
                            return;
                        }
                        Logger.info(NativeAdView2.getLogTag(), StringDecoder.decode(new byte[]{}, 171));
                        // The loaded bitmap becomes the cover, so dismiss will recycle it as well.
                        NativeAdView2.setCoverBitmap(NativeAdView2.this, loadedBitmap);
                        createImageView2.setImageBitmap(NativeAdView2.getCoverBitmap(NativeAdView2.this));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, the container only gets a solid color.
                ratioFrameLayout.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 107)));
            }
        }
        Logger.info(logTag, TextDecoding.decode(new byte[]{}, 244));
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // The same bitmap serves as the centered foreground image and as the icon. iconView is
        // assigned in initViews, so that must run before this method.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.o4o);
        this.iconView.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small images keep their own pixel size instead of being stretched. For example, a 120 by
        // 200 bitmap has width 120 < 150, so the params become 120 by 200, centered. A 300 by 300
        // bitmap stays match-parent, and FIT_CENTER scales it.
        if (((float) width) < 150.0f || ((float) height) < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // The cover is a new mutable RGB_565 copy owned by this view, so recycling it in dismiss
        // leaves the caller's bitmap untouched.
        this.coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background and overlay are added before the foreground image, so the foreground
        // draws above both.
        setupBackground(this.mediaContainer, this.coverBitmap);
        this.mediaContainer.addView(imageView, layoutParams);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 60);
    }

    @Override
    public void addChildView(View view) {
        // The child fills the whole media container. The icon is fetched from its URL only when
        // one is present; otherwise iconView keeps whatever it already shows.
        this.mediaContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(this.adModel.getIconUrl())) {
            Glide.with(view.getContext()).load(this.adModel.getIconUrl()).into(this.iconView);
        }
    }

    @Override
    public void dismiss() {
        // Reads the ad id before calling the base dismiss, so this.ad must be non-null at this
        // point.
        Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 255) + this.ad.getAdId());
        super.dismiss();
        // The isRecycled check avoids recycling twice. Clearing the field lets a repeated dismiss
        // skip this block.
        if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
            this.coverBitmap.recycle();
            this.coverBitmap = null;
        }
    }

    public RelativeLayout getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public void initViews() {
        this.rootView = View.inflate(getContext(), R.layout.fij, null);
        // The builder wraps the root view and receives the ids of the media, title, description
        // and call-to-action views below.
        this.state = new NativeAdView.Builder(this.rootView);
        this.state.setMediaId(R.id.ygi);
        this.mediaContainer = (RatioFrameLayout) this.rootView.findViewById(R.id.ygi);
        this.adLogoView = (ImageView) this.rootView.findViewById(R.id.ad_logo);
        // The content layout is inflated on its own and is not attached to this view here. Callers
        // reach it through getContentLayout.
        this.contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.gb, null);
        TextView titleView = (TextView) this.contentLayout.findViewById(R.id.tv_tittle);
        this.iconView = (ImageView) this.contentLayout.findViewById(R.id.pf5);
        this.state.setTitleId(R.id.tv_tittle);
        TextView descView = (TextView) this.contentLayout.findViewById(R.id.tv_desc);
        this.state.setDescId(R.id.tv_desc);
        TextView ctaView = (TextView) this.contentLayout.findViewById(R.id.tv_btn);
        this.state.setCtaId(R.id.tv_btn);
        this.state.setMediaId(R.id.ygi);
        titleView.setText(this.adModel.getTitle());
        descView.setText(this.adModel.getDesc());
        ctaView.setText(this.adModel.getButtonText());
        // The three text views are collected in the inherited childViews list after their text is
        // set from the ad model.
        this.childViews.add(titleView);
        this.childViews.add(descView);
        this.childViews.add(ctaView);
        // The ad logo is set only when the model supplies one; otherwise the layout's default
        // image stays.
        if (this.adModel.getAdLogo() != null) {
            this.adLogoView.setImageBitmap(this.adModel.getAdLogo());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(this.rootView, layoutParams);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * These static accessors let the anonymous load listener read and write the cover bitmap and
     * the ad parameter. getAdParam and adParamOf return the same field.
     */
    public static Bitmap getCoverBitmap(NativeAdView2 nativeAdView2) {
        return nativeAdView2.coverBitmap;
    }

    public static Bitmap setCoverBitmap(NativeAdView2 nativeAdView2, Bitmap bitmap) {
        nativeAdView2.coverBitmap = bitmap;
        return bitmap;
    }

    public static AdParam getAdParam(NativeAdView2 nativeAdView2) {
        return nativeAdView2.ad;
    }

    public static AdParam adParamOf(NativeAdView2 nativeAdView2) {
        return nativeAdView2.ad;
    }
}
