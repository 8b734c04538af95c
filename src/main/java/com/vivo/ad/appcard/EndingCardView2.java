/*
 * Builds an end-of-ad card screen out of a cropped background band under a dark mask, a centred
 * card of app details, a top label, a corner tag and a bottom TopCardView. The top label is a
 * close text in mode 0 or a RewardCardView in mode 1, and every method that touches it checks the
 * mode first. Most setters just forward to the inner EndingCardView. bindAdData wraps the click
 * listener, binds the card and puts the label and tag in opposite top corners. onTouchEvent
 * records where the last ACTION_UP landed, and the whole-view click listener from setBgClick
 * builds its ClickInfo from that. layoutInstallButton reads getTop() values, so it only places
 * things correctly after a layout pass has run.
 */
package com.vivo.ad.appcard;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.view.SlideView;
import com.vivo.ad.view.TextTagView;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.TopCardView;
import com.vivo.mobilead.unified.base.view.card.RewardCardView;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AdHybridHelper;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdSenderFactory;
import com.vivo.mobilead.util.AdTypeChecker;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class EndingCardView2 extends BaseCardView implements EndingCardActions, S3View {

    /**
     * A value of 0 builds closeView and 1 builds rewardView. Any other value builds neither label.
     */
    private int mode = 0;
    private ImageView bgImage;
    private View bgMask;
    private RelativeLayout contentLayout;
    private EndingCardView cardView;//五要素卡片
    /**
     * Starts with no margins or rules. bindAdData fills it in after the tag view has been added,
     * and the change shows on the next layout pass.
     */
    private RelativeLayout.LayoutParams tagParams;//角标布局参数
    /**
     * One params object for whichever label this mode built. bindAdData sets its side and margins
     * the same way it sets tagParams.
     */
    private RelativeLayout.LayoutParams labelParams;//关闭按钮或奖励提示布局参数
    private Context context;
    private TextTagView tagView;//角标TextView
    /**
     * Local and raw (screen) coordinates of the most recent ACTION_UP, set in onTouchEvent and
     * read when the whole view is clicked.
     */
    private int touchX;
    private int touchY;
    private int touchRawX;
    private int touchRawY;
    /**
     * The model passed to the constructor. The click gating in setBgClick checks this one, not the
     * model later passed to bindAdData.
     */
    private AdModel adModel;

    public EndingCardView2(Context context, AdModel adModel, int mode) {
        super(context);
        this.adModel = adModel;
        initViews(context, mode);
    }

    private void initViews(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        //背景
        this.bgImage = new ImageView(context);
        // The image and the mask are both 203dp high and centred, so the mask covers exactly the
        // image band. Space above and below shows the black background set at the end of
        // initViews.
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 203));
        bgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.bgImage.setLayoutParams(bgLp);
        this.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.bgImage);
        //mask
        this.bgMask = new View(context);
        // An alpha byte of 0x99 (153 of 255) makes the mask about 60% opaque black over the image.
        this.bgMask.setBackgroundColor(0x99000000);
        RelativeLayout.LayoutParams maskLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 203));
        maskLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.bgMask.setLayoutParams(maskLp);
        addView(this.bgMask);
        //要素底板
        this.cardView = new EndingCardView(context);
        // A generated id lets layoutInstallButton align the moved five-element view to the card
        // with ALIGN_LEFT.
        this.cardView.setId(IdUtils.generateId());
        if (mode == 0) {
            this.closeView = new TextView(context);
            this.closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            this.closeView.setTextColor(Color.WHITE);
            this.closeView.setText(StringDecoder.decode(new byte[]{}, 72));
            this.closeView.setPadding(LayoutUtils.dip2px(context, 16), LayoutUtils.dip2px(context, 3), LayoutUtils.dip2px(context, 16), LayoutUtils.dip2px(context, 3));
            this.closeView.setBackground(AdIconLoader.roundedBackground(context, 18, StringDecoder.decode(new byte[]{}, 251)));
            this.labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.closeView.setLayoutParams(this.labelParams);
        }
        if (mode == 1) {
            this.rewardView = new RewardCardView(context);
            this.labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.rewardView.setBackground(AdIconLoader.gradientBackground(getContext(), 20, StringDecoder.decode(new byte[]{}, 115), TextDecoding.decode(new byte[]{}, 234), 0.33f));
            this.rewardView.setPadding(LayoutUtils.dip2px(getContext(), 13), LayoutUtils.dip2px(getContext(), 4), LayoutUtils.dip2px(getContext(), 13), LayoutUtils.dip2px(getContext(), 4));
            this.rewardView.setLayoutParams(this.labelParams);
            // The reward view starts running as soon as it is built. stopAnimation and
            // startAnimation pause and resume it after that.
            this.rewardView.resume();
        }
        //角标
        this.tagView = new TextTagView(getContext());
        // One 4dp value serves as the tag's horizontal padding and fills all eight entries of its
        // corner array.
        int r = LayoutUtils.dip2px(context, 4);
        this.tagView.setPadding(r, 0, r, 0);
        this.tagView.setCornerBackground(Color.parseColor(isLandscape() ? StringDecoder.decode(new byte[]{}, 75) : StringDecoder.decode(new byte[]{}, 93)), new float[]{r, r, r, r, r, r, r, r});
        this.tagView.setTextStyle(12, -1);
        this.tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.tagView.setLayoutParams(this.tagParams);
        //内容布局
        this.contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added after the background and mask but before the card, labels and top card. Anything
        // later put inside it, such as the slide guide, is drawn below those views.
        addView(contentLayout, rlp);

        RelativeLayout.LayoutParams vLp;
        // In landscape the card is 360dp wide, full height, and pinned to the right edge. In
        // portrait it spans the width minus 28dp on each side and is centred.
        if (isLandscape()) {
            vLp = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(this.context, 360), RelativeLayout.LayoutParams.MATCH_PARENT);
            vLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            vLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            vLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            vLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            vLp.leftMargin = LayoutUtils.dip2px(context, 28);
            vLp.rightMargin = LayoutUtils.dip2px(context, 28);
            vLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        addView(this.cardView, vLp);
        // The label and tag are added after the card so they draw on top of it.
        if (mode == 0) {
            addView(this.closeView);
        }
        if (mode == 1) {
            addView(this.rewardView);
        }
        addView(this.tagView);
        //appcard
        int topCardMargin = LayoutUtils.dip2px(getContext(),24);
        topCardView = new TopCardView(getContext(), true);
        RelativeLayout.LayoutParams cardLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardLp.leftMargin=cardLp.rightMargin=cardLp.bottomMargin=topCardMargin;
        cardLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cardLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(topCardView, cardLp);

        // Black fills whatever the 203dp background band does not cover.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void stopAnimation() {
        // Only mode 1 has an animated label. In mode 0 this does nothing.
        if (mode == 1) {
            rewardView.pause();
        }
    }

    @Override
    public void startAnimation() {
        if (mode == 1) {
            rewardView.resume();
        }
    }

    @Override
    public void setBg(final Bitmap bitmap) {
        // A recycled bitmap cannot be drawn. In that case, or when the bitmap is null, the image
        // view gets a plain black background instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bgImage.setImageBitmap(bitmap);
        } else {
            this.bgImage.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        cardView.setIcon(bitmap);
    }

    @Override
    public void setTitle(String title) {
        cardView.setTitle(title);
    }

    @Override
    public void setScore(float score) {
        cardView.setScore(score);
    }

    @Override
    public void setScoreState(boolean isShow) {
        cardView.setScoreState(isShow);
    }

    @Override
    public void setDownloadCount(String countText) {
        cardView.setDownloadCount(countText);
    }

    @Override
    public void setAppSize(long appSize) {
        cardView.setAppSize(appSize);
    }

    @Override
    public void setDesc(String desc) {
        cardView.setDesc(desc);
    }

    @Override
    public void setBtnText(AdModel adModel) {
        // The helper runs after the card's own setBtnText, so any text it puts on the install view
        // is applied last.
        super.setBtnText(adModel);
        cardView.setBtnText(adModel);
        AdHybridHelper.setTextForType(getContext(), adType, adModel, cardView.getAdInstallView());
    }

    @Override
    public void setBtnClick(ClickCallback callback) {
        super.setBtnClick(callback);
        cardView.setBtnClick(callback);
        // A tap on the top card calls this view's performClick. That runs the listener registered
        // in setBgClick, with its isClickable check and ClickInfo building.
        topCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        // Each mode wires only the label it built. With any other mode the listener is dropped.
        if (mode == 0) {
            this.closeView.setOnClickListener(onClickListener);
        }
        if (mode == 1) {
            this.rewardView.setCloseListener(onClickListener);
        }
    }

    @Override
    public void startCard() {
        // In reward mode the card's description goes back to its default text.
        if (mode == 1) {
            cardView.setDefaultDesc();
        }
    }

    private String extraText = StringDecoder.decode(new byte[]{}, 32);
    private String extraHint = StringDecoder.decode(new byte[]{}, 201);
    private String extraLabel = StringDecoder.decode(new byte[]{}, 88);

    @Override
    public void setImageData(byte[] bitmapData, File file) {
        cardView.loadIcon(bitmapData, file);
    }

    @Override
    public void setTagData(String url, String content, String hotContent) {
        // The tag image comes from the resource cache by url. A url that is not cached simply
        // passes whatever the cache returns.
        tagView.setTagContent(ResourceCache.getInstance().getBitmap(url), content, hotContent, false);
    }

    @Override
    public void bindAdData(AdModel adModel, boolean downloadImg, String appKey) {
        super.bindAdData(adModel, downloadImg, appKey);
        // The top card is shown only when the model is supported and the screen is portrait.
        // Landscape always hides it.
        if (null != topCardView && AdTypeChecker.isSupported(adModel)) {
            topCardView.bindAd(adModel, downloadImg, appKey);
            topCardView.setVisibility(isLandscape() ? GONE : VISIBLE);
        } else {
            topCardView.setVisibility(GONE);
        }
        // The current clickListener is passed into the factory and replaced by what it returns, so
        // each call wraps the listener set before it.
        clickListener = AdSenderFactory.create(getContext(), true, this, adModel, clickListener, tracker);
        cardView.bindFiveElements(adModel, appKey);
        {//关闭按钮&角标的边距控制
            AdConfig adconf = adModel.getAdParams();
            // A split position of 1 puts the label on the left and the tag on the right. Any other
            // value, or no AdConfig, gives the mirror layout: label right, tag left, each 16dp
            // from its edge.
            boolean seperated = adconf != null && adconf.getSplitPosition() == 1;
            int margin = LayoutUtils.dip2px(context, 16);
            if (seperated) {//label靠左
                this.labelParams.leftMargin = margin;
            } else {//label靠右
                this.labelParams.rightMargin = margin;
            }
            // The label sits 20dp from the top and the tag 25dp.
            this.labelParams.topMargin = LayoutUtils.dip2px(context, 20);
            this.labelParams.addRule(seperated ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            this.labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            int tagMargin = LayoutUtils.dip2px(getContext(), 16);
            if (seperated) {//角标
                this.tagParams.rightMargin = tagMargin;
            } else {
                this.tagParams.leftMargin = tagMargin;
            }
            this.tagParams.topMargin = LayoutUtils.dip2px(getContext(), 25);
            this.tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.tagParams.addRule(seperated ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    @Override
    public void bindAdExtra(AdModel adModel, String appKey) {
        super.bindAdExtra(adModel, appKey);
        cardView.bindAdView(adModel, appKey);
    }

    @Override
    public void restoreViews() {
        // Posted rather than run at once, so the re-adding happens on the UI thread after the
        // current message finishes.
        post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                //奖励
                if (EndingCardView2.this.rewardView != null) {
                    // addView fails when the child already has a parent, so each view is detached
                    // first. Re-adding puts it last among the children, so it draws above views
                    // added later, such as the moved install button or slide guide.
                    if (EndingCardView2.this.rewardView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) EndingCardView2.this.rewardView.getParent()).removeView(EndingCardView2.this.rewardView);
                    }
                    addView(EndingCardView2.this.rewardView);
                }
                //关闭按钮
                if (EndingCardView2.this.closeView != null) {
                    if (EndingCardView2.this.closeView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) EndingCardView2.this.closeView.getParent()).removeView(EndingCardView2.this.closeView);
                    }
                    addView(EndingCardView2.this.closeView);
                }
                //角标
                if (EndingCardView2.this.tagView != null) {
                    if (EndingCardView2.this.tagView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) EndingCardView2.this.tagView.getParent()).removeView(EndingCardView2.this.tagView);
                    }
                    addView(EndingCardView2.this.tagView);
                }
            }
        });
    }

    @Override
    public void setRewardText(String text) {
        // Mode 0 has no reward view, so the text is ignored there.
        if (mode == 1) {
            this.rewardView.setRewardText(text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift-off position is kept. The coordinates are stored before
        // super.onTouchEvent, which is where the click listener is triggered on ACTION_UP, so the
        // click reads the new values.
        if (event.getAction() == (MotionEvent.ACTION_UP)) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setBgClick(final ClickCallback callback) {
        if (null != cardView) {
            // Clicks inside the card go through only when AdUtils.isBgClickable passes for the
            // constructor's model. A null callback makes them no-ops.
            cardView.setClickCallback(adModel, new ClickCallback() {
                @Override
                public void onClick(View view, ClickInfo clickInfo) {
                    if (callback != null) {
                        if (AdUtils.isBgClickable(adModel)) {
                            callback.onClick(view, clickInfo);
                        }
                    }
                }
            });
        }
        // Clicks on the view itself use a separate check, AdUtils.isClickable. They are also what
        // the top card's clicks reach through performClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (AdUtils.isClickable(adModel)) {
                        // A blank ClickInfo is the fallback. If the create chain throws, the
                        // callback gets this blank one. If only AdParamFiller.fill throws, it gets
                        // the created info without the filled parameters.
                        ClickInfo info = new ClickInfo();
                        try {
                            info = ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, ClickConstants.AdFieldKey.DEFAULT)
                                    .setArea(NativeManager.getInstance().getArea(v))
                                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));
                            AdParamFiller.fill(v, info);
                        } catch (Throwable e) {
                            //ignore
                        }
                        callback.onClick(v, info);
                    }
                }
            }
        });
    }

    @Override
    public void showSlideGuide() {
        // The guide appears only when the model has an assetB whose isGroupF is true. Otherwise
        // nothing happens.
        if (baseAdModel != null && baseAdModel.getAssetB() != null && baseAdModel.getAssetB().isGroupF()) {
            // The slide view is built and added once. Later calls only reset its overlay drawable.
            if (slideView == null) {
                slideView = new SlideView(getContext());
                slideView.setTag(9);
                slideView.setOnADWidgetClickListener(new ClickCallback() {
                    @Override
                    public void onClick(View v, ClickInfo clickInfo) {
                        // The guide hides itself on its first click, then reports that click with
                        // the down coordinates set to 0,0.
                        slideView.setVisibility(View.GONE);
                        if (null != baseAdModel && null != clickInfo && null != clickReporter) {
                            if (null != baseAdModel && null != clickInfo) {
                                clickInfo.setDownX(0).setDownY(0);
                                clickReporter.reportClick(clickInfo);
                            }
                        }
                    }
                });
                AdStyleConfig config = baseAdModel.getAssetB().getExtraConfig();
                if (config != null) {
                    // The swipe distance threshold is taken from the config's title size. Without
                    // a config it is 10.
                    float distance = config.getTitleSize();
                    slideView.setDistanceThreshold(distance);
                } else {
                    slideView.setDistanceThreshold(10);
                }
                slideView.setSlideArea(baseAdModel.getAssetB().getMainAd());
                // Both sizes are -1, which is MATCH_PARENT, so the guide covers the whole content
                // layout.
                contentLayout.addView(slideView, -1, -1);
            }
            // A translucent gray, with alpha 0x66 (about 40%), is drawn over the slide area.
            slideView.setImageDrawable(new ColorDrawable(0x66333333));

        }
    }

    @Override
    public void layoutInstallButton() {
        // Lifts the install button out of the card's button row and lays it over the same spot as
        // a direct child of this view. A placeholder with the button's params keeps the row's
        // size.
        LinearLayout btnLayout = cardView.getEndingCardBtnLayout();
        //剥离安装按钮布局
        btnLayout.removeView(cardView.getAdInstallView());
        //添加占位
        View placeholder = new View(getContext());
        LinearLayout.LayoutParams installBlp = (LinearLayout.LayoutParams) cardView.getAdInstallView().getLayoutParams();
        btnLayout.addView(placeholder, installBlp);
        //盖上安装按钮
        RelativeLayout.LayoutParams elp = (RelativeLayout.LayoutParams) cardView.getEndingCardBtnLayout().getLayoutParams();
        RelativeLayout.LayoutParams nlp;
        // The button's top is the card's top plus the row's top inside it. For example, a card top
        // of 300px and a row top of 200px give a top margin of 500px. Both values are 0 before
        // layout.
        int topMargin = cardView.getTop();
        int buttonHeight = LayoutUtils.dip2px(context, 48);
        if (isLandscape()) {
            // In landscape the button is a fixed 286dp wide. Its right margin comes from the row's
            // params, or 37dp when the row has none.
            nlp = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 286), buttonHeight);
            nlp.topMargin = topMargin + btnLayout.getTop();
            nlp.rightMargin = elp != null ? elp.rightMargin : LayoutUtils.dip2px(getContext(), 37);
            nlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // In portrait the button keeps the width it had in the row. Its side margins add the
            // card's 28dp margin to the row's own margin, or 22dp when the row has none. At
            // density 2 the fallback gives 56 + 44 = 100px on each side.
            nlp = new RelativeLayout.LayoutParams(installBlp.width, buttonHeight);
            nlp.topMargin = topMargin + btnLayout.getTop();
            int margin = LayoutUtils.dip2px(getContext(), 28);
            nlp.leftMargin = margin + ((elp != null) ? elp.leftMargin : LayoutUtils.dip2px(getContext(), 22));
            nlp.rightMargin = margin + ((elp != null) ? elp.rightMargin : LayoutUtils.dip2px(getContext(), 22));
            nlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        addView(cardView.getAdInstallView(), nlp);

        // In landscape the five-element view is also moved out of the card and aligned to the
        // card's left edge through the card's generated id.
        if (isLandscape()) {
            //varylayout
            LinearLayout view = cardView.getEndingCardFiveElementView();
            if (view != null) {
                RelativeLayout.LayoutParams vParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (vParam != null) {
                    vParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    vParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    vParam.bottomMargin = LayoutUtils.dip2px(getContext(), 22);
                    vParam.leftMargin = LayoutUtils.dip2px(getContext(), 22);
                    vParam.rightMargin = LayoutUtils.dip2px(getContext(), 22);
                    vParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                vParam.addRule(RelativeLayout.ALIGN_LEFT, cardView.getId());
                //重新添加到容器
                cardView.removeView(view);
                addView(view, vParam);
            }
        }

    }

    /**
     * These static accessors let other classes read this view's private model, touch coordinates
     * and tag view.
     */
    public static AdModel getAdModel(EndingCardView2 endingCardView2) {
        return endingCardView2.adModel;
    }

    public static int getTouchRawX(EndingCardView2 endingCardView2) {
        return endingCardView2.touchRawX;
    }

    public static int getTouchRawY(EndingCardView2 endingCardView2) {
        return endingCardView2.touchRawY;
    }

    public static int getTouchX(EndingCardView2 endingCardView2) {
        return endingCardView2.touchX;
    }

    public static int getTouchY(EndingCardView2 endingCardView2) {
        return endingCardView2.touchY;
    }

    public static TextTagView getTagView(EndingCardView2 endingCardView2) {
        return endingCardView2.tagView;
    }
}
