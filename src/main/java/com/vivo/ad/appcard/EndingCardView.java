/*
 * Builds an app-ad ending card in code: a centered icon, a single-line title, a description of up
 * to two lines, a row holding score, download count and size, and a full-width install button,
 * plus a detail strip pinned to the bottom in landscape only. The constructor lays everything out
 * once, taking margins and corner shape from the orientation at that moment; callers then fill the
 * card through the setters and bind methods. Clicks on the card body go to the ClickCallback given
 * to setClickCallback, carrying the coordinates that onTouchEvent saved on the last finger lift.
 * setDesc also moves the button row once the description has been measured.
 */
package com.vivo.ad.appcard;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.click.ReportingIntContextView;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.ClickOverlayView;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdViewUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.StringUtils;

import java.io.File;

public class EndingCardView extends RelativeLayout implements S15View {
    
    private Context context;
    private ReportingIntContextView icon;
    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private ImageView scoreIcon;
    private TextView scoreText;
    private View scoreDivider;
    private TextView downloadCountView;
    private View sizeDivider;
    private TextView appSizeView;
    private LinearLayout btnLayout;
    private LinearLayout.LayoutParams installLayoutParams;
    private ClickOverlayView installView;

    private AdModel adModel;

    private RelativeLayout.LayoutParams btnLayoutParams;
    private FiveElementView fiveElementView;

    /**
     * Position of the most recent ACTION_UP. The raw pair is screen-relative and the other pair is
     * relative to this view. onTouchEvent writes them and the card's click listener reads them.
     */
    private int rawTouchX;
    private int rawTouchY;
    private int touchX;
    private int touchY;
    private String labelText;
    private String hintText;
    private String presetText;

    public EndingCardView(Context context) {
        super(context);
        presetText = StringDecoder.decode(new byte[]{}, 68);
        hintText = StringDecoder.decode(new byte[]{}, 18);
        labelText = TextDecoding.decode(new byte[]{}, 225);
        initViews(context);
    }

    public void bindAdView(AdModel adModel, String str) {
        this.adModel = adModel;
        // Orientation is read again here rather than taken from construction time. Landscape
        // passes SIDE with 2, and portrait passes BOTTOM with 0.
        AdViewUtils.dispatchLogo(context, adModel, titleView, str, installView, this, isLandscape() ? AdIconLoader.CardStyleIds.SIDE : AdIconLoader.CardStyleIds.BOTTOM, isLandscape() ? 2 : 0);
    }

    public void bindFiveElements(AdModel adModel, String adSource) {
        this.adModel = adModel;
        // Only app ads in landscape show the detail strip. Otherwise it stays GONE as created. In
        // portrait it was never created, so this check also keeps the null field from being
        // touched.
        if (isLandscape() && AdTypeChecker.isAppAd(adModel)) {
            this.fiveElementView.bindData(adModel, adSource);
            this.fiveElementView.setVisibility(VISIBLE);
        }
    }

    public ClickOverlayView getAdInstallView() {
        return this.installView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return this.btnLayout;
    }

    public FiveElementView getEndingCardFiveElementView() {
        // Returns null in portrait or for non-app ads, so callers must check the result before
        // using it.
        if (isLandscape() && AdTypeChecker.isAppAd(this.adModel)) {
            return this.fiveElementView;
        }
        return null;
    }

    private void initViews(Context context) {
        this.context = context;
        // Each child gets a generated id right after creation because the RelativeLayout BELOW
        // rules chain on those ids: icon, title, description, score row, button row. Reordering
        // these blocks would break the chain.
        int iconSize = LayoutUtils.dip2px(this.context, 60);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The icon is 60dp square, with a top margin of 50dp in landscape and 32dp in portrait.
        iconParams.topMargin = LayoutUtils.dip2px(this.context, isLandscape() ? 50 : 32);
        iconParams.bottomMargin = LayoutUtils.dip2px(this.context, 16);
        // The -1 passed to addRule is RelativeLayout.TRUE, so the icon is centered horizontally.
        iconParams.addRule(CENTER_HORIZONTAL, -1);

        // Icon
        this.icon = new ReportingIntContextView(this.context, 14);
        this.icon.setId(IdUtils.generateId());
        addView(this.icon, iconParams);

        // Title TextView
        int margin22 = LayoutUtils.dip2px(this.context, 28);
        int margin43 = LayoutUtils.dip2px(this.context, 43);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = isLandscape() ? margin43 : margin22;
        titleParams.rightMargin = isLandscape() ? margin43 : margin22;
        titleParams.bottomMargin = LayoutUtils.dip2px(this.context, 13.33f);
        titleParams.addRule(CENTER_HORIZONTAL, -1);
        titleParams.addRule(BELOW, this.icon.getId());

        this.titleView = new TextView(this.context);
        this.titleView.setId(IdUtils.generateId());
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setIncludeFontPadding(false);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setGravity(Gravity.CENTER);
        addView(this.titleView, titleParams);

        // Description
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = isLandscape() ? margin43 : margin22;
        descParams.rightMargin = isLandscape() ? margin43 : margin22;
        descParams.bottomMargin = LayoutUtils.dip2px(this.context, 10);
        descParams.addRule(BELOW, this.titleView.getId());
        descParams.addRule(CENTER_HORIZONTAL, -1);

        this.descView = new TextView(this.context);
        this.descView.setId(IdUtils.generateId());
        this.descView.setMaxLines(2);
        // Adds 10px of extra spacing between lines, with a multiplier of 1.
        this.descView.setLineSpacing(10, 1);
        this.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.descView.setEllipsize(TextUtils.TruncateAt.END);
        this.descView.setIncludeFontPadding(false);
        this.descView.setGravity(Gravity.CENTER);
        // Packed ARGB color int, the same value FiveElementView uses for its texts.
        this.descView.setTextColor(-7829368);
        this.descView.setGravity(Gravity.CENTER);
        addView(this.descView, descParams);

        // Score layout
        LayoutParams scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(CENTER_HORIZONTAL, -1);
        scoreParams.addRule(BELOW, this.descView.getId());

        this.scoreLayout = new LinearLayout(this.context);
        this.scoreLayout.setId(IdUtils.generateId());
        this.scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The same LayoutParams object is passed again when the row is added to the card, so both
        // calls refer to one set of rules.
        this.scoreLayout.setLayoutParams(scoreParams);

        // The score icon bitmap is looked up by a decoded name and shown at 11dp square.
        Bitmap scoreIconBitmap = DrawableUtils.getBitmap(context, StringDecoder.decode(new byte[]{}, 250));
        this.scoreIcon = new ImageView(context);
        int scoreIconSize = LayoutUtils.dp2px(context, 11);
        LinearLayout.LayoutParams scoreIconParams = new LinearLayout.LayoutParams(scoreIconSize, scoreIconSize);
        this.scoreIcon.setImageBitmap(scoreIconBitmap);
        this.scoreLayout.addView(this.scoreIcon, scoreIconParams);

        // Score Text
        this.scoreText = new TextView(this.context);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a color it
        // understands. The same holds for each divider and text color below.
        this.scoreText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 146)));
        this.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams scoreTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreTextParams.setMargins(LayoutUtils.dip2px(this.context, 1), 0, 0, 0);
        this.scoreLayout.addView(this.scoreText, scoreTextParams);

        int scoreDividerHeight = LayoutUtils.dip2px(this.context, 8);
        int scoreDividerMargin = LayoutUtils.dip2px(this.context, 6);

        // Score Divider
        this.scoreDivider = new View(this.context);
        this.scoreDivider.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 177)));
        // Both dividers in this row are 1dp wide and 8dp tall, with 6dp margins on either side.
        LinearLayout.LayoutParams divider1ParamsScore = new LinearLayout.LayoutParams(LayoutUtils.dip2px(this.context, 1), scoreDividerHeight);
        divider1ParamsScore.setMargins(scoreDividerMargin, 0, scoreDividerMargin, 0);
        this.scoreLayout.addView(this.scoreDivider, divider1ParamsScore);

        // Download Count
        this.downloadCountView = new TextView(this.context);
        this.downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 168)));
        this.downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.downloadCountView.setLines(1);
        Drawable icon = DrawableUtils.getDrawable(context, TextDecoding.decode(new byte[]{}, 226));
        if (icon != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so bounds are set first
            // from its minimum width and intrinsic height run through dip2px. Without bounds the
            // drawable would draw with an empty rectangle.
            icon.setBounds(0, 0, LayoutUtils.dip2px(this.context, icon.getMinimumWidth()), LayoutUtils.dip2px(this.context, icon.getIntrinsicHeight()));
            this.downloadCountView.setCompoundDrawables(icon, null, null, null);
            this.downloadCountView.setCompoundDrawablePadding(LayoutUtils.dip2px(this.context, 2));
        }
        this.scoreLayout.addView(this.downloadCountView);

        // Size Divider
        this.sizeDivider = new View(this.context);
        this.sizeDivider.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 44)));
        // The size divider and size text start GONE. setAppSize is the only place that shows them,
        // so the row reads score, divider, downloads until a size is given.
        this.sizeDivider.setVisibility(GONE);
        LinearLayout.LayoutParams divider2Params = new LinearLayout.LayoutParams(LayoutUtils.dip2px(this.context, 1), scoreDividerHeight);
        divider2Params.setMargins(scoreDividerMargin, 0, scoreDividerMargin, 0);
        this.scoreLayout.addView(this.sizeDivider, divider2Params);

        // Size Text
        this.appSizeView = new TextView(this.context);
        this.appSizeView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 158)));
        this.appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.appSizeView.setLines(1);
        this.appSizeView.setVisibility(GONE);
        this.scoreLayout.addView(this.appSizeView);

        addView(this.scoreLayout, scoreParams);

        // Btn Layout
        int btnMarginHorizontal = LayoutUtils.dip2px(this.context, 22);
        int btnMarginLandscape = LayoutUtils.dip2px(this.context, 37);
        this.btnLayout = new LinearLayout(this.context);
        this.btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        int btnHeight = LayoutUtils.dip2px(this.context, 48);
        // Kept in a field because setDesc later changes topMargin on this same object and
        // reapplies it.
        this.btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnHeight);
        this.btnLayoutParams.addRule(ALIGN_PARENT_LEFT);
        this.btnLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        this.btnLayoutParams.addRule(BELOW, this.scoreLayout.getId());

        this.btnLayoutParams.leftMargin = isLandscape() ? btnMarginLandscape : btnMarginHorizontal;
        this.btnLayoutParams.rightMargin = isLandscape() ? btnMarginLandscape : btnMarginHorizontal;
        this.btnLayoutParams.bottomMargin = btnMarginHorizontal;
        this.btnLayoutParams.topMargin = LayoutUtils.dip2px(this.context, 42);

        // Install View Layout Params
        this.installLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Install View
        this.installView = new ClickOverlayView(this.context);
        this.installView.setGravity(Gravity.CENTER);
        this.installView.setId(IdUtils.generateId());
        this.installView.applyDefaultStyle();

        this.btnLayout.addView(this.installView, installLayoutParams);
        addView(this.btnLayout, btnLayoutParams);

        // Five Element
        if (isLandscape()) {
            RelativeLayout.LayoutParams fiveElementParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fiveElementParams.bottomMargin = btnMarginHorizontal;
            fiveElementParams.leftMargin = btnMarginHorizontal;
            fiveElementParams.rightMargin = btnMarginHorizontal;
            fiveElementParams.addRule(ALIGN_PARENT_LEFT);
            fiveElementParams.addRule(ALIGN_PARENT_RIGHT);
            fiveElementParams.addRule(ALIGN_PARENT_BOTTOM);
            this.fiveElementView = new FiveElementView(this.context);
            addView(this.fiveElementView, fiveElementParams);
            this.fiveElementView.setVisibility(GONE);
        }

        // The background is opaque white (-1 as ARGB) with 30dp corners. setCornerRadii takes x/y
        // pairs in top-left, top-right, bottom-right, bottom-left order. So in landscape
        // {r,r,0,0,0,0,r,r} rounds only the two left corners, while portrait rounds all four.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(-1);
        int cornerRadius = LayoutUtils.dp2px(context, 30);
        if (isLandscape()) {
            float r = (float) cornerRadius;
            background.setCornerRadii(new float []{r, r, 0, 0, 0, 0, r, r});
        } else {
            background.setCornerRadius((float) cornerRadius);
        }
        setBackground(background);
    }

    /**
     * Reads the current resources on every call, so the result can differ from the orientation
     * that shaped the layout in initViews.
     */
    private boolean isLandscape() {
        return this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Hands both the bytes and the file to the icon view, which decides how to use them.
     */
    public void loadIcon(byte[] bArr, File file) {
        this.icon.loadImage(bArr, file);
    }

    /**
     * The size is divided by 1024 with integer division, and a decoded suffix is appended, so
     * 3,500,000 gives 3417. Any exception is swallowed. Because the visibility calls come after
     * setText, a failure leaves both size views hidden.
     */
    public void setAppSize(long j) {
        try {
            this.appSizeView.setText((j / 1024) + StringDecoder.decode(new byte[]{}, 14));
            this.appSizeView.setVisibility(VISIBLE);
            this.sizeDivider.setVisibility(VISIBLE);
        } catch (Exception unused) {
        }
    }

    public void setBtnClick(ClickCallback clickCallback) {
        // The install button reports to its own listener, separate from the card-body listener set
        // in setClickCallback.
        this.installView.setOnAWClickListener(clickCallback);
    }

    /**
     * Also replaces adModel, which later orientation and app-ad checks read.
     */
    public void setBtnText(AdModel adModel) {
        this.adModel = adModel;
        this.installView.setText(adModel);
    }

    /**
     * Four decoded pieces are joined by StringUtils.buildText into the description.
     */
    public void setDefaultDesc() {
        this.descView.setText(StringUtils.buildText(
            TextDecoding.decode(new byte[]{}, 14),
            StringDecoder.decode(new byte[]{}, 239),
            StringDecoder.decode(new byte[]{}, 89),
            TextDecoding.decode(new byte[]{}, 44)
        ));
    }

    public void setClickCallback(final AdModel adModel, final ClickCallback clickCallback) {
        // Stored first so the landscape and app-ad check at the end sees the model passed here.
        this.adModel = adModel;
        if (!(clickCallback == null || this.icon == null)) {
            // The icon gets the callback directly, while the card body gets the listener below,
            // which builds a ClickInfo from the saved touch coordinates.
            this.icon.setOnADWidgetClickListener(clickCallback);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    ClickInfo clickInfo = new ClickInfo();
                    try {
                        // If create or setArea throws, clickInfo remains the blank instance made
                        // above. If AdParamFiller.fill throws, clickInfo is the built one,
                        // possibly only partly filled.
                        clickInfo = ClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickConstants.Scene.ENDING_CARD)
                                .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
                        AdParamFiller.fill(v, clickInfo);
                    } catch (Throwable th) {
                      
                    }
                    // The callback runs once per click whether or not building the ClickInfo
                    // succeeded.
                    clickCallback.onClick(v, clickInfo);
                }
            }
        });
        if (isLandscape() && AdTypeChecker.isAppAd(this.adModel)) {
            this.fiveElementView.setOnADWidgetClickListener(clickCallback);
        }
    }

    public void setDesc(String desc) {
        this.descView.setText(desc);
        // The line count is known only after layout, so a global layout listener waits for it.
        // More than one line sets the button row's top margin to 23dp, and one line sets it to
        // 42dp. Each setDesc call adds its own listener.
        this.descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Pull the button closer when the description wraps to a second line
                btnLayoutParams.topMargin = LayoutUtils.dip2px(getHostContext(EndingCardView.this), getDescView(EndingCardView.this).getLineCount() > 1 ? 23 : 42);
                // Reapplying the same LayoutParams object requests a new layout, so the changed
                // margin takes effect.
                getBtnLayoutView(EndingCardView.this).setLayoutParams(btnLayoutParams);
                // Removing itself makes the listener run once rather than on every later layout
                // pass.
                getDescView(EndingCardView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCountView.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        this.icon.setImageBitmap(bitmap);
    }

    public void setScore(float score) {
        // String.valueOf prints the float form, so 4 appears as 4.0 and 4.5 as 4.5.
        this.scoreText.setText(String.valueOf(score));
    }

    public void setScoreState(boolean state) {
        // Hides or shows the whole row, including the download count and size.
        this.scoreLayout.setVisibility(state ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are saved only on ACTION_UP and before super.onTouchEvent, which is where
        // the platform triggers the click. This order makes the click listener read this lift's
        // position rather than the previous one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.touchX = (int) event.getX();
            this.touchY = (int) event.getY();
            this.rawTouchX = (int) event.getRawX();
            this.rawTouchY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * These static accessors read private state by instance. The layout listener in setDesc
     * reaches context, descView and btnLayout through them.
     */
    public static Context getHostContext(EndingCardView view) {
        return view.context;
    }

    public static LinearLayout getBtnLayoutView(EndingCardView view) {
        return view.btnLayout;
    }

    public static LayoutParams getBtnLayoutParams(EndingCardView view) {
        return view.btnLayoutParams;
    }

    public static TextView getDescView(EndingCardView view) {
        return view.descView;
    }

    public static int getRawTouchX(EndingCardView view) {
        return view.rawTouchX;
    }

    public static int getRawTouchY(EndingCardView view) {
        return view.rawTouchY;
    }

    public static int getTouchX(EndingCardView view) {
        return view.touchX;
    }

    public static int getTouchY(EndingCardView view) {
        return view.touchY;
    }
}
