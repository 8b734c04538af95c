/*
 * Builds and fills an app-detail card: a centered vertical column of icon, title, description, an
 * optional colored tag line, a rating, downloads and size row, an action button and a bottom card
 * view. The column is assembled once in the constructor. bindAd then fills it from an AdModel, and
 * showTagText or showDefaultText may later swap the description for the tag line. Touches are
 * tracked in two places: dispatchTouchEvent keeps the coordinates of the last finger lift for the
 * background ClickInfo, while onTouchEvent records start, end and time into touchInfo and swallows
 * lifts that moved vertically. Once per attach, a pre-draw listener hands the laid-out title and
 * button to AdViewUtils.dispatchLogo.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.AdIconLoader.CardStyleIds;
import com.vivo.ad.appcard.RatingView;
import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog.DialogListener;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.TopCardView;
import com.vivo.mobilead.unified.base.view.click.ClickOverlayView;
import com.vivo.mobilead.unified.base.view.click.ReportingIntContextView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdHybridHelper;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdViewUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.StringUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import static app.ui.widget.LayoutUtils.dip2px;

/**
 * Answers the S1View and ClickStatusCallback touch queries from the shared touchInfo, and is its
 * own click listener for background taps.
 */
public class AppInfoView extends RelativeLayout implements View.OnClickListener, S1View, ClickStatusCallback {

    private ReportingIntContextView icon;
    private TextView titleView;
    private TextView descView;
    private TextView sizeView;
    private TextView extraView;
    private RatingView ratingBar;
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams scoreParams;
    private TopCardView bottomView;
    /**
     * Position of the most recent ACTION_UP seen by dispatchTouchEvent, both local and raw screen
     * values; onClick packs all four into the background ClickInfo.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int touchRawX = 0;
    private int touchRawY = 0;
    private ClickCallback bgClickCallback;
    private AdModel adModel;
    private String reportId;
    private Context context;
    private ClickOverlayView actionButton;
    private String textA = TextDecoding.decode(new byte[]{}, 172);
    private String textB = StringDecoder.decode(new byte[]{}, 49);
    private String textD = StringDecoder.decode(new byte[]{}, 106);
    /**
     * Written by onTouchEvent and read by getTouchTime, isClicked and isTouchable; being final,
     * the same record serves the whole lifetime of the view.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    /**
     * Passed to AdHybridHelper.setTextForType in bindAd, so setScene has to be called before
     * bindAd to have any effect; until then it stays 0.
     */
    private int scene;
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a vertical drag.
     */
    private float downY;
    /**
     * Marker that showTagText appends to the button text when it is absent and then uses as the
     * split point for its color spans.
     */
    private String tagSuffix = StringDecoder.decode(new byte[]{}, 153);
    private LinearLayout contentLayout;

    /**
     * Kept as a field because the pre-draw listener passes it to dispatchLogo after bindAd has
     * returned; it is empty until bindAd runs.
     */
    private String appName = "";
    private TextView tagView;
    private TextView scoreView;
    private LinearLayout scoreLayout;


    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The lift position is recorded here, before children see the event, so it is captured
        // even when a child such as the icon or the button consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initViews(Context context) {
        this.context = context;
        // Children are added to this column in display order, and the column is later centered
        // inside this RelativeLayout.
        contentLayout = new LinearLayout(context);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        icon = new ReportingIntContextView(context, LayoutUtils.dip2px(context, 16));
        LinearLayout.LayoutParams iconParams =
                new LinearLayout.LayoutParams(dip2px(context, 65.33f), dip2px(context, 65.33f));

        icon.setLayoutParams(iconParams);
        contentLayout.addView(icon);


        titleView = new TextView(context);
        titleParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dip2px(context, 12f);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(LayoutUtils.dip2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        Typeface typeface = Typeface.create(TextDecoding.decode(new byte[]{}, 111)
                , Typeface.NORMAL);
        titleView.setTypeface(typeface);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);

        contentLayout.addView(titleView);


        descView = new TextView(context);
        descParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = LayoutUtils.dip2px(context, 4);
        descParams.bottomMargin = LayoutUtils.dip2px(context, 4);
        descView.setLayoutParams(descParams);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dip2px(context, 12));
        descView.setMaxLines(2);
        // The maximum width is chosen once, from the orientation at construction time; a later
        // rotation does not change it.
        descView.setMaxWidth(LayoutUtils.dip2px(context, AdTracker.isLandscape(getContext()) ? 480 : 300));
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 6)));
        contentLayout.addView(descView);


        // Starts GONE; only showTagText or showDefaultText make it visible, and both hide descView
        // in exchange.
        tagView = new TextView(getContext());
        LinearLayout.LayoutParams tagViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tagViewParams.gravity = Gravity.CENTER;
        tagViewParams.topMargin = dip2px(getContext(), 8);
        tagViewParams.bottomMargin = dip2px(getContext(), 8);
        tagView.setLayoutParams(tagViewParams);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        tagView.setLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);

        tagView.setTypeface(Typeface.DEFAULT_BOLD);

        tagView.setPadding(dip2px(getContext(), 10), 0, dip2px(getContext(), 10), 0);

        tagView.setVisibility(View.GONE);
        contentLayout.addView(tagView, tagViewParams);


        // Holds, in order, the rating stars, the numeric score, a divider, the downloads label, a
        // second divider and the size text.
        scoreLayout = new LinearLayout(context);

        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        scoreLayout.setLayoutParams(scoreParams);
        contentLayout.addView(scoreLayout, scoreParams);

        ratingBar = new RatingView(context);
        LinearLayout.LayoutParams rateParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rateParams.setMargins(dip2px(getContext(), 3f), 0, 0, 0);
        scoreView = new TextView(getContext());
        scoreView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 142)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        scoreLayout.addView(ratingBar);
        scoreLayout.addView(scoreView, rateParams);


        View split1 = new View(context);
        View split2 = new View(context);

        // Both dividers share this one LayoutParams instance: 1 by 8 dp with 5 dp on each side.
        LinearLayout.LayoutParams splitParams
                = new LinearLayout.LayoutParams(dip2px(context, 1f), dip2px(context, 8f));
        splitParams.leftMargin = dip2px(context, 5f);
        splitParams.rightMargin = dip2px(context, 5f);
        split1.setLayoutParams(splitParams);

        split1.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 113)));
        split2.setLayoutParams(splitParams);

        split2.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 206)));

        extraView = new TextView(context);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        extraView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 102)));

        Drawable drawable = DrawableUtils.loadDrawable(context,
                TextDecoding.decode(new byte[]{}, 126));

        if (drawable != null) {
            // setCompoundDrawables, unlike its intrinsic-bounds variant, needs bounds to be set,
            // so they are assigned here before the drawable is attached.
            drawable.setBounds(0, 0, dip2px(context, drawable.getMinimumWidth()),
                    dip2px(context, drawable.getIntrinsicHeight()));
            extraView.setCompoundDrawables(drawable, null, null, null);
            extraView.setCompoundDrawablePadding(dip2px(context, 5));
        }
        scoreLayout.addView(split1);
        scoreLayout.addView(extraView);

        sizeView = new TextView(context);

        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 63)));
        scoreLayout.addView(split2);
        scoreLayout.addView(sizeView);


        actionButton = new ClickOverlayView(context);

        if (AdTracker.isLandscape(context)) {
            actionButton.setLandscape();
        } else {
            actionButton.setPortrait();
        }
        actionButton.setScrollClcikEnable(false);
        LinearLayout.LayoutParams actionBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionBtnParams.topMargin = dip2px(getContext(), 27.67f);
        actionBtnParams.bottomMargin = dip2px(getContext(), 12);


        contentLayout.addView(actionButton, actionBtnParams);

        bottomView = new TopCardView(context);
        contentLayout.addView(bottomView);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentLayout, contentParams);
        setOnClickListener(this);
    }

    /**
     * Sets text and visibility directly, so it belongs on the UI thread; setScene should already
     * have been called.
     */
    public void bindAd(@NonNull AdModel adModel, String reportId) {
        this.adModel = adModel;
        this.reportId = reportId;

        Bitmap bitmap = null;
        String imgUrl = AdDisplayUtils.getAdDescription(adModel);
        // URLs ending in one particular suffix are fetched asynchronously and decoded by
        // icon.loadImage; any other value is looked up synchronously in ResourceCache.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(TextDecoding.decode(new byte[]{}, 209))) {
            ImageLoaderHolder.getInstance().load(imgUrl, new ImageLoadCallback() {
                @Override
                public void onFileLoaded(String url, byte[] data, File file) {
                    super.onFileLoaded(url, data, file);
                    // post moves the image work from the loader callback onto this view's UI
                    // thread.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            icon.loadImage(data, file);
                        }
                    });
                }
            });
        } else {
            bitmap = ResourceCache.getInstance().getBitmap(imgUrl);
        }
        // In the async branch bitmap is still null here, so the icon holds null until the posted
        // loadImage runs.
        icon.setImageBitmap(bitmap);
        appName = AdDisplayUtils.getAdSummary(adModel);
        // For supported ad types, a non-null display config's name replaces the summary as the app
        // name.
        if (AdTypeChecker.isSupported(adModel)) {
            AdDeepLink displayConfig = adModel.getDisplayConfig();
            if (displayConfig != null) {
                appName = displayConfig.getName();
            }
        }
        titleView.setText(appName);
        descView.setText(AdDisplayUtils.getAdId(adModel));

        AdDeepLink displayConfig = adModel.getDisplayConfig();
        // -1 means no score. It also stays -1 when there is no display config, and in that case
        // the score row is hidden below.
        float score = -1f;
        String label = "";
        long size = 0;
        if (displayConfig != null) {
            score = displayConfig.getScore();
            label = displayConfig.getDownloads();
            size = displayConfig.getFileSize();
        }

        if (AdTypeChecker.isSupported(adModel)) {
            if (score == -1f) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);
                ratingBar.setRating(score);
                setAppTextScore(score);
                extraView.setText(label);
                try {
                    // Integer division turns the byte count into whole kilobytes, e.g. 5,000,000
                    // becomes 4882 before the suffix is appended.
                    sizeView.setText((size / 1024) + TextDecoding.decode(new byte[]{}, 110));
                } catch (Exception e) {
                    // ignore
                }
            }
        } else {
            setLlScoreState(false);
        }

        // setText fills the button from the model first; setTextForType then adjusts it for the
        // current scene.
        actionButton.setText(adModel);
        AdHybridHelper.setTextForType(getContext(), scene, adModel, actionButton);

        bottomView.bindAd(adModel, true, reportId);
        bottomView.setReportInfo(adModel, reportId);
        if (AdTracker.isLandscape(context)) {
            bottomView.showSideStyle();
        } else {
            bottomView.showSmallStyle();
        }
    }

    /**
     * Shows the first button's text as a three-colored tag in place of the description. It returns
     * early, changing nothing, when the params, the button list, the first button or its text is
     * null or empty.
     */
    public void showTagText(AdModel adModel) {
        if (adModel.getAdParams() == null || adModel.getAdParams().getButtonList() == null) {
            return;
        }
        List<AdButtonInfo> buttonInfos = adModel.getAdParams().getButtonList();
        if (buttonInfos == null || buttonInfos.size() <= 0) {
            return;
        }
        AdButtonInfo adButtonInfo = buttonInfos.get(0);
        if (adButtonInfo == null || adButtonInfo.getText() == null || adButtonInfo.getText().isEmpty()) {
            return;
        }
        String btnText = adButtonInfo.getText();
        if (adModel.getDisplayConfig() != null && adModel.getAdParams() != null) {
            // When the app's package is already installed, the shown text is replaced and the
            // shared AdButtonInfo itself is changed (style 10 and new text), so later readers of
            // that button see the change too.
            if (AdJumpUtils.isPackageInstalled(getContext(), adModel.getDisplayConfig().getPackageName())) {
                btnText = StringDecoder.decode(new byte[]{}, 120);
                adButtonInfo.setStyle(10);
                adButtonInfo.setText(TextDecoding.decode(new byte[]{}, 246));
            }
        }

        // Appending only when absent keeps repeated calls from stacking suffixes; after this,
        // indexOf finds the suffix and the spans below are applied.
        if (!btnText.contains(tagSuffix)) {
            btnText = btnText + tagSuffix;
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(btnText);
        int index = btnText.indexOf(tagSuffix);
        if (index != -1) {
            // Three color ranges: text before the suffix, the two characters starting at it, and
            // the rest. For example, a length of 10 with the suffix at 6 gives [0,6), [6,8) and
            // [8,10).
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 225))), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 247))), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoding.decode(new byte[]{}, 173))), index + 2, btnText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tagView.setText(spanBuilder);
            tagView.setVisibility(VISIBLE);
            descView.setVisibility(GONE);

        }

    }

    /**
     * Shows a fixed colored tag built by StringUtils.buildText and hides the description, whatever
     * the ad's buttons are.
     */
    public void showDefaultText() {

        tagView.setText(StringUtils.buildText(TextDecoding.decode(new byte[]{}, 176), TextDecoding.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 171), TextDecoding.decode(new byte[]{}, 173)));
        tagView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    private void setAppTextScore(float score) {
        // Rounds to one decimal and never shows less than 4.0: 4.26 gives round(42.6) = 43, so
        // 4.3; 3.46 gives 3.5, which is then raised to 4.0.
        score = Math.round(score * 10) / 10.0f;
        if (score < 4.0f) {
            score = 4.0f;
        }
        if (scoreView != null) {
            scoreView.setText(String.valueOf(score));
        }
    }

    private void setLlScoreState(boolean show) {
        if (show) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hidden row's space, so the button below does
            // not move up.
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first so the logo dispatch runs once per attach, on the first
                    // frame after layout, when the title and button have sizes; returning true
                    // lets that frame draw.
                    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    AdViewUtils.dispatchLogo(getContext(), adModel, titleView, appName, actionButton, AppInfoView.this, CardStyleIds.APP_INFO, 2);
                    return true;
                }
            };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registered on every attach, so the dispatch repeats after a detach and reattach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the view is detached before it ever drew.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                //上下滑动小于1.0f都认为点击
                if (Math.abs(event.getY() - downY) > 1.0f) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still counts as touched, with the cancel time, but gets no
                // end coordinate.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Reports only after setBgClick has supplied a callback; the ClickInfo carries the last
        // lift coordinates and the BACKGROUND key, and AdParamFiller adds view data before
        // delivery.
        if (bgClickCallback != null) {
            ClickInfo clickInfo =
                    ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, com.vivo.mobilead.model.ClickConstants.AdFieldKey.BACKGROUND).setView(v);
            AdParamFiller.fill(v, clickInfo);
            bgClickCallback.onClick(v, clickInfo);
        }
    }

    public void setBgClick(ClickCallback callback) {
        this.bgClickCallback = callback;
        // The same callback serves both the card background, through onClick, and the icon.
        icon.setOnADWidgetClickListener(callback);
    }

    public void setBtnClick(ClickCallback callback) {
        if (actionButton != null) {
            actionButton.setOnAWClickListener(callback);
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setDialogListener(DialogListener listener) {
    }
}
