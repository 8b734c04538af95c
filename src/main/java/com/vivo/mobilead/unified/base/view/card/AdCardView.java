/*
 * Builds an ad card: a rounded vertical panel holding an icon, an app info row, a coloured title
 * line, an action button and a bottom element view, all filled from an AdModel. The constructor
 * builds every child except the bottom view, which is added when setAdData binds the data. Touch
 * release coordinates are recorded in onInterceptTouchEvent and read by the icon and panel click
 * handlers, which report them to the AdClickListener; the action button reports through its own
 * callback. The panel width comes from the orientation field in onLayout, and a one-shot pre-draw
 * hook hands the finished views to AdViewUtils.dispatchLogo.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.appcard.AdIconLoader;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.FeedbackDialog.DialogListener;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.ad.appcard.FiveElementView;
import com.vivo.mobilead.unified.base.view.click.ClickOverlayView;
import com.vivo.mobilead.unified.base.view.click.ReportingIntContextView;
import com.vivo.mobilead.unified.base.view.click.TouchTrackingLinearLayout;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdHybridHelper;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.ColorUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class AdCardView extends LinearLayout {

    /**
     * Stays null until setAdData runs, so updateDescription and the click handlers must tolerate a
     * missing model.
     */
    private AdModel adData = null;
    private ReportingIntContextView iconView;
    private TextView brandView;
    private TextView versionView;
    private TextView sizeView;
    private TextView titleView;
    private ClickOverlayView actionButton;
    private AdClickListener btnClickListener;
    private FiveElementView bottomView;
    private int scene;
    private TouchTrackingLinearLayout container = null;
    private DialogListener permissionListener;
    /**
     * Title text before the suffix; later taken from the first button's text or replaced inside
     * updateDescription.
     */
    private String desc = StringDecoder.decode(new byte[]{}, 74);
    // 0: full-width style, 1: fixed-width style
    private int orientation = 0;
    /**
     * Marker appended to the title text; its position splits the title into three colour spans.
     */
    private String suffix = StringDecoder.decode(new byte[]{}, 109);
    private LinearLayout infoLayout;
    /**
     * Release coordinates relative to this view, written on ACTION_UP and read by the icon and
     * panel click handlers to build a ClickInfo.
     */
    public int upX;
    public int upY;
    /**
     * Screen-absolute release coordinates, captured alongside upX and upY.
     */
    public int upRawX;
    public int upRawY;

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }


    /**
     * Creates the brand, version and size labels at 13dp in one horizontal row and adds it to the
     * panel below the icon. It must run after the panel exists; otherwise the row is built but
     * never attached.
     */
    private void initInfoRow(Context context) {
        brandView = new TextView(context);
        versionView = new TextView(context);
        sizeView = new TextView(context);
        int size = 13;
        brandView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

        // Brand and version are capped at one line of 5 and 9 ems and cut with an ellipsis so the
        // size label stays visible; the size label has no cap.
        brandView.setMaxLines(1);
        brandView.setMaxEms(5);
        brandView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setMaxLines(1);
        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);


        brandView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 251)));
        versionView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 55)));
        sizeView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 189)));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = LayoutUtils.dip2px(context, 5);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = LayoutUtils.dip2px(context, 5);

        infoLayout = new LinearLayout(context);
        // Brand and version share the same params, so both get the 5dp right margin; the size
        // label, being last, gets default params.
        infoLayout.addView(brandView, lp);
        infoLayout.addView(versionView, lp);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.CENTER;
        lp3.topMargin = LayoutUtils.dip2px(getContext(), 10f);
        if (container != null) {
            container.addView(infoLayout, lp3);
        }
    }

    private void initTitleView() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = LayoutUtils.dip2px(getContext(), 10f);
        titleView.setLayoutParams(lp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(LayoutUtils.dip2px(getContext(), 10f), 0, LayoutUtils.dip2px(getContext(), 10f), 0);

        // Must follow creation of titleView, because updateDescription writes its result into it.
        updateDescription();
        container.addView(titleView, lp);

    }

    /**
     * Creates the 50dp square icon at the top of the panel and makes it clickable with the same
     * reporting as the panel itself.
     */
    private void initIconView() {
        iconView = new ReportingIntContextView(getContext(), LayoutUtils.dip2px(getContext(), 12f));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        int iconSize = LayoutUtils.dip2px(getContext(), 50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
        lp.gravity = Gravity.CENTER;

        lp.topMargin = LayoutUtils.dip2px(getContext(), 15f);

        if (container != null) {
            container.addView(iconView, lp);
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is reported only when a listener is set and AdUtils.isClickable accepts
                // the current model.
                if (btnClickListener != null && AdUtils.isClickable(adData)) {
                    ClickInfo clickInfo = new ClickInfo();
                    // If building the ClickInfo fails, any exception is swallowed. A failure in
                    // create or a setter leaves the empty ClickInfo, and a failure in
                    // AdParamFiller.fill keeps the partly built one, so the click is still
                    // reported.
                    try {
                        clickInfo = ClickInfo.create(upRawX, upRawY, upX, upY, false, ClickConstants.AdFieldKey.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                        AdParamFiller.fill(view, clickInfo);
                    } catch (Exception e) {
                    }

                    // Reports through onAdClick with code 4, the same code the panel uses; the
                    // action button uses onButtonClick with code 3.
                    btnClickListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });

    }

    /**
     * Gives the card a generated id and creates the panel before the child builders, which all add
     * into it. The fixed order icon, info row, title, button sets the vertical order of the
     * children.
     */
    private void initLayout() {

        setId(IdUtils.generateId());
        container = new TouchTrackingLinearLayout(getContext());
        int containerHeight = LayoutUtils.dip2px(getContext(), 199.33333f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        container.setLayoutParams(lp);

        container.setOrientation(LinearLayout.VERTICAL);
        // The panel gets a background with a corner value of 16, built from a colour string.
        container.setBackground(AdIconLoader.roundedBackground(getContext(), 16, StringDecoder.decode(new byte[]{}, 61)));
        addView(container);
        initIconView();
        initInfoRow(getContext());
        initTitleView();
        initActionButton();
        // A tap anywhere on the panel outside the icon and button is reported like an icon tap,
        // with code 4.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClickListener != null && AdUtils.isClickable(adData)) {
                    ClickInfo clickInfo = new ClickInfo();
                    try {
                        clickInfo = ClickInfo.create(upRawX, upRawY, upX, upY, false, ClickConstants.AdFieldKey.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                        AdParamFiller.fill(view, clickInfo);
                    } catch (Exception e) {

                    }
                    btnClickListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });

        // Created now but attached only at the end of setAdData, so setPermissionDialogListener
        // can forward to it before data is bound.
        bottomView = new FiveElementView(getContext());
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach; the listener removes itself after its first run, and
        // onDetachedFromWindow removes it if the card is detached before drawing.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Unregisters first so dispatchLogo runs once per attach rather than on every frame;
            // returning true lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdViewUtils.dispatchLogo(getContext(), adData, brandView, String.valueOf(brandView.getText()), actionButton, container);
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_UP the parent still sees the event here before the touched child handles it,
        // so the coordinates are recorded before any child's click handler reads them. The event
        // is never intercepted beyond what the superclass decides.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) ev.getRawX();
            upRawY = (int) ev.getRawY();
            upX = (int) ev.getX();
            upY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // orientation 0 equals LinearLayout.HORIZONTAL and gives a full-width panel with an 18dp
        // title; 1 equals VERTICAL and gives a 233dp panel with a 16dp title. Any other value
        // leaves both unchanged.
        if (container != null) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                // The width is written into the panel's existing params object, so it takes effect
                // when the panel is next measured.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                if (orientation == LinearLayout.HORIZONTAL) {
                    params.width = LayoutParams.MATCH_PARENT;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (orientation == LinearLayout.VERTICAL) {
                    params.width = LayoutUtils.dip2px(getContext(), 233);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        }
    }

    /**
     * Adds a full-width button 41.33dp high, with 15dp side margins and 10dp top and bottom
     * margins, as the last child built in the constructor.
     */
    private void initActionButton() {
        actionButton = new ClickOverlayView(getContext());

        int height = LayoutUtils.dp2px(getContext(), 41.33f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        int margin10 = LayoutUtils.dip2px(getContext(), 10);
        int margin15 = LayoutUtils.dip2px(getContext(), 15);
        lp.topMargin = margin10;
        lp.leftMargin = margin15;
        lp.rightMargin = margin15;
        lp.bottomMargin = margin10;

        container.addView(actionButton, lp);

        actionButton.setOnAWClickListener(new ClickCallback() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                // The button supplies its own ClickInfo. The event is dropped when there is no
                // listener, no model yet, or a null ClickInfo.
                if (btnClickListener != null && adData != null && clickInfo != null) {
                    btnClickListener.onButtonClick(adData, clickInfo, 3);
                }
            }
        });
    }

    /**
     * Binds a model to every child. adData must be non-null, since getAssetB is called on it
     * directly. Call setScene first, because the scene is read here to pick the button text.
     */
    public void setAdData(AdModel adData) {
        this.adData = adData;
        int padding = LayoutUtils.dip2px(getContext(), 15);
        AdAsset asset = this.adData.getAssetB();
        // A special asset drops the top padding; all other cases get 15dp on every side.
        if (asset != null && asset.isSpecial()) {
            setPadding(padding, 0, padding, padding);
        } else {
            setPadding(padding, padding, padding, padding);
        }


        if (iconView != null) {
            // The icon is loaded from the URL given by AdDisplayUtils.getAdDescription. Both
            // callbacks post to the view's queue before touching the icon, and the file callback
            // passes raw bytes or a file to the view as GIF data.
            ImageLoaderHolder.getInstance().load(AdDisplayUtils.getAdDescription(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                AdCardView.this.iconView.setImageBitmap(bitmap);
                            }
                        }
                    });

                }

                @Override
                public void onFileLoaded(String url, final byte[] data, final File file) {
                    super.onFileLoaded(url, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (data != null || file != null) {
                                AdCardView.this.iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 153)));
                                AdCardView.this.iconView.setGifData(data, file);
                            }
                        }
                    });
                }
            });

        }


        // Only app ads fill the info row. A missing display config leaves the labels empty, and
        // any exception while reading it is swallowed.
        if (AdTypeChecker.isAppAd(adData)) {
            try {
                AdDeepLink displayConfig = adData.getDisplayConfig();
                if (displayConfig != null) {
                    brandView.setText(displayConfig.getAppName());
                    versionView.setText(TextDecoding.decode(new byte[]{}, 82) + displayConfig.getVersionName());
                    // The file size is divided by 1024 with integer truncation before the decoded
                    // unit is appended; for example 2560 gives 2 and 1000 gives 0.
                    sizeView.setText((displayConfig.getFileSize() / 1024) + StringDecoder.decode(new byte[]{}, 67));
                }
            } catch (Exception e) {
            }
        }


        actionButton.setText(adData);
        // Runs after setText(adData) so the scene-specific text from AdHybridHelper wins, and
        // refresh is called afterwards to apply the change.
        AdHybridHelper.setTextForType(getContext(), scene, adData, actionButton);
        actionButton.refresh();
        actionButton.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 17)));
        // With no source name a two-colour gradient is used; otherwise the source name is passed
        // as the colour of a rounded background. Both use a corner value of 30.
        if (TextUtils.isEmpty(AdDisplayUtils.getSourceName(adData))) {
            actionButton.setBackground(AdIconLoader.gradientBackground(getContext(), 30, StringDecoder.decode(new byte[]{}, 144), TextDecoding.decode(new byte[]{}, 105)));
        } else {
            actionButton.setBackground(AdIconLoader.roundedBackground(getContext(), 30, AdDisplayUtils.getSourceName(adData)));
        }

        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        // A non-empty text on the first button becomes the title text, and the title is rebuilt
        // only in that case. Without it the title keeps what initTitleView set.
        if (adData != null && adData.getAdParams() != null && adData.getAdParams().getButtonList() != null) {
            List<AdButtonInfo> buttongList = adData.getAdParams().getButtonList();
            if (buttongList != null && buttongList.size() > 0) {
                AdButtonInfo buttonInfo = buttongList.get(0);
                if (buttonInfo != null && buttonInfo.getText() != null && !buttonInfo.getText().isEmpty()) {
                    desc = buttonInfo.getText();

                    updateDescription();
                }
            }
        }

        if (LayoutUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            // The bottom view is bound with an empty string in portrait and landscape alike.
            bottomView.bindData(adData, "");
        } else {
            bottomView.bindData(adData, "");
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = LayoutUtils.dip2px(getContext(), 13f);
        // Attached last with a 13dp bottom margin, so it sits below the action button.
        container.addView(bottomView, lp);
    }

    public void setBtnClick(AdClickListener btnClick) {
        this.btnClickListener = btnClick;
    }

    /**
     * Relayout is requested only when the value changes; onLayout applies the new width and title
     * size.
     */
    public void setLayoutOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Forwarded at once; bottomView exists from construction, so the listener reaches it even
     * before setAdData.
     */
    public void setPermissionDialogListener(DialogListener permissionDialogListener) {
        this.permissionListener = permissionDialogListener;
        if (bottomView != null) {
            bottomView.setPermissionDialogListener(permissionListener);
        }
    }

    /**
     * Read only in setAdData, so a change takes effect on the next bind.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Builds the coloured title. If the app in the display config is installed, the text is
     * replaced and the first button of the model is changed to type 10 with new text; this changes
     * the shared model, not just this view. The suffix is then appended if absent, and the text is
     * coloured in three spans.
     */
    private void updateDescription() {
        if (adData != null && adData.getDisplayConfig() != null && adData.getAdParams() != null) {
            boolean valid = AdJumpUtils.isAppInstalled(getContext(), adData.getDisplayConfig().getPackageName());
            if (valid) {
                desc = TextDecoding.decode(new byte[]{}, 112);
                List<AdButtonInfo> buttongList = adData.getAdParams().getButtonList();
                if (buttongList != null && buttongList.size() > 0) {
                    AdButtonInfo buttonInfo = buttongList.get(0);
                    if (buttonInfo != null && buttonInfo.getText() != null && !buttonInfo.getText().isEmpty()) {
                        buttonInfo.setType(10);
                        buttonInfo.setText(TextDecoding.decode(new byte[]{}, 246));
                    }
                }
            }
        }
        // contains prevents a second suffix when this runs more than once on the same text.
        if (!desc.contains(suffix)) {
            desc = desc + suffix;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        // indexOf finds the first occurrence, so a suffix already inside the text moves the colour
        // split there.
        int indexOf = desc.indexOf(suffix);
        if (indexOf != -1) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. With a 6-character text before the suffix,
            // indexOf is 6 and the spans cover 0–6, 6–8 and 8 to the end: the text, the first two
            // suffix characters, and the rest.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoding.decode(new byte[]{}, 99))), 0, indexOf, 33);
            int descLength = indexOf + 2;
            builder.setSpan(new ForegroundColorSpan(Color.
                    parseColor(StringDecoder.decode(new byte[]{}, 30))), indexOf, descLength, 33);
            builder.setSpan(new ForegroundColorSpan(Color.
                    parseColor(StringDecoder.decode(new byte[]{}, 110))), descLength, desc.length(), 33);
            // titleView is set only when the suffix is found. After the append above it always is,
            // unless the suffix is empty, where indexOf returns 0.
            titleView.setText(builder);
        }

    }


}
