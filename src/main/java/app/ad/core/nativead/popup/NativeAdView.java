/*
 * Shows one native ad as a view in one of two forms, chosen in initViews from the ad's layout
 * index. Layout types 9, 10 and 11 get a code-built frame holding only the ad's media view and a
 * close button. All other types inflate a layout with title, description, action button and an
 * optional app-info block. Each path stores a builder in the inherited state field; loadAd sizes
 * the view through applyLayout and then either builds that state and renders directly or hands off
 * to the base class. Media is filled later through addChildView, showBitmap and fillMedia, and the
 * bitmap they keep in imageBitmap is recycled by dismiss.
 */
package app.ad.core.nativead.popup;

import ad.manager.AdHost2;
import ad.manager.AdParam;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ad.view.base.BaseAdView;
import app.ui.widget.LayoutUtils;
import app.image.loader.ImageLoader;
import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

public class NativeAdView extends BaseAdView {

    /**
     * Root child added to this view; it holds either the code-built media frame or the inflated
     * layout.
     */
    public ViewGroup contentContainer;

    /**
     * Read from the ad in initViews; it picks the layout path there and the height in applyLayout.
     */
    public int layoutType;

    /**
     * Assigned on both layout paths, so bindClickListeners can always wire it to dismiss.
     */
    public ImageView closeButton;

    /**
     * Title, description and action button are only assigned by inflateLayout and stay null for
     * layout types 9 to 11.
     */
    public TextView titleView;
    public TextView descView;
    public TextView actionButton;

    /**
     * Only found by inflateLayout; setupMediaLayout builds a local frame of the same name and
     * leaves this field unset.
     */
    public RatioFrameLayout mediaContainer;
    /**
     * Bitmap owned by this view: either a copy made in showBitmap or the bitmap loaded in
     * fillMedia. dismiss recycles it.
     */
    public Bitmap imageBitmap;

    /**
     * Pixel height chosen by applyLayout and also applied to this view's layout params.
     */
    public int mediaHeight;
    /**
     * Container passed to addAdInfo once media has been added.
     */
    public LinearLayout actionLayout;

    /**
     * App-info views, assigned only when bindAdInfo finds a non-empty ad name.
     */
    public TextView appNameView;
    public TextView companyView;
    public TextView appVersionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    public NativeAdView(Context context, NativeAdData dto4img) {
        super(context, dto4img);
        // the decoded value is discarded
        TextDecoding.decode(new byte[]{}, 97);
    }

    @Override
    public void initViews() {
        // Must be set before applyLayout runs, since that method switches on it too.
        layoutType = ad.getLayoutIndex();

        // These three types never reach inflateLayout, so titleView and descView stay null for
        // them; applyLayout's cases 9 to 11 do not touch those views.
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            setupMediaLayout();
        } else {
            inflateLayout();
            bindAdInfo();
        }

        childViews.add(this);
        // Runs after either layout path so closeButton and actionButton already exist; each is
        // null-checked because the media path sets no action button.
        bindClickListeners();
    }

    public final void setupMediaLayout() {
        contentContainer = new FrameLayout(getContext());
        // FrameLayout params match the parent in both directions, so the container fills this
        // view.
        addView(contentContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Only the media id is registered here; the inflated path also registers privacy and
        // description ids.
        ads.nativead.view.NativeAdView.Builder state = new ads.nativead.view.NativeAdView.Builder(contentContainer);
        state.setMediaId(R.id.mix_media_layout);
        this.state = state;

        // 18 dp close button; half of its pixel width offsets the media frame so the button
        // overlaps the media's top-left corner. For example, 37 px gives a 18 px margin through
        // integer division.
        int closeWidth = LayoutUtils.dipToPx(getContext(), 18);
        if (adModel.getMediaView() != null) {
            View mediaView = adModel.getMediaView();
            try {
                // An Android view can have only one parent, so the ad's media view is detached
                // from any earlier parent before it is added below; otherwise addView would throw.
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                if (parent != null) {
                    parent.removeView(mediaView);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            FrameLayout mediaContainer = new FrameLayout(getContext());
            mediaContainer.setId(R.id.mix_media_layout);

            // The media frame is 2 dp square, placed at the top-left margin computed from the
            // close button.
            int mediaSize = LayoutUtils.dipToPx(getContext(), 2);
            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(mediaSize, mediaSize);
            mediaParams.gravity = Gravity.LEFT | Gravity.TOP;
            mediaParams.leftMargin = mediaParams.topMargin = closeWidth / 2;
            mediaContainer.addView(mediaView);
            contentContainer.addView(mediaContainer, mediaParams);
        }

        // Added after the media frame, so FrameLayout draws it above the media.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(closeWidth, closeWidth);
        borderParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentContainer.addView(closeButton, borderParams);
    }

    @Override
    public void renderAd(AdHost2 adHost, String adType) {
        super.renderAd(adHost, adType);
        // Media layouts have no action button, so no animation is started for them.
        if (actionButton == null) {
            return;
        }
        // Two properties of the button run 1.0 to 0.8 to 1.0 together. Each cycle lasts 1000 ms
        // because the set's duration is applied to both animators, and both repeat forever.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(actionButton, TextDecoding.decode(new byte[]{}, 49), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(actionButton, TextDecoding.decode(new byte[]{}, 246), new float[]{1.0f, 0.8f, 1.0f});
        ofFloat.setRepeatCount(ObjectAnimator.INFINITE);
        ofFloat2.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(ofFloat).with(ofFloat2);
        // The running set is kept in the inherited pulseAnimator field.
        this.pulseAnimator = animatorSet;
        animatorSet.start();
    }

    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Setting any listener makes the root view clickable, so taps on it are handled here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (actionButton != null) {
            // The action button gets the base class's download handling.
            bindDownloadButton(actionButton);
        }
    }

    @Override
    public String getAdType() {
        return TextDecoding.decode(new byte[]{}, 45);
    }

    @Override
    public void loadAd(AdHost2 adHost) {
        // A view that already has a parent is not loaded again: the attempt is logged, reported as
        // an event, and the method returns.
        if (getParent() != null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 182) + this);
            ad.reportEvent(TextDecoding.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 203), "", "");
            return;
        }

        // applyLayout returns false only for types 9, 10 and 11. For example, type 10 sets an 80
        // dp height and returns false, so the view is marked visible, the stored builder is built
        // and bound, and the ad renders without calling super.loadAd.
        if (!applyLayout()) {
            this.visible = true;
            if (this.state != null) {
                bindState(this.state.build());
            }
            renderAd(adHost, getAdType());
            return;
        }

        super.loadAd(adHost);
    }

    @Override
    public boolean applyLayout() {
        // Height in dp before conversion: type 1 is 80, 2 is 100, 3 is 120, 4 is 150, 9 is 50, 10
        // is 80, 11 keeps 100, and any other type is 50.
        int height = 100;
        boolean laidOut = false;
        switch (layoutType) {
            case 1:
                descView.setLines(2);
                height = 80;
                laidOut = true;
                break;
            case 2:
                descView.setLines(2);
                laidOut = true;
                break;
            case 3:
                descView.setLines(3);
                height = 120;
                laidOut = true;
                break;
            case 4:
                descView.setLines(3);
                height = 150;
                laidOut = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                // Types outside 1 to 4 and 9 to 11 limit both title and description to one line.
                titleView.setLines(1);
                descView.setLines(1);
                height = 50;
                laidOut = true;
                break;
        }

        // The converted height replaces this view's layout params with match-parent width; the
        // return value tells loadAd which path to take.
        mediaHeight = LayoutUtils.dipToPx(getContext(), height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
        this.setLayoutParams(lp);
        return laidOut;
    }

    public final void inflateLayout() {
        // Inflated without a parent and then added, so the match-parent params below decide its
        // size.
        contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mix_native_ad, null);
        addView(contentContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = (TextView) findViewById(R.id.mix_tv_tittle);
        descView = (TextView) findViewById(R.id.mix_tv_desc);
        closeButton = (ImageView) findViewById(R.id.mix_img_close);
        // Moves the close button to the top of its parent's drawing order so other views in the
        // layout do not cover it.
        closeButton.bringToFront();

        actionLayout = (LinearLayout) findViewById(R.id.mix_action_layout);
        mediaContainer = (RatioFrameLayout) findViewById(R.id.mix_media_layout);
        View titleLayout = findViewById(R.id.mix_title_layout);

        ads.nativead.view.NativeAdView.Builder state = new ads.nativead.view.NativeAdView.Builder(contentContainer);
        state.setMediaId(R.id.mix_media_layout);
        state.setPrivacyId(R.id.mix_action_layout);
        this.state = state;

        // The default text is kept only when the ad has no button text of its own.
        String buttonText = TextDecoding.decode(new byte[]{}, 228);
        if (!TextUtils.isEmpty(adModel.getButtonText())) {
            buttonText = adModel.getButtonText();
        }

        if (!TextUtils.isEmpty(adModel.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adModel.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adModel.getDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(adModel.getDesc());
        } else {
            descView.setVisibility(GONE);
        }

        // Runs after the visibility checks above, so an empty title ends up visible with fallback
        // text instead of hidden.
        if (TextUtils.isEmpty(adModel.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 166));
        }

        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // Type 4 uses the second button and a full-width title row. All other types use the first
        // button and a title row that wraps its content. The chosen button's id is registered as
        // the builder's description id.
        if (layoutType == 4) {
            actionButton = (TextView) findViewById(R.id.mix_tv_btn1);
            state.setDescId(R.id.mix_tv_btn1);
            params.width = LayoutParams.MATCH_PARENT;
        } else {
            actionButton = (TextView) findViewById(R.id.mix_tv_btn);
            state.setDescId(R.id.mix_tv_btn);
            params.width = LayoutParams.WRAP_CONTENT;
        }

        actionButton.setVisibility(VISIBLE);
        actionButton.setText(buttonText);
        titleLayout.setLayoutParams(params);

        String adSource = ad.getPlatform();
        // When the ad's platform matches one decoded name, a right-align rule is added to the
        // close button's existing RelativeLayout params.
        if (!TextUtils.isEmpty(adSource) && StringDecoder.decode(new byte[]{}, 119).equals(adSource)) {
            RelativeLayout.LayoutParams borderParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            borderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void bindAdInfo() {
        // Any failure while finding or filling the info views is caught and logged, so ad setup
        // continues without the info block.
        try {
            String adName = this.adModel.getAdName();
            // The info block stays in its inflated visibility unless the ad has a name.
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout adInfoLayout = findViewById(R.id.ad_info_layout);
                appNameView = findViewById(R.id.ad_app_name);
                companyView = findViewById(R.id.ad_company);
                appVersionView = findViewById(R.id.ad_app_version);
                privacyView = findViewById(R.id.ad_privacy);
                permissionView = findViewById(R.id.ad_permission);
                introduceView = findViewById(R.id.ad_introduce);

                adInfoLayout.setVisibility(View.VISIBLE);
                String adCompany = this.adModel.getAdCompany();
                String adVersion = this.adModel.getAdVersion();
                appNameView.setText(adName);
                companyView.setText(adCompany);
                appVersionView.setText(adVersion);
                Logger.debug(TextDecoding.decode(new byte[]{}, 88), TextDecoding.decode(new byte[]{}, 103) + adName + StringDecoder.decode(new byte[]{}, 27) + adCompany + TextDecoding.decode(new byte[]{}, 220) + adVersion);
                privacyView.setText(TextDecoding.decode(new byte[]{}, 18));
                // Each of the three links forwards its click to the ad model with its own action
                // type.
                privacyView.setOnClickListener(view -> onPrivacyClick(view));
                permissionView.setText(TextDecoding.decode(new byte[]{}, 128));
                permissionView.setOnClickListener(view -> onPermissionClick(view));
                introduceView.setText(TextDecoding.decode(new byte[]{}, 76));
                introduceView.setOnClickListener(view -> onIntroduceClick(view));
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 90), TextDecoding.decode(new byte[]{}, 3));
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.info(TextDecoding.decode(new byte[]{}, 0), TextDecoding.decode(new byte[]{}, 244) + th);
        }
    }

    private void onPrivacyClick(View view) {
        this.adModel.onViewClick(AdInfo.AdAction.Type.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        this.adModel.onViewClick(AdInfo.AdAction.Type.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        this.adModel.onViewClick(AdInfo.AdAction.Type.INTRODUCE, view);
    }

    /**
     * Both accessors return the same ad field; the anonymous load listener in fillMedia uses them
     * to read this view's state.
     */
    public static AdParam getAdListener(NativeAdView adView) {
        return adView.ad;
    }

    public static AdParam getHostListener(NativeAdView adView) {
        return adView.ad;
    }

    public static Bitmap getImageBitmap(NativeAdView adView) {
        return adView.imageBitmap;
    }

    /**
     * Stores the bitmap in imageBitmap and returns it; the old value is replaced without being
     * recycled.
     */
    public static Bitmap setImageBitmap(NativeAdView adView, Bitmap imageBitmap) {
        adView.imageBitmap = imageBitmap;
        return imageBitmap;
    }

    @Override
    public void addChildView(View view) {
        // Fixed 1.6 ratio in the same width-to-height form that showBitmap computes from a bitmap.
        mediaContainer.setRatio(1.6f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = LayoutUtils.dipToPx(getContext(), 4);
        params.gravity = Gravity.CENTER;
        Bitmap bigBitmap = this.adModel.getBigBitmap();
        // The background layers from fillMedia are added before the ad's view, so the view is
        // drawn on top of them.
        fillMedia(mediaContainer, bigBitmap);

        mediaContainer.addView(view, params);

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 84));
        addAdInfo(actionLayout);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.mix_media_image);

        // Width divided by height as a float; for example, a 1280 by 720 bitmap gives about 1.78.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaContainer.setRatio(ratio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The RGB_565 mutable copy is what fillMedia draws as the background and what dismiss
        // recycles; the ImageView itself shows the original bitmap.
        imageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMedia(mediaContainer, imageBitmap);

        // Added after fillMedia's layers, so the sharp image sits above the cropped background and
        // mask.
        mediaContainer.addView(imageView, params);

        int childCount = mediaContainer.getChildCount();
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 225) + childCount);
        addAdInfo(actionLayout);
    }

    public final void fillMedia(RatioFrameLayout frameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 178));
            bitmap.getWidth();
            bitmap.getHeight();

            // With a bitmap, two layers fill the frame: the cropped image, then the mask drawable
            // stretched over it.
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView translucentBg = new ImageView(getContext());
            translucentBg.setScaleType(ImageView.ScaleType.FIT_XY);
            translucentBg.setImageResource(R.drawable.media_mask);
            frameLayout.addView(translucentBg, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the first image URL decides whether to load asynchronously or fall
            // back to a plain background color.
            String adImageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(adImageUrl)) {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 120), TextDecoding.decode(new byte[]{}, 99));

                // The placeholder and the mask are added at once, so the mask stays above the
                // image when the image arrives later.
                ImageView translucentBgForImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params1.gravity = Gravity.CENTER;
                frameLayout.addView(translucentBgForImage, params1);

                ImageView translucentBg = new ImageView(getContext());
                translucentBg.setScaleType(ImageView.ScaleType.FIT_XY);
                translucentBg.setImageResource(R.drawable.media_mask);
                frameLayout.addView(translucentBg, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(adImageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onFailure2(String url, String message) {
                        // If the ad field is null when loading fails, the failure is only logged
                        // and the background is left unchanged.
                        AdParam adListener = getHostListener(NativeAdView.this);
                        if (adListener == null) {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 173), TextDecoding.decode(new byte[]{}, 149));
                        } else {
                            Logger.info(TextDecoding.decode(new byte[]{}, 83), TextDecoding.decode(new byte[]{}, 237) + message);
                            frameLayout.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 4)));
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        AdParam adListener = getAdListener(NativeAdView.this);
                        if (adListener == null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 148));
                        } else if (bitmap == null) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 187), TextDecoding.decode(new byte[]{}, 15));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
                        } else {
                            Logger.info(TextDecoding.decode(new byte[]{}, 221), TextDecoding.decode(new byte[]{}, 141));
                            // The loaded bitmap becomes imageBitmap, so dismiss will recycle it
                            // too.
                            setImageBitmap(NativeAdView.this, bitmap);
                            translucentBgForImage.setImageBitmap(getImageBitmap(NativeAdView.this));
                        }
                    }
                });
            } else {
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 227), TextDecoding.decode(new byte[]{}, 156));
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 199)));
            }
        }
        // Logged on every path, including before an async image load finishes.
        Logger.info(StringDecoder.decode(new byte[]{}, 97), TextDecoding.decode(new byte[]{}, 201));
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss. The isRecycled check and the reset to null mean a second
        // dismiss does not recycle the bitmap again.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }
}
