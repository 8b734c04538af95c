/*
 * Builds an ad card view in code from an AdModel and routes its clicks back through the inherited
 * adCallback. bindAd clears the view and recreates the shared child widgets in initViews. It then
 * attaches them through one of four layout builders, chosen by ad type and by whether the material
 * lists images, and finally adds the close button, an optional interactive widget and an optional
 * close icon. Because the builders reuse the widgets and generated ids from initViews, and
 * addCloseImage reads what addCloseButton created, these calls must keep their order. Images and
 * the blurred backdrop arrive asynchronously and are posted back to this view's thread before
 * touching any child.
 */
package com.vivo.mobilead.unified.base.view.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

import com.vivo.ad.appcard.AdIconLoader;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTextSet;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.CloseIconView;
import com.vivo.ad.view.GifImageView2;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.listener.AdViewListener;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.ClickJumpAdView;
import com.vivo.mobilead.unified.base.view.click.GuardedClickView;
import com.vivo.mobilead.unified.base.view.click.ReportingAttrClickView;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.BitmapBlurUtils;
import com.vivo.mobilead.util.view.ButtonFormatter;
import com.vivo.mobilead.util.ClickBinder;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.File;
import java.util.List;

/**
 * Besides drawing the card, the S8View getters report alpha, area coverage and coordinates of the
 * card's parent, the action button and the close image, all computed by ButtonFormatter.
 */
public class NativeAdCardView extends AdBaseView implements S8View, AdViewListener {

    /**
     * Root of whichever layout was built last; every layout builder assigns a new instance, and
     * the image layout nests it inside an extra FrameLayout.
     */
    private RelativeLayout contentLayout;
    /**
     * Created in addCloseButton; addCloseImage later adds closeView into it, so it must exist
     * before that call.
     */
    private RelativeLayout closeContainer;
    private ImageView closeImage;
    /**
     * Only created when the ad has report metadata, and only attached when that metadata is valid.
     */
    private CloseIconView closeView;
    /**
     * Replaces actionButton as the click target when the ad's material attributes are valid.
     */
    private ReportingAttrClickView interactView;
    private ClickJumpAdView iconView;

    private ImageView sourceIcon;
    private ImageView arrowIcon;

    private AdTagView adTagView;

    private RelativeLayout buttonContainer;

    private TextView titleView;
    private TextView descView;
    private TextView labelView;
    private TextView sizeView;
    private TextView sourceView;
    private TextView priceView;
    private TextView ratingView;
    /**
     * Lives inside buttonContainer for every layout; its widget click listener is cleared when
     * interactView takes over.
     */
    private GuardedClickView actionButton;
    /**
     * The ad from the latest bindAd call; every click callback forwards it, so clicks before the
     * first bind forward null.
     */
    private AdModel adData;

    private String keyA= TextDecoding.decode(new byte[]{},123);
    private String keyC=TextDecoding.decode(new byte[]{},191);
    private String keyE=StringDecoder.decode(new byte[]{},154);
    @Override
    public String getAdAlpha() {
        return ButtonFormatter.alphaString(this);
    }

    @Override
    public String getBtnAlpha() {
        return String.valueOf(ButtonFormatter.alphaOf(actionButton));
    }

    @Override
    public String getCloseAreaCover() {
        return ButtonFormatter.areaCoverOf(closeImage);
    }

    @Override
    public String getAdAreaCover() {
        ViewGroup parent = (ViewGroup) this.getParent();
        return ButtonFormatter.areaCoverOf(parent);
    }

    @Override
    public int getCloseAlpha() {
        return ButtonFormatter.alphaOf(closeImage);
    }

    /**
     * When the view has no parent, or the parent is not a ViewGroup, an empty string is reported
     * instead of coordinates.
     */
    @Override
    public String getAdCoordinate() {
        Object parent = this.getParent();
        return parent instanceof ViewGroup ? ButtonFormatter.coordinateOf((ViewGroup) parent) : "";
    }

    @Override
    public String getBtnCoordinate() {
        return ButtonFormatter.coordinateOf(actionButton);
    }

    @Override
    public String getCloseCoordinate() {
        return ButtonFormatter.coordinateOf(closeImage);
    }

    /**
     * Takes the shorter screen side, caps it at 360dp and subtracts a 15dp margin on each side. At
     * 3 px per dp on a 1080x2340 screen: min(1080, 1080) = 1080, minus 2 * 45 = 990 px.
     */
    @Override
    public int getDefaultWidth() {
        int max = LayoutUtils.dip2px(getContext(), 360f);
        int width = Math.min(AdTracker.getScreenWidth(), AdTracker.getScreenHeight());
        return Math.min(max, width) - LayoutUtils.dip2px(getContext(), 15) * 2;
    }

    @Override
    public int getDefaultHeight() {
        return LayoutUtils.dip2px(getContext(), 90);

    }

    public NativeAdCardView(Context context) {
        this(context, null);
    }

    public NativeAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessor that lets code outside an instance read the private bound ad.
     */
    public static AdModel adDataOf(NativeAdCardView view) {
        return view.adData;
    }

    /**
     * Lets the static nested BackgroundBlurCallback reach the private roundCorners method.
     */
    public static Bitmap roundBitmapOf(NativeAdCardView view, Bitmap bitmap, float corner) {
        return view.roundCorners(bitmap, corner);
    }

    /**
     * Removes every existing child first, so a repeated bindAd starts from an empty card instead
     * of stacking layouts. Every widget field is then replaced by a fresh instance, but nothing is
     * attached to the card here apart from actionButton going into buttonContainer; the layout
     * builders do the attaching.
     */
    private void initViews(final Context context) {
        removeAllViews();
        // Whole-card tap, reported as a card click with the touch coordinates kept in the
        // inherited down/up fields.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    ClickInfo info = new ClickInfo();
                    // Any failure while building or filling the click info is swallowed and the
                    // click is still reported. If create throws, the blank ClickInfo made above is
                    // sent; if only fill throws, the created but partly filled info is sent.
                    try {
                         info = ClickInfo.create(downX, downY, upX, upY, false, ClickConstants.ClickSource.CARD)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                        AdParamFiller.fill(v, info);
                    } catch (Throwable e) {

                    }
                    adCallback.onCardClick(v, adData, info);
                }
            }
        });

        // Rounded card background; the radius and colour come from AdIconLoader and the decoded
        // string.
        setBackground(AdIconLoader.roundedBackground(getContext(), 16, TextDecoding.decode(new byte[]{},47)));

        //图标
        iconView = new ClickJumpAdView(context,LayoutUtils.dip2px(context,15));
        // 60dp square with 14dp above and below, so 14 + 60 + 14 = 88dp fits inside the 90dp card
        // height.
        int iconSize = LayoutUtils.dip2px(context, 60);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        int iconPadding = LayoutUtils.dip2px(context, 14);
        iconLp.leftMargin = LayoutUtils.dip2px(context, 15);
        iconLp.topMargin = iconPadding;
        iconLp.bottomMargin = iconPadding;
        iconView.setLayoutParams(iconLp);
        // A generated id is needed because the banner and info layouts position their text column
        // RIGHT_OF this icon.
        iconView.setId(IdUtils.generateId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Taps on the icon are reported as card clicks, not widget clicks.
        iconView.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View v, ClickInfo clickInfo) {
                if (null != adCallback) {
                    adCallback.onCardClick(v, adData, clickInfo);
                }
            }
        });

        //主标题
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        // Title stays on one line and is cut with an ellipsis at the end; the image layout later
        // overrides its colour and adds a shadow.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        //来源图标
        sourceIcon = new ImageView(context);
        // 8x9dp icon with a 3dp gap before the price text, used only in the banner layout's source
        // row.
        LinearLayout.LayoutParams sourceLogoLp = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 8), LayoutUtils.dip2px(context, 9));
        sourceLogoLp.rightMargin = LayoutUtils.dip2px(context, 3);
        sourceIcon.setImageDrawable(DrawableUtils.loadDrawable(context, StringDecoder.decode(new byte[]{},168)));
        sourceIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        sourceIcon.setLayoutParams(sourceLogoLp);

        //价格
        priceView = new TextView(context);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        priceView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{},200)));
        priceView.setSingleLine();
        priceView.setIncludeFontPadding(false);

        //评分
        ratingView = new TextView(context);
        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ratingView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{},130)));
        ratingView.setSingleLine();
        // Rating text is drawn at 70% opacity, matching the divider next to it in the banner
        // layout.
        ratingView.setAlpha(0.7f);
        ratingView.setIncludeFontPadding(false);

        //箭头
        arrowIcon = new ImageView(context);

        arrowIcon.setImageDrawable(DrawableUtils.loadDrawable(context, TextDecoding.decode(new byte[]{},0)));
        // Arrow ends the banner source row, 4.3dp after the rating text.
        LinearLayout.LayoutParams sourceArrowLp = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 7.42f), LayoutUtils.dip2px(context, 7.4f));
        sourceArrowLp.leftMargin = LayoutUtils.dip2px(context, 4.3f);
            arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(sourceArrowLp);

        //描述
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descView.setTextColor(Color.BLACK);
        // Half opacity is the default; the image layout resets it to full opacity for white text
        // on a picture.
        descView.setAlpha(0.5f);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);

        //标签来自
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},89)));
        labelView.setSingleLine();
        labelView.setAlpha(0.5f);


        //大小
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sizeView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{},5)));
        sizeView.setSingleLine();
        sizeView.setAlpha(0.5f);


        // Developer line for the info layout; it takes the row's remaining width and ellipsizes at
        // the end.
        sourceView = new TextView(context);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        sourceView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{},112)));
        sourceView.setSingleLine();
        sourceView.setEllipsize(TextUtils.TruncateAt.END);


        // The container's id is referenced by LEFT_OF rules in every layout. The params set here
        // (full height, right-aligned) are used by the banner and info layouts, while the text and
        // image layouts pass their own wrap-content params to addView.
        buttonContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams buttonContainerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionButton = new GuardedClickView(context);
        RelativeLayout.LayoutParams interactViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(interactViewLp);

        buttonContainer.setId(IdUtils.generateId());
        buttonContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonContainerLp.rightMargin = LayoutUtils.dip2px(context, 15);
        buttonContainer.setLayoutParams(buttonContainerLp);
        buttonContainer.addView(actionButton);
        // Action button clicks count as widget clicks; addInteractView removes this listener when
        // an interactive widget replaces it.
        actionButton.setOnAWClickListener(widgetClickListener);
    }

    /**
     * The close image gets FrameLayout params but lives in a RelativeLayout. RelativeLayout swaps
     * params it does not accept for its own on addView, which is what lets the instanceof check in
     * addCloseImage succeed. The container is added after the content layout, so it comes later in
     * child order and draws above it.
     */
    private void addCloseButton() {
        closeContainer = new RelativeLayout(getContext());

        closeImage = new ImageView(getContext());
        closeImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutUtils.dip2px(getContext(), 16), LayoutUtils.dip2px(getContext(), 16)));
        closeImage.setImageDrawable(DrawableUtils.loadDrawable(getContext(), StringDecoder.decode(new byte[]{},196)));
        // This listener stays on the close image unless addCloseImage hands close handling to
        // closeView.
        closeImage.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams closeImageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeImageLp.leftMargin = LayoutUtils.dip2px(getContext(), 8f);
        closeImageLp.topMargin = LayoutUtils.dip2px(getContext(), 2.33f);

        closeContainer.addView(closeImage);
        addView(closeContainer, closeImageLp);
    }

    /**
     * Shared by the close image and closeView, so either control reports the same close event.
     */
    private final View.OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adCallback != null) {
                adCallback.onCloseClick();
            }
        }
    };

    /**
     * Shared by the action button, the interactive widget and the ClickBinder bindings on the text
     * areas, so all of them report widget clicks with the current adData.
     */
    private final ClickCallback widgetClickListener = new ClickCallback() {
        @Override
        public void onClick(View v, ClickInfo clickInfo) {
            if (adCallback != null) {
                adCallback.onWidgetClick(v, adData, clickInfo);
            }
        }
    };

    @Override
    public void bindAd(AdModel adItem, int renderFlag) {
        this.adData = adItem;
        initViews(getContext());
        if ( adItem.isVideoType() ||  adItem.isBannerAd() || adItem.isPluginAd()) {
            if (AdTypeChecker.isCardAd(adItem)) {
                renderInfoLayout(adItem);
            } else {
                renderBannerLayout(adItem);
            }
        } else {
            AdAppInfo materialInfo = adItem.getMaterialInfo();
            boolean isNeverLoadedImages = !(materialInfo != null && materialInfo.getImageUrls() != null && materialInfo.getImageUrls().size() > 0);
            if (isNeverLoadedImages) {
                renderTextLayout(adItem);
            } else { //图文广告
                renderImageLayout(adItem);
            }
        }
        // Close controls and the interactive widget are added after the content so they sit above
        // it; addCloseImage depends on closeImage and closeContainer from addCloseButton.
        addCloseButton();

        addInteractView(adItem);

        addCloseImage(adItem);
        pendingAd = null;
        // Called last, once every child for this ad has been attached.
        onAdBound(this, adItem);
    }

    /**
     * When buildMaterial returns null nothing changes, and actionButton is not rebound with the ad
     * here. Otherwise actionButton is bound first. Only valid attributes add the interactive
     * widget, after the action button inside the same container, and move widget-click handling to
     * it.
     */
    private void addInteractView(AdModel adItem) {
        AdTextSet attr = adItem.buildMaterial();
        if (attr == null) {
            return;
        }

        // Removes a previous interactive widget from the container so a rebind does not leave two
        // of them inside it.
        if (interactView != null) {
            buttonContainer.removeView(interactView);
        }

        actionButton.bindAd(adItem, 1);
        if (!attr.isInvalid()) {
            interactView = new ReportingAttrClickView(getContext());
            actionButton.setOnAWClickListener(null);
            interactView.setOnADWidgetClickListener(widgetClickListener);
            interactView.setDataToView(attr);
            buttonContainer.addView(interactView);
        }
    }
    /**
     * 适用于banner 广告
     */
    private void renderBannerLayout(AdModel adItem) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutLp.leftMargin = LayoutUtils.dip2px(context, 10f);
        infoLayoutLp.rightMargin = LayoutUtils.dip2px(context, 11.0f);
        infoLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        infoLayoutLp.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());

        LinearLayout sourceLayout = new LinearLayout(context);
        sourceLayout.setGravity(Gravity.CENTER_VERTICAL);
        sourceLayout.setOrientation(LinearLayout.HORIZONTAL);

        sourceLayout.addView(sourceIcon);
        sourceLayout.addView(priceView);
        // Thin 1x8dp vertical divider, with 7dp on each side, between the price and the rating.
        View javaRunProcess = new View(context);
        LinearLayout.LayoutParams javaRunProcessLp = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 1), LayoutUtils.dip2px(context, 8f));
        javaRunProcessLp.leftMargin = LayoutUtils.dip2px(context, 7);
        javaRunProcessLp.rightMargin = LayoutUtils.dip2px(context, 7);
        javaRunProcessLp.topMargin = LayoutUtils.dip2px(context, 0.33f);
        javaRunProcess.setLayoutParams(javaRunProcessLp);
        javaRunProcess.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},34)));
        javaRunProcess.setAlpha(0.7f);

        sourceLayout.addView(javaRunProcess);
        sourceLayout.addView(ratingView);
        sourceLayout.addView(arrowIcon);

        infoLayout.addView(titleView);
        int divideMargin = LayoutUtils.dip2px(context, 4f);
        LinearLayout.LayoutParams sourceLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceLayoutLp.topMargin = divideMargin;
        infoLayout.addView(sourceLayout, sourceLayoutLp);
        LinearLayout.LayoutParams descLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutLp.topMargin = divideMargin;
        infoLayout.addView(descView, descLayoutLp);

        // The previous clickBinding is passed in and the returned one is kept, so each rebind
        // hands the old binding to ClickBinder.
        clickBinding = ClickBinder.bind(getContext(), infoLayout, adItem, clickBinding, widgetClickListener);

        contentLayout.addView(iconView);
        contentLayout.addView(infoLayout, infoLayoutLp);
        contentLayout.addView(buttonContainer);

        //广告图标
        loadImageInto(iconView, AdUtils.getIconUrl(adItem));

        AdAppInfo materialInfo = adItem.getMaterialInfo();
        if (null != materialInfo) {
            AdViewUtils.setTextLogo(getContext(), adItem, titleView, materialInfo.getTitle());
        }


        // The source row is hidden for plugin ads and when the ad has no display config; only then
        // are price and rating left unset.
        AdDeepLink appInfo = adItem.getDisplayConfig();
        if (appInfo != null) {
            if (adItem.isPluginAd()) {
                sourceLayout.setVisibility(View.GONE);
            } else {
                priceView.setText(String.valueOf(appInfo.getPrice()));
                String descText = buildDescText(appInfo);
                ratingView.setText(descText);
            }
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
        descView.setText(buildSummary(adItem));
        // Resets and refreshes the action button before setting its text from the ad; every layout
        // builder repeats this sequence.
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adItem);
    }

    /**
     * Does nothing without report metadata. Otherwise it centres the close image in its container
     * and resizes it from the metadata, falling back to 16dp per side. The resize only happens
     * while its params are RelativeLayout params.
     */
    private void addCloseImage(AdModel adItem) {
        AdTextSet attr = adItem.getReportMeta();
        if (attr == null) {
            return;
        }
        closeView = new CloseIconView(getContext());

        ViewGroup.LayoutParams existingLp = closeImage.getLayoutParams();
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (existingLp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams which = (RelativeLayout.LayoutParams) existingLp;
            which.addRule(RelativeLayout.CENTER_IN_PARENT);
            which.width = attr.getMinWidthPxWithDefault(getContext(), 16f);
            which.height = attr.getMinHeightPxWithDefault(getContext(), 16f);
            closeImage.setLayoutParams(which);
        }


        // With valid metadata, closeView takes over close handling: the close image loses its
        // listener but stays in the container beneath closeView.
        if (!attr.isInvalid()) {
            closeImage.setOnClickListener(null);
            closeView.setDataToView(attr);
            closeView.setOnClickListener(closeClickListener);
            closeContainer.addView(closeView);
        }
    }

    /**
     * 适用于文本广告
     */
    private void renderTextLayout(AdModel adItem) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        infoLayout.addView(titleView);
        infoLayout.addView(descView);

        clickBinding = ClickBinder.bind(getContext(), infoLayout, adItem, clickBinding, widgetClickListener);
        RelativeLayout.LayoutParams infoLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutLp.leftMargin = LayoutUtils.dip2px(context, 24);
        //上下边距：27dp，只换算一次
        float verticalMargin = 27;
        infoLayoutLp.topMargin = LayoutUtils.dip2px(context, verticalMargin);
        infoLayoutLp.bottomMargin = LayoutUtils.dip2px(context, verticalMargin);
        infoLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        infoLayoutLp.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());
        contentLayout.addView(infoLayout, infoLayoutLp);

        RelativeLayout.LayoutParams buttonContainerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerLp.rightMargin = LayoutUtils.dip2px(context, 15);
        contentLayout.addView(buttonContainer, buttonContainerLp);

        // Title comes from material info; the description always goes through buildSummary.
        AdAppInfo appInfo = adItem.getMaterialInfo();
        if (null != appInfo) {
            AdViewUtils.setTextLogo(getContext(), adItem, titleView, appInfo.getTitle());
        }
        descView.setText(buildSummary(adItem));
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adItem);
    }

    /**
     * 适用于带应用信息的广告
     */
    private void renderInfoLayout(AdModel adItem) {
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        //信息层
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutLp.leftMargin = LayoutUtils.dip2px(context, 10f);
        infoLayoutLp.rightMargin = LayoutUtils.dip2px(context, 11.0f);
        infoLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        infoLayoutLp.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());


        LinearLayout sourceLayout = new LinearLayout(context);
        sourceLayout.setGravity(Gravity.CENTER_VERTICAL);
        sourceLayout.setOrientation(LinearLayout.HORIZONTAL);

        sourceLayout.addView(labelView);

        View javaRunProcess = new View(context);
        LinearLayout.LayoutParams javaRunProcessLp = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 1), LayoutUtils.dip2px(context, 10));
        javaRunProcessLp.leftMargin = LayoutUtils.dip2px(context, 7);
        javaRunProcessLp.rightMargin = LayoutUtils.dip2px(context, 7);
        javaRunProcess.setLayoutParams(javaRunProcessLp);
        javaRunProcess.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},113)));

        sourceLayout.addView(javaRunProcess);
        sourceLayout.addView(sizeView);

        LinearLayout howSourceLayout = new LinearLayout(context);
        howSourceLayout.setOrientation(LinearLayout.HORIZONTAL);
        howSourceLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams sourceViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceViewLp.weight = 1;
        // Weight 1 lets the developer name take the free width, so it is the text that gets
        // ellipsized while the dash line and ad tag keep their size.
        howSourceLayout.addView(sourceView, sourceViewLp);
        View verticalDashLine = new View(context);
        int verticalDashLineMargin = LayoutUtils.dip2px(context, 4);
        LinearLayout.LayoutParams dashLineLp = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 1), LayoutUtils.dip2px(context, 8));
        dashLineLp.leftMargin = verticalDashLineMargin;
        dashLineLp.rightMargin = verticalDashLineMargin;
        dashLineLp.weight = 0;
        verticalDashLine.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{},15)));
        howSourceLayout.addView(verticalDashLine, dashLineLp);

        LinearLayout.LayoutParams adTagViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adTagViewLp.weight = 0;
        adTagView = new AdTagView(getContext());
        adTagView.setColorAndRadius(Color.parseColor(TextDecoding.decode(new byte[]{},122)),9);

        adTagView.setId(IdUtils.generateId());

        howSourceLayout.addView(adTagView, adTagViewLp);

        infoLayout.addView(titleView);
        int sourceLayoutTopMargin = LayoutUtils.dip2px(context, 4f);
        LinearLayout.LayoutParams sourceLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceLayoutLp.topMargin = sourceLayoutTopMargin;
        infoLayout.addView(sourceLayout, sourceLayoutLp);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = sourceLayoutTopMargin;
        infoLayout.addView(howSourceLayout, lp);

        clickBinding = ClickBinder.bind(getContext(), infoLayout, adItem, clickBinding, widgetClickListener);
        contentLayout.addView(iconView);
        contentLayout.addView(infoLayout, infoLayoutLp);
        contentLayout.addView(buttonContainer);

        //广告图标
        loadImageInto(iconView, AdUtils.getIconUrl(adItem));
        AdDeepLink appInfo = adItem.getDisplayConfig();
        if (appInfo != null) {
            if (adItem.isPluginAd()) {
                sourceLayout.setVisibility(View.GONE);
            } else {
                // The app name gets a decoded prefix and the result is cut to 8 characters. For
                // example, a 3-character prefix plus a 10-character name is 13 characters, so only
                // the first 5 characters of the name survive.
                String appName = appInfo.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    appName = StringDecoder.decode(new byte[]{},104) + appName;
                    appName = appName.length() > 8 ? appName.substring(0, 8) : appName;
                    labelView.setText(appName);
                }
                // File size is divided by 1024 and truncated, with 0 shown as 1. For example,
                // 512000 gives 500 and 800 gives 0, which is displayed as 1, followed by a decoded
                // unit suffix.
                int size = (int) (appInfo.getFileSize() / 1024);
                sizeView.setText((size > 0 ? size : 1) + TextDecoding.decode(new byte[]{},103));
                sourceView.setText(appInfo.getDeveloper());
                // Unlike the other layouts, the title here comes from the display config, so a
                // plugin ad or an ad without display config keeps an empty title.
                AdViewUtils.setTextLogo(getContext(), adItem, titleView, appInfo.getTitle());
            }
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
        // The ad tag is bound with the inherited renderType, not with the renderFlag passed to
        // bindAd.
        adTagView.bindAd(adItem, renderType);
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adItem);
    }

    /**
     * Appends a decoded suffix to a non-empty rating and otherwise returns a fixed decoded
     * fallback, so a null config or an empty rating gives the same text.
     */
    private String buildDescText(AdDeepLink appInfo) {
        return appInfo != null && !TextUtils.isEmpty(appInfo.getRating()) ? (appInfo.getRating()+ StringDecoder.decode(new byte[]{},130)): StringDecoder.decode(new byte[]{},249);
    }

    /**
     * Draws an antialiased round rectangle onto a cleared, fully transparent canvas of the same
     * size. The source is then drawn with SRC_IN, which keeps source pixels only where the
     * rectangle is opaque, so the corners outside the radius stay transparent. The output uses
     * ARGB_4444, and the input bitmap is neither changed nor recycled.
     */
    private Bitmap roundCorners(Bitmap bitmap, float corner) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, corner, corner, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * Both loader callbacks post to this view before touching the image, so the update runs on the
     * view's thread whichever thread the loader calls back on. A plain bitmap is set directly;
     * file bytes go to the GIF path with a rounded overlay colour.
     */
    private void loadImageInto(final GifImageView2 imageView, String picUrl) {
        ImageLoaderHolder.getInstance().load(picUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if(imageView != null){
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });

            }

            @Override
            public void onFileLoaded(String key, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if(imageView != null){
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{},40)));
                            imageView.setGifData(bytes, file);
                        }
                    }
                });
            }
        });
    }

    /**
     * 适用于大图广告
     */
    private void renderImageLayout(AdModel adItem) {
        Context context = getContext();
        FrameLayout imageLayout = new FrameLayout(context);
        FrameLayout.LayoutParams imageLayoutLayoutLp =
                new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        imageLayout.setBackground(AdIconLoader.roundedBackground(context, 16, StringDecoder.decode(new byte[]{},132)));
        addView(imageLayout, imageLayoutLayoutLp);

        contentLayout = new RelativeLayout(context);
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // Text switches to bold white with a drop shadow so it stays readable over the picture.
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(4, 0, 4f, Color.parseColor(TextDecoding.decode(new byte[]{},5)));
        descView.setTextColor(Color.WHITE);
        descView.setTypeface(Typeface.DEFAULT_BOLD);
        descView.setShadowLayer(4, 0, 4f, Color.parseColor(TextDecoding.decode(new byte[]{},234)));
        descView.setAlpha(1f);


        infoLayout.addView(titleView);
        infoLayout.addView(descView);
        RelativeLayout.LayoutParams infoLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutLp.leftMargin = LayoutUtils.dip2px(context, 24);
        //上下边距：27dp，只换算一次
        float verticalMargin = 27;
        infoLayoutLp.topMargin = LayoutUtils.dip2px(context, verticalMargin);
        infoLayoutLp.bottomMargin = LayoutUtils.dip2px(context, verticalMargin);
        infoLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        infoLayoutLp.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());
        contentLayout.addView(infoLayout, infoLayoutLp);

        RelativeLayout.LayoutParams buttonContainerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerLp.rightMargin = LayoutUtils.dip2px(context, 15);
        contentLayout.addView(buttonContainer, buttonContainerLp);


        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(adItem);

        // Only the first image URL is used, and only if ResourceCache already holds its bitmap;
        // nothing is fetched here, so an uncached image leaves the row without a picture
        // background.
        AdAppInfo appInfo = adItem.getMaterialInfo();
        if (null != appInfo) {
            AdViewUtils.setTextLogo(getContext(), adItem, titleView,  appInfo.getTitle());
            List<String> imageUrls = appInfo.getImageUrls();
            if (null != imageUrls && !imageUrls.isEmpty()) {
                final String url = imageUrls.get(0);
                Bitmap bitmap = ResourceCache.getInstance().getBitmap(url);
                if (bitmap != null) {
                    // The sharp image becomes the content row's background at once; a
                    // center-cropped copy at full card size is blurred asynchronously and added
                    // later as a backdrop.
                    contentLayout.setBackground(new BitmapDrawable(bitmap));
                    Bitmap blurInput = BitmapBlurUtils.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    BitmapBlurUtils.blurAsync(blurInput, 1f, 50, new BackgroundBlurCallback(this, context, blurInput));
                }
            }
        }
        descView.setText(buildSummary(adItem));
        // The content row is given the card width but only 52dp of height, centred vertically
        // within the 90dp image area.
        FrameLayout.LayoutParams contentLayoutLp =
                new FrameLayout.LayoutParams(getDefaultWidth(), LayoutUtils.dip2px(context, 52));
        contentLayoutLp.gravity = Gravity.CENTER_VERTICAL;
        imageLayout.addView(contentLayout, contentLayoutLp);
        clickBinding = ClickBinder.bind(getContext(), imageLayout, adItem, clickBinding, widgetClickListener);

    }

    /**
     * Static so it holds the card only through an explicit reference; it turns the blur result
     * into a rounded backdrop behind the rest of the card.
     */
    private static class BackgroundBlurCallback implements BitmapBlurUtils.BlurCallback {
        private final Context context;
        private final Bitmap blurInput;
        private final NativeAdCardView cardView;
        public BackgroundBlurCallback(NativeAdCardView nativeAdCardView, Context context, Bitmap blurInput) {
            this.cardView = nativeAdCardView;
            this.context = context;
            this.blurInput = blurInput;
        }
        @Override
        public void onResult(final Bitmap bitmap) {
            cardView.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    GlassBgView glassBgView = new GlassBgView(context);
                    glassBgView.sethasroud(false);
                    glassBgView.setImageBitmap(roundBitmapOf(cardView, bitmap, 16));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardView.getDefaultWidth(), cardView.getDefaultHeight());
                    cardView.addView(glassBgView, 0, layoutParams);
                    blurInput.recycle();
                }
            });

        }




    }


}
