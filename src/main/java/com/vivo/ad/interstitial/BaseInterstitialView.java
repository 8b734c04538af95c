/*
 * Builds the shared frame of an interstitial ad. A root RelativeLayout holds a centred vertical
 * content column, and may also hold a three-option feedback strip beside the column and a looping
 * animated background. The column has a close control at the top, subclass-built content in the
 * middle and an info button at the bottom. The constructor runs every setup step in a fixed order,
 * calling the subclass hooks initContentView and initAdContent before the background and dislike
 * view are added. The close container and the info button share one click listener that forwards
 * to closeListener. After attaching, a pre-draw listener reports the anchor view's screen
 * rectangle once to showListener.
 */
package com.vivo.ad.interstitial;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.DislikeView;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.SplashDownloadConfig;
import com.vivo.ad.view.AnimatedImageView;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.PlainAdView;
import com.vivo.mobilead.unified.base.view.click.TouchClickListenerView;
import com.vivo.mobilead.util.AdHybridHelper;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.ColorUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.LogUtil;

public abstract class BaseInterstitialView extends FrameLayout {
    private Button closeButton;
    public Button infoButton;
    public LinearLayout contentLayout;
    public TextView adLabelView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView appNameView;
    public TextView ctaView;
    public DislikeView dislikeView;
    public TextView tipView;
    public AdModel adModel;
    public int adIndex;
    public RelativeLayout rootLayout;
    /**
     * Set to 0, 1 or 2 by the first, second or third feedback option just before the feedback
     * dialog opens, which reads it in FeedbackDialog.show.
     */
    public int feedbackType;

    private LinearLayout feedbackLayout;

    private AnimatedImageView animationView;
    public TouchClickListenerView anchorView;
    public OnCloseListener closeListener;
    public OnLocationListener showListener;
    private FrameLayout closeContainer;
    public ClickCallback widgetClickListener;
    public String positionId;
    /**
     * Only 0 and 1 are handled by updateLayoutStyle; any other value leaves visibility and margins
     * untouched there. No style is applied until setInterstitialStyle is called.
     */
    private int interstitialStyle = 0;
    /**
     * 反馈按钮距离上方的距离，单位dp
     */
    private float portraitTopMargin = 20;
    /**
     * 横屏样式下反馈按钮距离上方的距离，单位dp
     */
    private float landscapeTopMargin = 45;
    public AdReporter adReporter;

    /**
     * Shared by closeContainer and infoButton; the null check makes taps before setOnCloseListener
     * do nothing.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    };

    public abstract void initContentView();

    public abstract void initAdContent();

    /**
     * The abstract hooks run from this super constructor, so subclass field initializers have not
     * yet executed when initContentView and initAdContent are called.
     */
    public BaseInterstitialView(Context context, AdModel adModel, AdDeepLink adDeepLink, InterstitialBridge bridge, String positionId,
                                ClickCallback listener, AdReporter adReporter,
                                int adIndex) {
        super(context);
        this.adIndex = adIndex;
        this.adReporter = adReporter;
        this.adModel = adModel;
        this.positionId = positionId;
        this.widgetClickListener = listener;

        // Must come first: rootLayout and contentLayout are created here, and the background and
        // dislike steps below write into the view tree it builds.
        initViews();
        initAdContent();
        initBackgroundAnimation();
        // Adds the dislike view to anchorView, which this class never assigns, so it relies on the
        // subclass hooks called earlier in this constructor.
        showDislikeDialog(adModel, context);
        AdHybridHelper.openHybridAd(context, adModel);
    }

    /**
     * Adds a looping, centre-cropped animation filling the root layout. This happens only when the
     * ad's splash-download config is enabled and its icon key is non-empty and already in
     * ResourceCache; otherwise animationView stays null.
     */
    private void initBackgroundAnimation() {
        if (adModel == null || adModel.getAdParams() == null || adModel.getAdParams().getSplashDownload() == null) {
            return;
        }

        SplashDownloadConfig config = adModel.getAdParams().getSplashDownload();
        if (config == null) {
            return;
        }
        if (!config.isEnabled() || TextUtils.isEmpty(config.getIcon()) || !ResourceCache.getInstance().containsImage(config.getIcon())) {
            return;
        }

        animationView = new AnimatedImageView(getContext());
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animationView.loop(true);
        // If loading the cached file throws, the field is reset and nothing is added, so
        // isAnimationReady returns false.
        try {
            animationView.setAnimation(ResourceCache.getInstance().getImagePath(getContext(), config.getIcon()), config.getIcon());
        } catch (Exception e) {
            LogUtil.logException(e);
            animationView = null;
            return;
        }
        // On a failed composition load this undoes the setup below: it removes the view, clears
        // the background colour, drops the widget click callback and makes the root non-clickable.
        animationView.setOnCompositionLoadedListener(new AnimatedImageView.OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(boolean success) {
                if (!success && rootLayout != null) {
                    rootLayout.removeView(animationView);
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                    if (rootLayout instanceof AdWidgetClickable) {
                        ((AdWidgetClickable) rootLayout).setOnADWidgetClickListener(null);
                    }
                    rootLayout.setClickable(false);
                    animationView = null;
                }
            }
        });
        // The -1 sizes are MATCH_PARENT for width and height.
        rootLayout.addView(animationView, -1, -1);
        // The background colour comes from the config's label string through ColorUtils.
        rootLayout.setBackgroundColor(ColorUtils.parseColor(config.getLabel()));
        // The click callback is attached only when the root view implements AdWidgetClickable, as
        // the default PlainAdView may.
        if (rootLayout instanceof AdWidgetClickable) {
            ((AdWidgetClickable) rootLayout).setOnADWidgetClickListener(widgetClickListener);
        }
    }

    /**
     * Places the feedback strip 16dp wide, left of the content column and top-aligned with it. The
     * offset is 10dp when orientation is 2 (landscape) and 20dp otherwise; updateLayoutStyle later
     * overwrites it through setFeedbackTopMargin.
     */
    private RelativeLayout.LayoutParams getPrivacyPolicyParams() {
        int topMargin;
        if (2 == LayoutUtils.getOrientation(getContext())) {
            topMargin = LayoutUtils.dp2px(getContext(), 10);
        } else {
            topMargin = LayoutUtils.dp2px(getContext(), 20);
        }

        RelativeLayout.LayoutParams privacyParams =
                new RelativeLayout.LayoutParams(LayoutUtils.dp2px(getContext(), 16),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        privacyParams.topMargin = topMargin;
        privacyParams.addRule(RelativeLayout.ALIGN_TOP, contentLayout.getId());
        privacyParams.addRule(RelativeLayout.LEFT_OF, contentLayout.getId());
        return privacyParams;
    }

    private View createFeedbackLayout() {
        feedbackLayout = new LinearLayout(getContext());
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        feedbackLayout.setId(IdUtils.generateViewId());
        float cornerSizes = LayoutUtils.dp2px(getContext(), 3);
        // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the left corners are rounded by 3dp.
        float[] corners = new float[]{cornerSizes, cornerSizes, 0f, 0f, 0f, 0f, cornerSizes, cornerSizes};
        int padding = LayoutUtils.dp2px(getContext(), 3);

        TextView firstOptionView = new TextView(getContext());
        // Each option's text, text colour and background colour come from StringDecoder.
        firstOptionView.setText(StringDecoder.decode(new byte[]{}, 4));
        firstOptionView.setId(IdUtils.generateViewId());
        firstOptionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 248)));
        firstOptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        firstOptionView.setPadding(padding, padding, padding, padding);
        Drawable firstOptionBackground =
                createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 180)), corners);
        firstOptionView.setBackground(firstOptionBackground);
        LinearLayout.LayoutParams firstOptionParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView secondOptionView = new TextView(getContext());
        secondOptionView.setText(StringDecoder.decode(new byte[]{}, 54));
        secondOptionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 219)));
        secondOptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        secondOptionView.setPadding(padding, padding, padding, padding);
        Drawable secondOptionBackground =
                createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 229)), corners);
        secondOptionView.setBackground(secondOptionBackground);
        LinearLayout.LayoutParams secondOptionParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 4dp gap separates each option from the one above it.
        secondOptionParams.topMargin = LayoutUtils.dp2px(getContext(), 4);


        TextView thirdOptionView = new TextView(getContext());
        thirdOptionView.setText(StringDecoder.decode(new byte[]{}, 165));
        thirdOptionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 61)));
        thirdOptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        thirdOptionView.setPadding(padding, padding, padding, padding);
        Drawable thirdOptionBackground =
                createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 210)), corners);
        thirdOptionView.setBackground(thirdOptionBackground);
        LinearLayout.LayoutParams thirdOptionParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        thirdOptionParams.topMargin = LayoutUtils.dp2px(getContext(), 4);

        feedbackLayout.addView(firstOptionView, firstOptionParams);
        feedbackLayout.addView(secondOptionView, secondOptionParams);
        feedbackLayout.addView(thirdOptionView, thirdOptionParams);

        // Each option records its index (first 0, second 1, third 2), reports the ad status, then
        // opens a new feedback dialog using that index.
        secondOptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 1;
                AdReportUtils.reportAdStatus(adModel, positionId);
                showFeedbackDialog();
            }
        });
        firstOptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 0;
                AdReportUtils.reportAdStatus(adModel, positionId);
                showFeedbackDialog();
            }
        });
        thirdOptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackType = 2;
                AdReportUtils.reportAdStatus(adModel, positionId);
                showFeedbackDialog();
            }
        });
        // Also kept in the feedbackLayout field so setFeedbackTopMargin can move it later.
        return feedbackLayout;
    }

    /**
     * The content column is added before the feedback strip because the strip's layout rules refer
     * to the column's id. The close control is added before initContentView and the info button
     * after it, so they end up first and last in the column.
     */
    private void initViews() {
        rootLayout = createRootLayout();

        // The column width comes from getRootWidth, 266.67dp by default, and it is centred in the
        // root.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(getRootWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setId(IdUtils.generateViewId());
        rootLayout.addView(contentLayout, contentParams);

        // Uses the same condition as setFeedbackTopMargin, so the strip exists only when margins
        // can be applied to it.
        if (AdTypeChecker.shouldShowFeedback(adModel)) {
            View privacyLayout = createFeedbackLayout();
            rootLayout.addView(privacyLayout, getPrivacyPolicyParams());
        }
        addView(rootLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initCloseButton();
        initContentView();
        initInfoButton();
    }

    /**
     * Overridable root factory; the default is a PlainAdView.
     */
    public RelativeLayout createRootLayout() {
        return new PlainAdView(getContext());
    }

    public int getRootWidth() {
        return LayoutUtils.dp2px(getContext(), 266.67f);
    }

    /**
     * A 15.33dp close icon sits right-aligned and vertically centred in a 25dp container at the
     * top right of the column.
     */
    public void initCloseButton() {
        FrameLayout.LayoutParams closeParams =
                new FrameLayout.LayoutParams(
                        LayoutUtils.dp2px(getContext(), 15.33f),
                        LayoutUtils.dp2px(getContext(), 15.33f));
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButton = new Button(getContext());
        // The button itself is not clickable, so taps land on the container, which holds the
        // listener and gives the 25dp hit area.
        closeButton.setClickable(false);
        closeButton.setBackgroundDrawable(DrawableUtils.getAssetDrawable(
                getContext(), StringDecoder.decode(new byte[]{}, 164)));
        closeButton.setLayoutParams(closeParams);

        LinearLayout.LayoutParams closeContainerParams = new LinearLayout.LayoutParams(
                LayoutUtils.dp2px(getContext(), 25), LayoutUtils.dp2px(getContext(), 25));
        closeContainerParams.gravity = Gravity.RIGHT;

        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(closeContainerParams);
        closeContainer.addView(closeButton);
        contentLayout.addView(closeContainer);
        closeContainer.setOnClickListener(closeClickListener);
    }

    /**
     * A 33dp square button, centred 27dp below the content above it; it uses the same listener as
     * the close container, so tapping it also calls onClose.
     */
    public void initInfoButton() {
        infoButton = new Button(getContext());
        infoButton.setBackgroundDrawable(DrawableUtils.getAssetDrawable(
                getContext(), StringDecoder.decode(new byte[]{}, 51)));

        int width = LayoutUtils.dp2px(getContext(), 33f);
        int height = width;

        LinearLayout.LayoutParams infoBtnParam = new LinearLayout.LayoutParams(width, height);
        infoBtnParam.topMargin = LayoutUtils.dp2px(getContext(), 27f);
        infoBtnParam.gravity = Gravity.CENTER_HORIZONTAL;

        infoButton.setLayoutParams(infoBtnParam);
        contentLayout.addView(infoButton);
        infoButton.setOnClickListener(closeClickListener);
    }


    /**
     * 创建或刷新不感兴趣视图，并监听其弹窗的显示和关闭
     *
     * @param adModel
     * @param context
     */
    public void showDislikeDialog(AdModel adModel, Context context) {
        // A fresh builder carries the show and dismiss hooks on every call. The first call builds
        // dislikeView and adds it right-aligned in anchorView; later calls pass the new builder to
        // update instead of adding another view.
        DislikeView.Builder builder = new DislikeView.Builder(context, adModel, positionId);
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShowChanged(true);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogShowChanged(false);
            }
        });

        if (dislikeView == null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dislikeView = builder.build();
            dislikeView.setId(IdUtils.generateViewId());
            anchorView.addView(dislikeView, params);
            return;
        }
        dislikeView.update(builder);
    }

    /**
     * Empty hook for subclasses, called with true when the feedback dialog shows and false when it
     * is dismissed.
     */
    public void onFeedbackVisibilityChanged(boolean show) {
    }

    /**
     * Empty hook for subclasses, called from the dislike dialog's show and dismiss listeners.
     */
    public void onDialogShowChanged(boolean show) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on each attach; the listener removes itself only after it has reported a location
        // once.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Applies the layout straight away, so infoButton and closeContainer must already exist, as
     * they do after the constructor.
     */
    public void setInterstitialStyle(int style) {
        interstitialStyle = style;
        updateLayoutStyle();
    }

    /**
     * Returns -1 when there is no root, otherwise the root's View visibility constant.
     */
    public int getViewVisible() {
        if (rootLayout == null) {
            return -1;
        }
        return rootLayout.getVisibility();
    }

    /**
     * 根据插屏样式（0 或 1）和屏幕方向，调整 info 按钮、关闭按钮的显示和反馈按钮的上边距
     */
    public void updateLayoutStyle() {
        // Style 0 portrait shows the info button (27dp top), hides the close control and sets a
        // 20dp feedback margin. Style 0 landscape shows the close control, hides the info button
        // and sets 45dp. Style 1 always shows the info button with 27dp portrait or 13dp
        // landscape, and sets 20dp.
        int size = LayoutUtils.dp2px(getContext(), 33f);
        int marginTop;
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(size, size);
        int orientation = LayoutUtils.getOrientation(getContext());
        if (interstitialStyle == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                marginTop = LayoutUtils.dp2px(getContext(), 27f);

                infoLayoutParams.topMargin = marginTop;
                infoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                infoButton.setLayoutParams(infoLayoutParams);
                infoButton.setVisibility(VISIBLE);
                closeContainer.setVisibility(GONE);
                setFeedbackTopMargin(portraitTopMargin);
            } else {
                closeContainer.setVisibility(VISIBLE);
                infoButton.setVisibility(GONE);
                setFeedbackTopMargin(landscapeTopMargin);
            }
        } else if (interstitialStyle == 1) {
            infoButton.setVisibility(VISIBLE);
            closeContainer.setVisibility(GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                marginTop = LayoutUtils.dp2px(getContext(), 27f);
            } else {
                marginTop = LayoutUtils.dp2px(getContext(), 13f);
            }
            infoLayoutParams.topMargin = marginTop;
            infoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            infoButton.setLayoutParams(infoLayoutParams);
            setFeedbackTopMargin(portraitTopMargin);
        }
    }

    /**
     * Returns a solid-colour drawable with per-corner radii in the GradientDrawable order.
     */
    public Drawable createBackground(int color, float[] corners) {
        GradientDrawable dr = new GradientDrawable();
        dr.setColor(color);
        dr.setCornerRadii(corners);
        return dr;
    }

    /**
     * Builds a new dialog on every tap and forwards its show and dismiss to
     * onFeedbackVisibilityChanged.
     */
    private void showFeedbackDialog() {
        FeedbackDialog dialog = new FeedbackDialog(getContext(), adModel, positionId);
        dialog.setDialogListener(new FeedbackDialog.DialogListener() {
            @Override
            public void onShow() {
                onFeedbackVisibilityChanged(true);
            }

            @Override
            public void dismiss() {
                onFeedbackVisibilityChanged(false);
            }
        });
        dialog.show(feedbackType);
    }

    /**
     * True only when the animation view still exists, is attached and has a drawable; a failed
     * load nulls the field and so yields false.
     */
    public boolean isAnimationReady() {
        if (animationView != null) {
            return animationView.isAttachedToWindow() && animationView.getDrawable() != null;
        }
        return false;
    }

    /**
     * Waits until both the location and size arrays have at least two entries, then reports right
     * as left plus width and bottom as top plus height. For example, location (100, 200) and size
     * (300, 400) give (100, 200, 400, 600). Without a show listener or anchor it stays registered
     * and checks again on every frame.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (showListener != null && anchorView != null) {
                final int[] location = AdTracker.getViewScreenLocation(anchorView);
                final int[] size = AdTracker.getViewSize(anchorView);
                if (location == null || location.length <= 1 || size == null || size.length <= 1) {
                    return true;
                }

                showListener.onLocationReady(location[0],
                        location[1],
                        location[0] + size[0],
                        location[1] + size[1]);
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
            // Returning true lets each frame draw; this listener only observes.
            return true;
        }
    };

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnShowListener(OnLocationListener listener) {
        this.showListener = listener;
    }

    /**
     * Takes dp, converts to pixels and sets the strip's top margin; it does nothing when feedback
     * is not shown or the strip was not built. The cast holds because the strip was added to the
     * RelativeLayout root with RelativeLayout params.
     */
    public void setFeedbackTopMargin(float top) {
        if (!AdTypeChecker.shouldShowFeedback(adModel)){
            return;
        }
        if (feedbackLayout != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams();
            params.topMargin = LayoutUtils.dp2px(getContext(), top);
            feedbackLayout.setLayoutParams(params);
        }
    }

    /**
     * Notified when the close container or the info button is tapped.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Receives the anchor view's screen bounds in pixels once, before a frame is drawn.
     */
    public interface OnLocationListener {
        void onLocationReady(int left, int top, int right, int bottom);
    }
}
