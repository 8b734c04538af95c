/*
 * Shows an app-style ad card in a vertical LinearLayout: an AppCardView with icon, title,
 * description and rating sits above a ClickOverlayView action strip. One of the three show*Layout
 * methods then appends an extra TopCardView and sets the background, padding and layoutType.
 * Callers pick a layout, set the scene and click callbacks, then call bindAd to fill the views
 * from an AdModel; bindTextSpan later writes a three-colour tip from the first button's text.
 * Touch coordinates captured in dispatchTouchEvent feed the ClickInfo that onClick hands to the
 * background callback, while onTouchEvent records touch state in touchInfo for the
 * ClickStatusCallback queries. After each attach, a one-shot pre-draw listener passes the bound
 * title and strip to AdViewUtils.dispatchLogo in the style chosen by layoutType.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.appcard.AdIconLoader;
import com.vivo.ad.appcard.AppCardView;
import com.vivo.ad.view.FeedbackDialog.DialogListener;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.ClickConstants.AdFieldKey;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.TopCardView;
import com.vivo.mobilead.unified.base.view.click.ClickOverlayView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdHybridHelper;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdViewUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class AdCardLayout extends LinearLayout implements View.OnClickListener, S1View, ClickStatusCallback {
    private AdModel adItem;
    private String titleText;
    private AppCardView infoView;
    private ClickOverlayView scrollView;
    private TopCardView topCardView;
    private TopCardView bottomCardView;
    private LinearLayout contentLayout;
    private ClickCallback bgClickListener;
    /**
     * Y of the last ACTION_DOWN, set in onTouchEvent and compared on ACTION_UP to tell a swipe
     * from a tap.
     */
    private float downY;
    /**
     * This field and the next three hold the local (downX, downLocalY) and screen (rawDownX,
     * rawDownY) position of the last ACTION_UP, which onClick copies into its ClickInfo.
     */
    private int downX = 0;
    private int downLocalY = 0;
    private int rawDownX = 0;
    private int rawDownY = 0;
    /**
     * Marker looked up in bindTextSpan: text before it, the two characters from it, and the rest
     * each get their own colour.
     */
    private String separatorText = StringDecoder.decode(new byte[]{}, 219);
    /**
     * Passed to AdHybridHelper.setTextForType in setDownloadBtn, so it must be set before bindAd
     * to affect the button text.
     */
    private int scene;
    /**
     * 1 makes the pre-draw listener use the BOTTOM card style and 2 the SIDE style; showTopLayout
     * sets 2, the other two layouts set 1.
     */
    private int layoutType = 1;

    private String placeholderText = StringDecoder.decode(new byte[]{}, 99);
    private String hintText = TextDecoding.decode(new byte[]{}, 3);
    private String suffixText = TextDecoding.decode(new byte[]{}, 194);

    public AdCardLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawDownX = (int) ev.getRawX();
            rawDownY = (int) ev.getRawY();

            downX = (int) ev.getX();
            downLocalY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDialogListener(DialogListener listener) {
    }

    public AdCardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Registering this as its own click listener routes taps on the card background to
        // onClick; contentLayout fills the card and holds infoView first, then the action strip.
        setId(IdUtils.generateViewId());
        setOnClickListener(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(llp);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout);

        infoView = new AppCardView(getContext());
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoView, ilp);

        initScrollView(contentLayout);
    }

    /**
     * 刷新icon
     */
    public void refreshIcon() {
        infoView.refreshIcon();
    }

    /**
     * The strip's scroll-click is turned off and it gets 21.3dp above and 18dp below;
     * showSmallLayout later edits these same params in place.
     */
    private void initScrollView(LinearLayout layout) {
        scrollView = new ClickOverlayView(getContext());
        scrollView.applyDefaultStyle();
        scrollView.setScrollClcikEnable(false);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        slp.topMargin = LayoutUtils.dip2px(getContext(), 21.3f);
        slp.bottomMargin = LayoutUtils.dip2px(getContext(), 18);
        layout.addView(scrollView, slp);
    }

    public void showTopLayout() {
        // The card is appended after the action strip, so it sits below it with an 18dp gap.
        topCardView = new TopCardView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = LayoutUtils.dip2px(getContext(), 18f);
        contentLayout.addView(topCardView, layoutParams);

        // Side variant: layoutType 2, a 16dp rounded background, 23.3dp side padding and no top
        // padding.
        layoutType = 2;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(AdIconLoader.roundedBackground(getContext(), 16f, StringDecoder.decode(new byte[]{}, 75)));
        int sidePadding = LayoutUtils.dip2px(getContext(), 23.3f);
        int bottomPadding = LayoutUtils.dip2px(getContext(), 16);
        contentLayout.setPadding(sidePadding, 0, sidePadding, bottomPadding);

        // The description is clamped to one line no wider than 247dp and ends with an ellipsis.
        TextView dTv = infoView.getDescView();
        if (dTv != null) {
            dTv.setMaxWidth(LayoutUtils.dip2px(getContext(), 247));
            dTv.setEllipsize(TextUtils.TruncateAt.END);
            dTv.setSingleLine();
        }
        topCardView.showSideStyle();
    }

    public void showBottomLayout() {
        // Stored in bottomCardView rather than topCardView, so bindAd binds it through its own
        // branch.
        bottomCardView = new TopCardView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(bottomCardView, layoutParams);

        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(AdIconLoader.createBottomBackground(getContext(), 16f, TextDecoding.decode(new byte[]{}, 45)));
        // Bottom variant pads 46.3dp on both sides and 29.6dp on top, unlike the side and small
        // variants, which have no top padding.
        int sidePadding = LayoutUtils.dip2px(getContext(), 46.3f);
        int topPadding = LayoutUtils.dip2px(getContext(), 29.6f);
        int bottomPadding = LayoutUtils.dip2px(getContext(), 16);
        contentLayout.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
    }

    public void showSmallLayout() {
        // Compact variant reuses the topCardView field, so bindAd binds it like the side card.
        topCardView = new TopCardView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(topCardView, layoutParams);

        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(AdIconLoader.createBottomBackground(getContext(), 16f, StringDecoder.decode(new byte[]{}, 245)));
        int sidePadding = LayoutUtils.dip2px(getContext(), 30);
        int bottomPadding = LayoutUtils.dip2px(getContext(), 18);
        contentLayout.setPadding(sidePadding, 0, sidePadding, bottomPadding);

        // The cast holds because initScrollView created LinearLayout params; margins shrink to
        // 17dp and 14dp by mutating the params object without calling setLayoutParams.
        LayoutParams slp = (LayoutParams) scrollView.getLayoutParams();
        slp.topMargin = LayoutUtils.dip2px(getContext(), 17f);
        slp.bottomMargin = LayoutUtils.dip2px(getContext(), 14);

        TextView dTv = infoView.getDescView();
        if (dTv != null) {
            dTv.setMaxLines(1);
            dTv.setEllipsize(TextUtils.TruncateAt.END);
            dTv.setSingleLine();
        }
        topCardView.showSmallStyle();
    }

    public void setBtnClick(ClickCallback listener) {
        // scrollView is created in the constructor, so the callback always reaches the strip's
        // click listener.
        if (scrollView != null) {
            scrollView.setOnAWClickListener(listener);
        }
    }

    public void setDownloadBtn(AdModel adItem) {
        if (scrollView != null) {
            // The strip first takes its text from the ad, then AdHybridHelper may replace it
            // according to the current scene.
            scrollView.setText(adItem);
            AdHybridHelper.setTextForType(getContext(), scene, adItem, scrollView);
        }
    }

    /**
     * 设置背景点击事件
     */
    public void setBgClick(final ClickCallback callback) {
        // The same callback serves icon taps in infoView and background taps through onClick.
        bgClickListener = callback;
        if (infoView != null) {
            infoView.setIconClick(callback);
        }
    }

    /**
     * 设置场景
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * 绑定广告数据
     */
    public void bindAd(@NonNull final AdModel item, String logoUrl) {
        adItem = item;
        // The title is the ad summary, replaced by the app name only for app ads that carry a
        // display config.
        titleText = AdDisplayUtils.getAdSummary(item);
        if (AdTypeChecker.isAppAd(item)) {
            AdDeepLink displayConfig = item.getDisplayConfig();
            if (displayConfig != null) {
                titleText = displayConfig.getAppName();
            }
        }
        String desc = AdDisplayUtils.getAdId(item);
        AdDeepLink displayConfig = item.getDisplayConfig();
        Bitmap iconBitmap = null;
        String url = AdDisplayUtils.getAdDescription(item);
        // When the description URL ends with the checked suffix, the icon is loaded asynchronously
        // and its bytes are posted back to the UI thread through SafeRunnable; otherwise a bitmap
        // is read synchronously from ResourceCache, which may give null.
        if (!TextUtils.isEmpty(url) && url.endsWith(TextDecoding.decode(new byte[]{}, 33))) {
            ImageLoaderHolder.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onFileLoaded(final String url, final byte[] data, final File resource) {
                    super.onFileLoaded(url, data, resource);
                    AdCardLayout.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            infoView.setIconData(data, resource);
                        }
                    });
                }
            });
        } else {
            iconBitmap = ResourceCache.getInstance().getBitmap(url);
        }
        // On the asynchronous path iconBitmap is still null here, so the icon is cleared now and
        // filled in later by setIconData.
        infoView.setIcon(iconBitmap);
        infoView.setTitle(titleText);
        infoView.setDesc(desc);
        // -1 marks a missing rating and stays -1 when there is no display config, which hides the
        // score row for app ads; with a score of 4.5, the row shows the score, download count and
        // size, while non-app ads always hide the score layout.
        float score = -1;
        String downloadCount = "";
        long appSize = 0;
        if (displayConfig != null) {
            score = displayConfig.getScore();
            downloadCount = displayConfig.getDownloads();
            appSize = displayConfig.getFileSize();
        }
        if (AdTypeChecker.isAppAd(item)) {
            if (score == -1) {
                infoView.setLlScoreState(false);
            } else {
                infoView.setLlScoreState(true);
                infoView.setScore(score);
                infoView.setDownloadCount(downloadCount);
                infoView.setAppSize(appSize);
            }
        } else {
            infoView.hideScoreLayout();
        }
        setDownloadBtn(item);
        // Only cards already created by a show*Layout call are bound, so that call must come
        // before bindAd.
        if (topCardView != null) {
            topCardView.bindAd(item, true, logoUrl);
        }
        if (bottomCardView != null) {
            bottomCardView.bindAd(item, true, logoUrl);
        }
    }

    /**
     * 进行字符串富文本显示
     */
    public void bindTextSpan(final AdModel item) {
        // Returns without changing the tip when the params, the button list or the first button's
        // text are missing or empty.
        if (item.getAdParams() == null || item.getAdParams().getButtons() == null) {
            // 数据异常时不进行文案切换
            return;
        }
        List<AdButtonInfo> btns = item.getAdParams().getButtons();
        if (btns == null || btns.size() <= 0) {
            return;
        }
        AdButtonInfo info = btns.get(0);
        if (info == null || info.getText() == null || info.getText().isEmpty()) {
            return;
        }
        String content = info.getText();
        AdDeepLink displayConfig = item.getDisplayConfig();
        if (displayConfig != null && item.getAdParams() != null) {
            // When the app's package is installed, the tip text is replaced and the first
            // AdButtonInfo in the model is changed to type 10 with new text, so every later reader
            // of that button sees the change.
            if (AdJumpUtils.isPackageInstalled(getContext(), displayConfig.getPackageName())) {
                content = StringDecoder.decode(new byte[]{}, 141);
                info.setType(10);
                info.setText(StringDecoder.decode(new byte[]{}, 15));
            }
        }

        // Appending the marker when absent means indexOf finds it in the next step.
        if (!content.contains(separatorText)) {
            content = content + separatorText;
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        // The spans need content to run at least two characters past indexKey; for example, with
        // the marker at index 5 of a 12-character string, characters 0–4 take the first colour,
        // 5–6 the second and 7–11 the third.
        int indexKey = content.indexOf(separatorText);
        if (indexKey != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(TextDecoding.decode(new byte[]{}, 175)));
            spanBuilder.setSpan(span, 0, indexKey, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 101)));
            spanBuilder.setSpan(span, indexKey, indexKey + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = new ForegroundColorSpan(Color.parseColor(TextDecoding.decode(new byte[]{}, 228)));
            spanBuilder.setSpan(span, indexKey + 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.showTip(spanBuilder);
        }
    }

    @Override
    public void onClick(View v) {
        // Does nothing until setBgClick has supplied a callback; the ClickInfo carries the last
        // ACTION_UP coordinates and the CARD_CLICK key, and AdParamFiller adds data from the view
        // before it is sent.
        if (bgClickListener != null) {
            ClickInfo clickInfo = ClickInfo.create(rawDownX, rawDownY, downX, downLocalY, false, AdFieldKey.CARD_CLICK)
                    .setView(v);
            AdParamFiller.fill(v, clickInfo);
            bgClickListener.onClick(v, clickInfo);
        }
    }


    /**
     * Removes itself before doing any work, so it runs once per attach, and returns true so the
     * frame is still drawn; it reads adItem and titleText as they are at that first draw, so
     * bindAd should come first.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            Context context = getContext();
            AdModel model = adItem;
            TextView tv = infoView.getTvTitle();
            String titile = titleText;
            ClickOverlayView scroll = scrollView;
            AdViewUtils.dispatchLogo(context, model, tv, titile, scroll, AdCardLayout.this,
                    layoutType == 1 ? AdIconLoader.CardStyleIds.BOTTOM : AdIconLoader.CardStyleIds.SIDE, 2);
            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again on every attach; onDetachedFromWindow removes it in case no frame was drawn
        // while attached.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();

                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still records that the view was touched and when.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                if (Math.abs(event.getY() - downY) > 1) {
                    //说明是滑动事件，拦截该事件，不处理触发点击
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    //----------------------------------接口实现---------------------------------------
    private final TouchInfo touchInfo = new TouchInfo();

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }
}
