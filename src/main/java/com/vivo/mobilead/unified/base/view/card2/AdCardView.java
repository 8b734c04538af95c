/*
 * Builds an ad card and wraps it in an animated layout. The card holds video or a cover image with
 * a badge and a close button, then text, an optional app title row, an action button and an
 * optional app info row. The wrapper is a RevealView when adType is 52 and a TiltView otherwise.
 * initDimens drives construction and starts the cover load, and onCoverLoaded later fills the
 * cover and adds a blurred backdrop before reporting the material as loaded. Exposure reporting is
 * held back until the wrapper's animation ends or animation is switched off through
 * setAnimationEnable, since both of these set animationFinished.
 */
package com.vivo.mobilead.unified.base.view.card2;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TextTagView;
import com.vivo.mobilead.unified.base.AdParams;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.click.ClickJumpAdView;
import com.vivo.mobilead.unified.base.view.click.GuardedClickView;
import com.vivo.mobilead.unified.base.view.info.AdBottomBar;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdHybridHelper;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapBlurUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;

public class AdCardView extends AdBottomBar {

    /**
     * Read only by initDimens: 52 selects the reveal wrapper, and any other value, including the
     * default 0, selects the tilt wrapper.
     */
    private int adType;
    /**
     * Gate for notifyExposure. It becomes true when the wrapper's animation ends or when
     * setAnimationEnable(false) is called.
     */
    private boolean animationFinished;
    /**
     * Holds the card content; it is null until initDimens runs, which is why setAnimationEnable
     * checks it.
     */
    private AnimatedLayout animatedView;
    /**
     * Set only in the image branch of buildContent, so it stays null for video material and
     * onCoverLoaded then skips the cover bitmap.
     */
    private ImageView coverView;

    /**
     * adType is assigned only after the chained constructors, including the superclass one, have
     * returned, so code run inside the superclass constructor would still see 0.
     */
    public AdCardView(@NonNull Context context, int adType) {
        this(context, null);
        this.adType = adType;
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDimens(AdModel adModel, AdParams adParams) {
        super.initDimens(adModel, adParams);
        // An empty string is passed on when no params are given, so bindAppInfo gets a non-null
        // value.
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();

        setBackgroundColor(AdDisplayUtils.getBackgroundColor(adModel));
        if (AdTypeChecker.isAppAd(adModel)) {
            bindAppInfo(container, adModel, sourceAppend);
        }
        LinearLayout content = buildContent();
        // Reveal style: the content gets its own background and sits inside RevealView with 32.67
        // dp side padding and 48 dp top and bottom padding, both multiplied by density.
        if (adType == 52) {
            content.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 157)));
            animatedView = new RevealView(getContext());
            int h = LayoutUtils.dip2px(getContext(), 32.67f * density);
            int v = LayoutUtils.dip2px(getContext(), 48 * density);
            animatedView.setPadding(h, v, h, v);
            animatedView.addView(content);
        } else {
            // Tilt style: TiltView sizes its two page images from density, and addPageView places
            // the content inside the lower page frame.
            animatedView = new TiltView(getContext(), density);
            content.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 0)));
            animatedView.addPageView(content);
        }

        // Clears any padding set by the superclass so the wrapper uses the full card area.
        setPadding(0, 0, 0, 0);
        // The listener is stored before any animation plays. On end it opens the exposure gate and
        // calls notifyExposure again, because earlier calls returned without effect while the gate
        // was closed.
        animatedView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished = true;
                notifyExposure();
            }
        });
        container.addView(animatedView);
        loadCover(AdUtils.getCoverUrl(adModel));
    }

    /**
     * Builds the vertical content column at the material container width. It stores the clickable
     * container, the video or cover view and adInfo in inherited fields that other methods read
     * later.
     */
    private LinearLayout buildContent() {
        int defaultMarginSize = LayoutUtils.dip2px(getContext(), 12 * density);
        LinearLayout content = new LinearLayout(getContext());
        content.setLayoutParams(new FrameLayout.LayoutParams(getMaterialContainerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOrientation(LinearLayout.VERTICAL);
        // Material type 4 gets a video player inside the clickable container; anything else gets a
        // cover image that onCoverLoaded fills once the bitmap arrives.
        if (AdUtils.getMaterialType(adModel) == 4) {
            containerStyle = 0;
            clickableContainer = createContainer();

            videoView = createVideoView();
            // Left null when adParams is null and handed to bindData unchanged.
            Boolean audioFocus = null;
            if (adParams != null) {
                audioFocus = adParams.getAudioFocus();
            }
            videoView.bindData(adModel, adParams == null ? "" : adParams.getSourceAppend(), TextDecoding.decode(new byte[]{}, 127), audioFocus);
            clickableContainer.addView(videoView, new LinearLayout.LayoutParams(videoView.getLayoutParams()));

            clickableContainer.setOnADWidgetClickListener(adWidgetClickListener);
            bindAdClick(videoView, adModel);
        } else {
            containerStyle = 0;
            clickableContainer = createImageContainer();

            this.coverView = createCoverImage();
            clickableContainer.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            clickableContainer.setOnADWidgetClickListener(adWidgetClickListener);
            bindAdClick(clickableContainer, adModel);
        }
        // The material area has a fixed size of 268 by 214.33 dp times density, independent of the
        // media's own dimensions.
        content.addView(clickableContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        bindMaterial(adModel);

        // The badge and close button are overlaid on the material. The badge sits 12 dp times
        // density from the top and left, and the close button is aligned right with the same top
        // and right margin.
        RelativeLayout.LayoutParams badgerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badgerLP.topMargin = defaultMarginSize;
        badgerLP.leftMargin = defaultMarginSize;
        clickableContainer.addView(buildDefaultAdBar(adModel, adParams), badgerLP);

        int closeViewSize = LayoutUtils.dp2px(getContext(), 24 * density);
        RelativeLayout.LayoutParams closeViewLP = new RelativeLayout.LayoutParams(closeViewSize, closeViewSize);
        closeViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewLP.setMargins(0, defaultMarginSize, defaultMarginSize, 0);
        clickableContainer.addView(createCloseButton(), closeViewLP);

        TextView adTextCover = createTextView(2, adModel);
        LinearLayout.LayoutParams adInfoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adInfoParams.setMargins(defaultMarginSize, defaultMarginSize, defaultMarginSize, 0);
        content.addView(adTextCover, adInfoParams);

        if (AdTypeChecker.isAppAd(adModel)) {
            LinearLayout titleView = createTitleRow();
            LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(getContext(), 24 * density));
            titleLP.topMargin = defaultMarginSize;
            titleLP.leftMargin = defaultMarginSize;
            titleLP.rightMargin = defaultMarginSize;
            content.addView(titleView, titleLP);
        }

        // The action button is 244 by 48 dp times density, centred horizontally, with a 28.67 dp
        // gap above it.
        adInfo = new GuardedClickView(getContext());
        adInfo.applyDefaultStyle();
        adInfo.setText(adModel);
        adInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * density);
        adInfo.setOnAWClickListener(adWidgetClickListener);

        int buttonWidth = LayoutUtils.dip2px(getContext(), 244 * density);
        int buttonHeight = LayoutUtils.dip2px(getContext(), 48 * density);
        adInfo.setWidth(buttonWidth);
        adInfo.setHeight(buttonHeight);
        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonLP.topMargin = LayoutUtils.dip2px(getContext(), 28.67f * density);
        buttonLP.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(adInfo, buttonLP);

        // When the app info row is shown, it provides the space below the button. Otherwise the
        // button gets a 28 dp bottom margin, and because buttonLP is the params object already
        // attached to adInfo, setting it after addView still applies at the next layout.
        if (AdInfoHelper.canShowAppInfo(context, content, adModel)) {
            LinearLayout.LayoutParams extraInfoLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dip2px(getContext(), 20.67f * density));
            extraInfoLP.topMargin = LayoutUtils.dip2px(getContext(), 8f * density);
            extraInfoLP.gravity = Gravity.CENTER_HORIZONTAL;
            extraInfoView = AdInfoHelper.addAppInfoView(context, content, extraInfoLP, adModel, (int) (12 * density), extraInfoView, adWidgetClickListener);
        } else {
            buttonLP.bottomMargin = LayoutUtils.dip2px(getContext(), 28 * density);
        }

        AdHybridHelper.setTextForType(context, 5, adModel, adInfo);
        return content;
    }

    /**
     * Builds the close control at the 24 dp size buildContent gives it, with an 8 dp icon centred
     * inside, and forwards its clicks to the inherited clickListener.
     */
    private RelativeLayout createCloseButton() {
        int closeBtnSize = LayoutUtils.dip2px(getContext(), 8 * density);
        closeButton = new RelativeLayout(getContext());
        closeButton.setContentDescription(StringDecoder.decode(new byte[]{}, 13));

        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setImageDrawable(DrawableUtils.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 160)));
        RelativeLayout.LayoutParams closeIconLP = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
        closeIconLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        closeButton.addView(closeIcon, closeIconLP);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
            }
        });
        // The eight radii are one x and y pair per corner. A 12 dp radius on the 24 dp box turns
        // the background into a full circle.
        float cornerRadius = LayoutUtils.dip2px(getContext(), 12 * density);
        float[] radiusArray = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        GradientDrawable closeBg = new GradientDrawable();
        closeBg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 128)));
        closeBg.setCornerRadii(radiusArray);
        closeButton.setBackground(closeBg);
        return closeButton;
    }

    /**
     * Builds the app row: a 24 dp icon loaded from the ad's icon URL, followed 8 dp to the right
     * by a single-line title that is cut with an ellipsis at its end.
     */
    private LinearLayout createTitleRow() {
        int actionButtonIconSize = LayoutUtils.dip2px(getContext(), 24 * density);

        LinearLayout titleRow = new LinearLayout(getContext());
        ClickJumpAdView actionButtonIcon = new ClickJumpAdView(getContext(), LayoutUtils.dip2px(getContext(), 4 * density));
        actionButtonIcon.setOnADWidgetClickListener(adWidgetClickListener);
        titleRow.addView(actionButtonIcon, actionButtonIconSize, actionButtonIconSize);
        loadImageInto(actionButtonIcon, AdUtils.getIconUrl(adModel));

        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 106)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * density);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setText(AdUtils.getAppName(adModel));
        titleView.setText(adModel.getDisplayConfig().getTitle());

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = LayoutUtils.dip2px(getContext(), 8 * density);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleRow.addView(titleView, titleParams);
        return titleRow;
    }

    @Override
    public GradientDrawable createBackground(float[] corners) {
        GradientDrawable background = super.createBackground(corners);
        background.setColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 211)));
        return background;
    }

    @Override
    public int getMaterialContainerHeight() {
        return LayoutUtils.dip2px(getContext(), 214.33f * density);
    }

    @Override
    public int getMaterialContainerWidth() {
        return LayoutUtils.dip2px(getContext(), 268f * density);
    }

    @Override
    public TextTagView createLabelView(Context context) {
        TextTagView labelView = new TextTagView(context);
        int pL = LayoutUtils.dip2px(getContext(), 4f);
        int pV = LayoutUtils.dip2px(getContext(), 2f);
        labelView.setPadding(pL, pV, pL, pV);
        labelView.setTextStyle(10, -1);
        return labelView;
    }

    @Override
    public void onCoverLoaded(String url, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            notifyMaterialLoaded(AdUtils.getMaterialType(adModel) == 4);
            return;
        }
        // The background image is filled only together with coverView, so neither is touched for
        // video material.
        if (coverView != null) {
            coverView.setImageBitmap(bitmap);
            if (bgImageView != null) {
                bgImageView.setImageBitmap(bitmap);
            }
        }
        // The blur runs on a centre crop one third of the container size; for example, 804 by 643
        // px gives a 268 by 214 px source. Success and failure both report the material as loaded.
        BitmapBlurUtils.blurAsync(BitmapBlurUtils.centerCrop(bitmap, getMaterialContainerWidth() / 3, getMaterialContainerHeight() / 3),
                3f, 50,
                new BitmapBlurUtils.BlurCallback() {
                    @Override
                    public void onResult(Bitmap blurBitmap) {
                        if (clickableContainer != null) {
                            ImageView blurMaterialView = new ImageView(getContext());
                            blurMaterialView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            blurMaterialView.setImageBitmap(blurBitmap);
                            // Index 0 places the blurred image beneath the cover, badge and close
                            // button that are already in the container.
                            clickableContainer.addView(blurMaterialView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        notifyMaterialLoaded(true);
                    }

                    @Override
                    public void onError() {
                        notifyMaterialLoaded(true);
                    }
                });
    }

    @Override
    public int[] getMinSize() {
        return new int[]{240, 377};
    }

    @Override
    public void notifyExposure() {
        if (!animationFinished) {
            return;
        }
        super.notifyExposure();
    }

    /**
     * false makes the wrapper jump to its final state and opens the exposure gate, while true
     * closes the gate until an animation ends. The wrapper is updated before the gate changes.
     */
    public void setAnimationEnable(boolean enable) {
        if (animatedView != null) {
            animatedView.setAnimationEnable(enable);
        }
        animationFinished = !enable;
    }


}
