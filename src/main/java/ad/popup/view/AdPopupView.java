/*
 * Builds a popup native-ad view on top of BaseAdView. initViews picks one of seven layouts from
 * the ad's layout index, fills the title, description, icon and button, records each view's role
 * on a NativeAdView.Builder stored in state, and adds the inflated tree to this view. applyLayout
 * then sizes and places the popup from string config values, either at fixed offsets or through a
 * global-layout listener that recomputes margins from screen percentages whenever the measured
 * size changes. showBitmap or addChildView fill the media container with background layers and
 * then the content, renderAd reveals the close button, and dismiss recycles the background bitmap.
 * initViews must run first, since the other methods dereference fields only it assigns.
 */
package ad.popup.view;

import ad.manager.AdHost2;
import ad.manager.AdManager;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import ad.view.base.BaseAdView;
import ads.nativead.select.WeightedAdPicker;
import app.di.AppContextHelper;
import app.ui.widget.LayoutUtils;
import app.device.DeviceOrientationUtil;
import app.image.loader.ImageLoader;
import app.util.Logger;
import app.util.Size2;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

public class AdPopupView extends BaseAdView {

    /**
     * Popup height in pixels; applyLayout starts it equal to contentHeight, layout 1 replaces it
     * with the screen height and layout 3 with three quarters of the width, and the final value is
     * saved on the ad.
     */
    public int frameHeight;
    public TextView adIntroduceView;
    /**
     * Top margin in pixels read from config in applyLayout; layout 1 resets it to 0 before it is
     * applied and saved.
     */
    public int topOffset;
    public int leftOffset;
    /**
     * Serves as the popup width: it is the width argument of the configured LayoutParams, becomes
     * screenWidth in layout 1, and is the base for text, icon and button sizes in layouts 3 to 6
     * and the default branch.
     */
    public int contentHeight;
    /**
     * Index 0 to 6 of the inflated layout; selectLayout resets any other config value to 0, and
     * applyLayout branches on it.
     */
    public int layoutType;
    /**
     * Media container that first receives the background layers and then the ad content on top, so
     * add order decides what is drawn above.
     */
    public RatioFrameLayout frameLayout;
    public TextView buttonView;
    public TextView titleView;
    public ImageView iconView;
    /**
     * Display size in pixels captured by initViews; applyLayout uses the pair to clamp the
     * configured height and to fill the screen in layout 1.
     */
    public int screenWidth;
    public int screenHeight;

    public ImageView closeView;
    public TextView descView;
    /**
     * Holds either the RGB_565 copy made in showBitmap or the bitmap delivered by the background
     * URL load; dismiss recycles whichever is held.
     */
    public Bitmap blurBitmap;
    /**
     * Receives the ad info through addAdInfo after the media is added, and is registered as the
     * privacy view on the builder.
     */
    public LinearLayout adMessageLayout;

    /**
     * These six views are looked up only when the ad has a non-empty name, so they stay null for
     * ads without one.
     */
    public TextView adAppNameView;
    public TextView adCompanyView;
    public TextView adVersionView;
    public TextView adPrivacyView;
    public TextView adPermissionView;
    /**
     * Root of the inflated layout; bindAdFields and applyLayout search it by id, so initViews
     * assigns it before calling bindAdFields.
     */
    public ViewGroup rootView;

    /**
     * Only stores the context and ad data through the base class; no views exist until initViews
     * runs.
     */
    public AdPopupView(@NonNull Context context, @NonNull NativeAdData adBean) {
        super(context, adBean);
    }

    /**
     * Each of the three handlers passes the tapped view to adModel.onViewClick with its own action
     * type, leaving the response to the model.
     */
    private void onPermissionClick(View view) {
        adModel.onViewClick(AdInfo.AdAction.Type.PERMISSION,view);
    }
    private void onIntroduceClick(View view) {
        adModel.onViewClick(AdInfo.AdAction.Type.INTRODUCE,view);
    }

    private void onPrivacyClick(View view) {
        adModel.onViewClick(AdInfo.AdAction.Type.PRIVACY,view);
    }

    /**
     * Shows a finished bitmap inside the media container above a background built from a copy of
     * the same bitmap, then appends the ad info block.
     */
    @Override
    public void showBitmap(Bitmap blurredBitmap) {
        //Step 1: 初始化图片视图
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(blurredBitmap);
        imageView.setId(R.id.ad_image_view);

        //Step 2: 设置布局
        int bitmapWidth = blurredBitmap.getWidth();
        int bitmapHeight = blurredBitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        imageParams.gravity = Gravity.CENTER;
        // Small bitmaps keep their own pixel size instead of stretching to fill; for example, a
        // 120x300 bitmap is shown at 120x300, centered, while a 640x360 one fills the container
        // and is fit inside it.
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }

        // Step 3: 记录日志
        Logger.info(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 83) + layoutType + StringDecoder.decode(new byte[]{}, 235) + frameLayout.getRatio());

        // Step 4: 添加模糊背景
        blurBitmap = blurredBitmap.copy(Bitmap.Config.RGB_565,true);
        // The background uses a mutable RGB_565 copy kept in blurBitmap so dismiss can recycle it
        // apart from the bitmap passed in, and it is added before imageView so its layers sit
        // underneath.
        addBlurredBackground(frameLayout, blurBitmap);

        // Step 5: 将图片视图添加到布局中
        frameLayout.addView(imageView, imageParams);

        // Step 6: 调整广告布局大小
        addAdInfo(adMessageLayout);
    }

    /**
     * After base rendering, reveals the close button that initViews left invisible, either at once
     * or after a delay.
     */
    @Override
    public void renderAd(AdHost2 adRequest, String errorMsg) {
        super.renderAd(adRequest, errorMsg);

        // The value is used as milliseconds by postDelayed; zero or a negative value shows the
        // close button immediately.
        int delay = getCacheTimeout(ad);
        //如果广告有显示延时
        if (delay > 0) {
            // A Handler built without arguments posts to the calling thread's Looper, and the
            // runnable holds this view until it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, delay);
        }

        //没延时
        else {
            closeView.setVisibility(VISIBLE);
        }
    }

    @Override
    public String getAdType() {
        return TextDecoding.decode(new byte[]{}, 26);
    }

    /**
     * The empty listener makes the whole popup clickable, so taps that miss its controls are
     * consumed instead of reaching views underneath; the close view calls dismiss, and the button
     * is bound only when the layout has one.
     */
    public final void setupClickListeners() {

        //消费点击事件
        setOnClickListener(v -> {
        });

        closeView.setOnClickListener(v -> dismiss());

        if (buttonView != null) {
            bindDownloadButton(buttonView);
        }

    }

    /**
     * Same flow as showBitmap for ready-made content: background from adModel.getBigBitmap, then
     * the content view at full width and wrapped height, centered, then the ad info block.
     */
    @Override
    public void addChildView(View contentView) {
        // Step 1: 创建 LayoutParams
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;

        // Step 2: 获取广告资源图片，并添加背景
        Bitmap resourceBitmap = adModel.getBigBitmap();
        // A null big bitmap makes addBlurredBackground fall back to loading the first image URL;
        // adding the background first keeps it beneath the content view.
        addBlurredBackground(frameLayout, resourceBitmap);

        // Step 3: 将广告视图添加到容器
        frameLayout.addView(contentView, params);

        // Step 4: 调整广告布局大小
        addAdInfo(adMessageLayout);
    }

    /**
     * Fills the app-info block only when the ad name is non-empty: it reveals ad_info_layout, sets
     * the name, company and version, then labels the privacy, permission and introduce views and
     * wires them to their handlers.
     */
    public final void bindAdFields() {

        try {

            String adName =  adModel.getAdName();
            // 检查广告名称是否为空
            if (!TextUtils.isEmpty(adName)) {
                // All lookups search rootView, so it must already hold the inflated layout; a
                // layout lacking one of these ids leads to a null dereference that the catch below
                // logs, letting initViews continue.
                RelativeLayout l = rootView.findViewById(R.id.ad_info_layout);
                adAppNameView = rootView.findViewById(R.id.ad_app_name);
                adCompanyView = rootView.findViewById(R.id.ad_company);
                adVersionView = rootView.findViewById(R.id.ad_app_version);
                adPrivacyView = rootView.findViewById(R.id.ad_privacy);
                adPermissionView = rootView.findViewById(R.id.ad_permission);
                adIntroduceView = rootView.findViewById(R.id.ad_introduce);
                l.setVisibility(VISIBLE);

                String adCompany = adModel.getAdCompany();
                String adVersion = adModel.getAdVersion();

                // 设置广告应用名称、公司和版本
                adAppNameView.setText(adName);
                adCompanyView.setText(adCompany);
                adVersionView.setText(adVersion);
                Logger.debug(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 177) + adName + StringDecoder.decode(new byte[]{}, 120) + adCompany + TextDecoding.decode(new byte[]{}, 68) + adVersion);

                // 绑定隐私政策按钮点击事件
                adPrivacyView.setText(StringDecoder.decode(new byte[]{}, 22));
                adPrivacyView.setOnClickListener(this::onPrivacyClick);

                // 设置权限按钮点击事件
                adPermissionView.setText(TextDecoding.decode(new byte[]{}, 19));
                adPermissionView.setOnClickListener(this::onPermissionClick);

                // 设置介绍按钮点击事件
                adIntroduceView.setText(TextDecoding.decode(new byte[]{}, 25));
                adIntroduceView.setOnClickListener(this::onIntroduceClick);
            } else {

                Logger.debug(TextDecoding.decode(new byte[]{}, 232), TextDecoding.decode(new byte[]{}, 184));
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a failure in this optional block from stopping view setup.
            t.printStackTrace();
            Logger.info(TextDecoding.decode(new byte[]{}, 128), TextDecoding.decode(new byte[]{}, 143) + t);
        }


    }

    @Override
    public void dismiss() {
        Logger.debug(TextDecoding.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 217) + ad.getPlacementId());
        super.dismiss();
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

    }

    /**
     * Builds the background layers inside the given container. With a bitmap, it adds a
     * CENTER_CROP image and the media_mask overlay; without one, it uses the first image URL when
     * there is one, and otherwise only a solid colour.
     */
    public final void addBlurredBackground(RatioFrameLayout frameLayout, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {

            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();

                // CENTER_CROP fills the whole container and crops the overflow, so the background
                // never shows empty bands.
                ImageView im = createImageView(getContext(), backgroundBitmap);
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.addView(im, params);

            //叠加遮罩图片
            ImageView fakeClickView = new ImageView(getContext());
            fakeClickView.setScaleType(ImageView.ScaleType.FIT_XY);
            fakeClickView.setImageResource(R.drawable.media_mask);
            frameLayout.addView(fakeClickView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            //使用URL填充背景
            String url = getFirstImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The empty image view and mask are added right away so the layer order is fixed
                // before the bitmap arrives asynchronously.
                ImageView im = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                frameLayout.addView(im, params);

                //叠加遮罩图片
                ImageView fakeClickView = new ImageView(getContext());
                fakeClickView.setScaleType(ImageView.ScaleType.FIT_XY);
                fakeClickView.setImageResource(R.drawable.media_mask);
                frameLayout.addView(fakeClickView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                //加载URL
                ImageLoader.LoadListener backgroundLoadListener = new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // A null ad means the view has already been released, so the late result
                        // is dropped.
                        if (ad == null) {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 145), TextDecoding.decode(new byte[]{}, 195));
                            return;
                        }

                        // A null bitmap leaves the placeholder empty and paints a solid colour
                        // behind it instead.
                        if (bitmap == null) {
                            Logger.info(TextDecoding.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 48));
                            frameLayout.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 5)));
                            return;
                        } else {
                            Logger.info(TextDecoding.decode(new byte[]{}, 191), TextDecoding.decode(new byte[]{}, 3));
                        }
                        // Storing the loaded bitmap in blurBitmap lets dismiss recycle it later.
                        blurBitmap = bitmap;
                        im.setImageBitmap(blurBitmap);
                    }

                    @Override
                    public void onFailure2(String imageUrl, String errorMessage) {
                        // Same released-view guard as onSuccess; otherwise the failure is logged
                        // and the container falls back to a solid colour.
                        if (ad == null) {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 90));
                            return;
                        }

                        Logger.info(StringDecoder.decode(new byte[]{}, 104), TextDecoding.decode(new byte[]{}, 154) + errorMessage);

                        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 110)));

                    }
                };
                loadImage(url, backgroundLoadListener);
            } else {
                // Neither a bitmap nor a URL is available, so only a solid colour is painted.
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 157)));
            }
        }

        // Logged on every path, including the asynchronous one before loading finishes.
        Logger.info(StringDecoder.decode(new byte[]{}, 245), TextDecoding.decode(new byte[]{}, 222));
    }

    /**
     * Layout resource chosen by selectLayout and inflated by initViews.
     */
    public int layoutId;

    /**
     * Maps the ad's layout index 0 to 6 to its layout resource; any other index, for example 9 or
     * -1, inflates layout 0 and resets layoutType to 0 so applyLayout takes its default branch.
     */
    public final void selectLayout() {
        //根据配置选择布局文件
        int index = ad.getLayoutIndex();
        layoutType = index;
        switch (index) {
            case 0:
                layoutId = R.layout.ad_popup_layout_0;
                break;
            case 1:
                layoutId = R.layout.ad_popup_layout_1;
                break;
            case 2:
                layoutId = R.layout.ad_popup_layout_2;
                break;
            case 3:
                layoutId = R.layout.ad_popup_layout_3;
                break;
            case 4:
                layoutId = R.layout.ad_popup_layout_4;
                break;
            case 5:
                layoutId = R.layout.ad_popup_layout_5;
                break;
            case 6:
                layoutId = R.layout.ad_popup_layout_6;
                break;
            default:
                layoutId = R.layout.ad_popup_layout_0;
                layoutType = 0;
                break;
        }
    }

    @Override
    public void initViews() {

        selectLayout();

        //获取屏幕尺寸
        WindowManager windowManager = (WindowManager) getContext().getSystemService(TextDecoding.decode(new byte[]{}, 114));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Gives the display size in pixels, which applyLayout later uses for clamping and for
        // layout 1.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Inflating with a null parent ignores the root's own layout params; the tree receives
        // fullParams when it is added.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);

        //关闭按钮
        closeView = view.findViewById(R.id.close_view);

        frameLayout = view.findViewById(R.id.media_container);
        descView = view.findViewById(R.id.desc_text);
        buttonView = view.findViewById(R.id.action_button);
        iconView = view.findViewById(R.id.icon_image);
        titleView = view.findViewById(R.id.title_text);
        adMessageLayout = view.findViewById(R.id.ad_message_layout);
        View touchView = view.findViewById(R.id.touch_view);
        // Must be assigned before bindAdFields, which searches rootView.
        rootView = view;

        bindAdFields();

        // The builder records which view id plays each native-ad role; it is stored in state below
        // for the base class to use.
        NativeAdView.Builder builder = new NativeAdView.Builder(view);
        builder.setMediaId(R.id.media_container);
        builder.setPrivacyId(R.id.ad_message_layout);
        if (iconView != null) {
            builder.setTitleId(iconView.getId());
        }
        frameLayout.setMode(1);

        // childViews collects the views passed to the base class; the button is added later only
        // when it exists.
        childViews.add(touchView);
        childViews.add(frameLayout);

        this.state = builder;

        //如果icon 控件不为空

        if (iconView != null && !TextUtils.isEmpty(adModel.getIconUrl())) {

            //iconUrl
            ImageLoader.LoadListener loadListener = new ImageLoader.LoadListener() {
                // Stores the icon in the base field iconBitmap and shows it, unless the view was
                // released first.
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {

                    if (ad == null) {
                        Logger.debug(TextDecoding.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 110));
                        return;
                    }

                        iconBitmap = bitmap;
                        iconView.setImageBitmap(iconBitmap);

                }

                // A failed icon load leaves the icon view with whatever its layout defines.
                @Override
                public void onFailure2(String imageUrl, String errorMessage) {
                }
            };

            loadImage(adModel.getIconUrl(), loadListener);
        }


        //广告标题
        String title;
        //广告标题描述
        String desc;
        //按钮文字
        String buttonText;

        // An empty title falls back to a fixed default text, an empty description to an empty
        // string, and an empty button text to a fixed default label.
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            title = adModel.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 89);
        }

        if (!TextUtils.isEmpty(adModel.getDesc())) {
            desc = adModel.getDesc();
        } else {
            desc = "";
        }

        if (!TextUtils.isEmpty(adModel.getButtonText())) {
            buttonText = adModel.getButtonText();
        } else {
            buttonText = TextDecoding.decode(new byte[]{}, 243);
        }

        if (titleView != null) {
            titleView.setText(title);
            builder.setIconId(titleView.getId());
        }

        //优先设置副标题、描述，没有就设置标题
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {

            //如果有副标题优先副标题
            if (!TextUtils.isEmpty(desc)) {
                // descView shows the description when there is one and otherwise repeats the
                // title.
                title = desc;
            }

            if (descView != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(title);
                builder.setCtaId(descView.getId());
            }
        }

        // The button joins childViews and the builder only when the chosen layout contains it.
        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(buttonText);
            builder.setDescId(R.id.action_button);
        }

        // Hidden until renderAd reveals it, at once or after the configured delay.
        closeView.setVisibility(INVISIBLE);

        setupClickListeners();

        // Adds the inflated tree filling this view and centered, after all lookups and bindings
        // are done.
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullParams.gravity = Gravity.CENTER;
        addView(view, fullParams);


    }

    @Override
    public boolean applyLayout() {

        try {

            Logger.info(TextDecoding.decode(new byte[]{}, 209), TextDecoding.decode(new byte[]{}, 82) + ad.getPlacementId());

            Size2 size = DeviceUtil.getScreenSize(AdManager.getInstance().getApplication());

            int modeWidth = size.getWidth();
            int modeHeight = size.getHeight();

            //配置宽高
            int width = Integer.parseInt(ad.getConfigValue(TextDecoding.decode(new byte[]{}, 174)));
            // These two values only decide whether orientation is checked; they are not used as
            // the popup size.
            int height = Integer.parseInt(ad.getConfigValue(TextDecoding.decode(new byte[]{}, 15)));

            //标记是否 横屏
            boolean mode2 = false;

            //配置宽高有效时不判断横竖屏
            if (width == 0 || height == 0) {
                // Orientation is read only when the configured width or height is zero, and it
                // picks which screen side sizes the square popup.
                mode2 = DeviceOrientationUtil.isLandscape(AppContextHelper.getInstance().getContext());
            }

            //随机位置
            Pair<Integer, Integer> pairPosition = WeightedAdPicker.pickWeighted(ad.getConfigValue(TextDecoding.decode(new byte[]{}, 210)));

            // The weighted pick yields left and top percentages, where -1 marks a value as unset
            // for the listener below.
            int configLeft = pairPosition.first;
            int configTop = pairPosition.second;

            // One percent of the screen in pixels; for example, a 1080 px wide screen gives 10.8
            // px per percent.
            float widthSum = (float) modeWidth / 100;
            float heightSum = (float) modeHeight / 100;

            //显示位置
            int leftMargin = Integer.parseInt(ad.getConfigValue(StringDecoder.decode(new byte[]{}, 121)));
            // Both margins are parsed, so a non-numeric value here fails the whole layout through
            // the catch block.
            int topMargin = Integer.parseInt(ad.getConfigValue(StringDecoder.decode(new byte[]{}, 97)));

            //偏移高度
            contentHeight = Integer.parseInt(ad.getConfigValue(TextDecoding.decode(new byte[]{}, 44)));
            leftOffset = Integer.parseInt(ad.getConfigValue(StringDecoder.decode(new byte[]{}, 48)));
            topOffset = Integer.parseInt(ad.getConfigValue(TextDecoding.decode(new byte[]{}, 150)));

            // Keeps the popup on screen by shrinking it to the space below topOffset and centring
            // it horizontally; with a 1080x1920 screen, topOffset 1000 and contentHeight 1200, it
            // becomes 920 wide at leftOffset (1080-920)/2 = 80.
            if (contentHeight + topOffset > screenHeight) {
                contentHeight = screenHeight - topOffset;
                leftOffset = (screenWidth - contentHeight) / 2;
            } else if (topOffset > screenHeight) {
                // Reports the load failure and marks the layout as not ok before returning without
                // setting any params.
                ad.onLoadFailed(StringDecoder.decode(new byte[]{}, 192), TextDecoding.decode(new byte[]{}, 59), "", "");
                layoutOk = false;
                return false;
            }

            //默认
            frameHeight = this.contentHeight;

            // Assigned in both branches below and then adjusted per layout type.
            FrameLayout.LayoutParams layoutParams;

            //没有配置宽高，使用代码逻辑计算广告宽高
            if (contentHeight == 0 || contentHeight == 0) {
                //如果是横屏模式
                if (mode2) {
                    // Landscape uses a square the size of the screen width, and portrait a square
                    // the size of the screen height.
                    layoutParams = new FrameLayout.LayoutParams(modeWidth, modeWidth);
                }

                //竖屏模式
                else {
                    layoutParams = new FrameLayout.LayoutParams(modeHeight, modeHeight);
                }
                // Positions the popup by its real measured size; the listener stays registered and
                // returns early while the size is unchanged.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    //计算出的上边距
                    int newTopMargin;
                    //计算出的左边距
                    int newLeftMargin;
                    //上次高度
                    int lastHeight = 0;
                    //上次宽度
                    int lastWidth = 0;
                    //边距百分比
                    int leftMaxMargin;
                    // Fields live across callbacks, so the last size and computed margins survive
                    // between layout passes.
                    int topMaxMargin;

                    @Override
                    public void onGlobalLayout() {
                        //尺寸未变化时不处理

                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }

                        // Works on copies so the captured config values are rewritten anew on each
                        // call.
                        int tempTopMargin = configTop;
                        int tempLeftMargin = configLeft;

                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        // 从这里处理view的更新
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 152) + ad.getAdStyle() + this);
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 2), TextDecoding.decode(new byte[]{}, 206) + modeWidth);
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 126) + modeHeight);

                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 195) + tempLeftMargin);
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 114) + tempTopMargin);

                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 80), TextDecoding.decode(new byte[]{}, 56) + lastWidth);
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 101), TextDecoding.decode(new byte[]{}, 255) + lastHeight);

                        //边距无效使用规则
                        if (tempTopMargin == -1 && tempLeftMargin == -1) {
                            // With no configured position, the ad style chooses the centre point;
                            // in portrait, the first style centres at 50% across and 20% down. On
                            // 1080x1920 with a 600x400 popup, that gives top 19.2*20-200 = 184 and
                            // left 10.8*50-300 = 240. A style matching neither case keeps the
                            // previous margins.
                            if (TextDecoding.decode(new byte[]{}, 233).equals(ad.getAdStyle())) {

                                //竖屏
                                if (modeHeight > modeWidth) {
                                    topMaxMargin = 20;
                                    leftMaxMargin = 50;
                                }
                                //横屏
                                else {
                                    topMaxMargin = 50;
                                    leftMaxMargin = 20;
                                }
                                newTopMargin = (int) (heightSum * topMaxMargin);
                                newLeftMargin = (int) (widthSum * leftMaxMargin);

                                newTopMargin = newTopMargin - lastHeight / 2;
                                newLeftMargin = newLeftMargin - lastWidth / 2;
                            } else if (StringDecoder.decode(new byte[]{}, 104).equals(ad.getAdStyle())) {
                                //竖屏
                                if (modeHeight > modeWidth) {
                                    // The second style sits lower in portrait, at 80% down and 50%
                                    // across, while landscape swaps the two percentages.
                                    topMaxMargin = 80;
                                    leftMaxMargin = 50;
                                } else {
                                    topMaxMargin = 50;
                                    leftMaxMargin = 80;
                                }


                                newTopMargin = (int) (heightSum * topMaxMargin);
                                newLeftMargin = (int) (widthSum * leftMaxMargin);

                                newTopMargin = newTopMargin - lastHeight / 2;
                                newLeftMargin = newLeftMargin - lastWidth / 2;
                            }
                        } else {
                            //配置上边距百分比 - 因为顶部是100 底部是0，所以我们用100减去
                            tempTopMargin = 100 - (tempTopMargin == -1 ? 50 : tempTopMargin);
                            //配置左边距百分比 从左往右是0到100
                            tempLeftMargin = (tempLeftMargin == -1 ? 50 : tempLeftMargin);

                            // The top percentage is counted from the bottom, so config 30 becomes
                            // 70% down; on a 1920 px screen with a 400 px popup, that gives
                            // 19.2*70-200 = 1144, and an unset left of -1 becomes 50%.
                            newTopMargin = (int) (heightSum * tempTopMargin);
                            newLeftMargin = (int) (widthSum * tempLeftMargin);

                            newTopMargin = newTopMargin - lastHeight / 2;
                            newLeftMargin = newLeftMargin - lastWidth / 2;

                        }
                        //设置布局参数
                        ViewGroup.LayoutParams l = getLayoutParams();
                        // Margins change only for FrameLayout params, and setLayoutParams then
                        // requests a relayout that triggers this callback again, which exits early
                        // because the size is unchanged.
                        if (l instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams layoutParam1 = (FrameLayout.LayoutParams) l;
                            layoutParam1.topMargin = newTopMargin;
                            layoutParam1.leftMargin = newLeftMargin;
                        }
                        setLayoutParams(l);
                    }

                });

            }
            //否则使用配置的宽高
            else {
                // Here frameHeight still equals contentHeight, so the configured popup is square.
                layoutParams = new FrameLayout.LayoutParams(contentHeight, frameHeight);
            }
            layoutParams.topMargin = topOffset;
            layoutParams.leftMargin = leftOffset;

            // Layouts 4 to 6 size the button from contentHeight; in layout 4, a width of 700 gives
            // a 300 px wide, 133 px high button, and the height is only ever lowered below the
            // layout's own value, never raised.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams layoutParams1 = buttonView.getLayoutParams();
                int buttonWidth = layoutParams1.width;
                int buttonHeight = layoutParams1.height;

                switch (layoutType) {
                    case 4:
                        buttonWidth = contentHeight * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;

                        break;
                    case 5:
                        // Layout 5 changes only the button height target, to a sixth of the popup
                        // height, and keeps the width from the layout.
                        buttonHeight = frameHeight / 6;

                        break;
                    case 6:

                        try {
                            // Pushes the media container down by a twentieth of the popup height;
                            // the cast requires a RelativeLayout parent, and a failure is caught
                            // so the sizing continues.
                            RelativeLayout.LayoutParams templayoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                            templayoutParams.topMargin = frameHeight / 20;
                            frameLayout.setLayoutParams(templayoutParams);
                        } catch (Exception x) {
                            x.printStackTrace();
                        }

                        buttonWidth = contentHeight * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;

                        break;
                }

                if (layoutParams1.height > buttonHeight) {
                    layoutParams1.height = buttonHeight;
                }

                layoutParams1.width = buttonWidth;

                //根据高度计算文字大小
                float tempTextSize = LayoutUtils.dpToPx(getContext(), layoutParams1.height * 2 / 5);

                //按钮文字最大 18
                buttonView.setTextSize(tempTextSize > 18 ? 18 : tempTextSize);
                // Text size derives from the final button height: dpToPx of two fifths of it,
                // capped at 18 for the button, uncapped for the description, and 5 larger for the
                // title.
                buttonView.setLayoutParams(layoutParams1);
                descView.setTextSize(tempTextSize);

                TextView tr = rootView.findViewById(R.id.title_text);
                if (tr != null) {
                    tr.setTextSize(tempTextSize + 5);
                }

            }

            else if (layoutType == 1) {
                // Layout 1 fills the parent with zero margins and overwrites the saved sizes and
                // offsets with the full screen, with a media ratio of 16:9.
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;

                contentHeight = screenWidth;
                frameHeight = screenHeight;

                leftOffset = 0;
                topOffset = 0;

                //16:9 比例
                frameLayout.setRatio(1.7777778f);

            } else if (layoutType == 2) {
                //不做调整
            } else if (layoutType == 3) {
                // Layout 3 sets the height to three quarters of the width; for example, 720 gives
                // 540.
                frameHeight = layoutParams.width * 3 / 4;
                layoutParams.height = frameHeight;

                if (titleView != null) {
                    // Pixel text sizes scale against a 720 px reference width, so the title is 40
                    // px at 720 and 20 px at 360.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentHeight * 40 / 720);
                }

                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentHeight * 33 / 720);
                }

                if (buttonView != null) {
                    ViewGroup.LayoutParams l = buttonView.getLayoutParams();

                    // The button is half the popup width and 110/598 of it high; for example, 598
                    // gives a 299x110 button.
                    l.width = contentHeight / 2;
                    l.height = contentHeight * 110 / 598;

                    buttonView.setTextSize(LayoutUtils.dpToPx(getContext(), 110f * contentHeight / 598f) * 4 / 10);
                    buttonView.setLayoutParams(l);

                }

                ImageView giftView = rootView.findViewById(R.id.gif_border);

                // Glide loads the border drawable into gif_border, which must exist in this
                // layout.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(giftView);
            }

            else {
                //默认样式
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentHeight * 30 / 720);
                }

                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentHeight * 33 / 720);
                }

                if (iconView != null) {
                    ViewGroup.LayoutParams layoutParams2 = iconView.getLayoutParams();
                    // The icon is a square of 54/720 of the popup width; for example, 720 gives 54
                    // px.
                    layoutParams2.height = layoutParams2.width = contentHeight * 18 * 3 / 720;
                    iconView.setLayoutParams(layoutParams2);
                }

                if (buttonView != null) {
                    ViewGroup.LayoutParams l = buttonView.getLayoutParams();

                    l.width = contentHeight / 2;
                    l.height = contentHeight * 110 / 598;

                    buttonView.setTextSize(LayoutUtils.dpToPx(getContext(), 110f * contentHeight / 598f) * 4 / 10);
                    buttonView.setLayoutParams(l);

                }

                ImageView giftView = rootView.findViewById(R.id.gif_border);

                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(giftView);
            }

            // Reapplies the final offsets, which layout 1 reset to 0.
            layoutParams.topMargin = topOffset;
            layoutParams.leftMargin = leftOffset;

            setLayoutParams(layoutParams);

            // The final width, height and offsets are stored on the ad as strings under four keys.
            ad.saveValue(TextDecoding.decode(new byte[]{}, 182), contentHeight + "");
            ad.saveValue(TextDecoding.decode(new byte[]{}, 195), frameHeight + "");
            ad.saveValue(TextDecoding.decode(new byte[]{}, 196), leftOffset + "");
            ad.saveValue(TextDecoding.decode(new byte[]{}, 245), topOffset + "");

            return true;
        } catch (Exception e) {
            // Reached by any exception in the whole computation, which reports a load failure
            // instead of leaving a half-applied layout.
            ad.onLoadFailed(StringDecoder.decode(new byte[]{}, 49), TextDecoding.decode(new byte[]{}, 241), "", "");
            Logger.error(TextDecoding.decode(new byte[]{}, 28), TextDecoding.decode(new byte[]{}, 136) + ad.getPlacementId() + TextDecoding.decode(new byte[]{}, 63), e);
            return false;
        }
    }
}
