package ad.popup.view;

import ad.manager.AdHost2;
import ad.manager.AdParam;
import ad.view.base.BaseAdView;
import ads.nativead.select.FrequencyConfig;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import app.image.loader.ImageLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.DimensionUtils;
import app.util.Logger;
import app.util.MmkvStore;
import app.ui.widget.LayoutUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.garrezo.RatioFrameLayout;
import com.vileng.LoadingView;
import com.xd.xxshsj.vivo.R;

import java.util.List;
import java.util.Random;

public class AdPopupView3 extends BaseAdView {




    public FrameLayout closeLayout;

    public int screenWidth;
    public int orientation;
    public View rootView;
    public TextView titleText;
    public TextView descText;
    public RatioFrameLayout adContainer;
    public View closeView;

    public TextView appNameText;          // 应用名称
    public TextView companyText;          // 开发者
    public TextView versionText;          // 版本
    public TextView privacyText;          // 隐私政策
    public TextView permissionText;       // 权限
    public TextView introduceText;        // 广告介绍
    public ItemCounter listener;
    public int preDrawCount;
    public LinearLayout buttonLayout;
    public TextView actionButton;
    public int adType;
    public int layoutRes;
    public View animatedView;






    @Override
    public void showBitmap(Bitmap bitmap) {
//        直接等比显示，后面再根据w，h修改
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.o4o);

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        if (bmpWidth == bmpHeight && (bmpWidth < 150 || bmpHeight < 150)) {
            params.width = bmpWidth;
            params.height = bmpHeight;
        }



        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int vPadding = LayoutUtils.dpToPx(getContext(), 4);
                int hPadding = LayoutUtils.dpToPx(getContext(), 2);
                imageView.setPadding(hPadding, vPadding, hPadding, vPadding);
                imageView.setBackgroundResource(R.drawable.ysw);
            }
        } else {
            float ratio = (float) bmpWidth / bmpHeight;
            if (ratio == 0) {
                adContainer.setRatio(1.6f);
            } else {
                adContainer.setRatio(ratio);
            }
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 238), TextDecoding.decode(new byte[]{}, 159)+adType+ TextDecoding.decode(new byte[]{}, 170)+adContainer.getRatio());
        if (adType != 15) {
            Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
            adModel.setBigBitmap(copy);
            renderAdBitmap(adContainer, copy);

        }
        adContainer.addView(imageView, params);



        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;




        adContainer.addView(buttonLayout, btnParams);

        addAdInfo(buttonLayout);

    }

    public int topMargin;
    public List<View> getViewList(){
        return childViews;
    }
    public int screenHeight;

    public AdPopupView3(@NonNull Context context, @NonNull NativeAdData data) {
        super(context, data);
    }


    public final void renderAdBitmap(final RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            float bmpWidth = bitmap.getWidth();
            float bmpHeight = bitmap.getHeight();

            // 处理竖屏特殊逻辑
            if (orientation == LinearLayout.VERTICAL) {
                if (adType >= 9 && adType <= 17) {
                    // 特定类型处理
                    container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView overlayImg = new ImageView(getContext());
                    overlayImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    overlayImg.setImageResource(R.drawable.qhu);
                    container.addView(overlayImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    // 检查比例是否符合要求
                    float targetRatio = 1.66666666f;
                    if ((bmpWidth / bmpHeight < targetRatio) || bmpWidth < 150 || bmpHeight < 150) {
                        Logger.info(TextDecoding.decode(new byte[]{}, 182), TextDecoding.decode(new byte[]{}, 232) + targetRatio);

                        container.setRatio(targetRatio);


                        ImageView adImageView = createImageView(getContext(), bitmap);
                        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 使用CENTER_CROP保持比例充满屏幕
                        container.addView(adImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                        ImageView coverImg = new ImageView(getContext());
                        coverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        coverImg.setImageResource(R.drawable.qhu);
                        container.addView(coverImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                    }
                }
            }
            // 处理横屏情况
            else {
                ImageView adImageView = createImageView(getContext(), bitmap);
                container.addView(adImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView coverImg = new ImageView(getContext());
                coverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImg.setImageResource(R.drawable.qhu);
                container.addView(coverImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {


            String bigImgUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(bigImgUrl)) {
                final ImageView img = createImageView(getContext(), null);
                container.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                ImageView coverImg = new ImageView(getContext());
                coverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImg.setImageResource(R.drawable.qhu);
                container.addView(coverImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(bigImgUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (ad == null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 94));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.info(TextDecoding.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 251));
                            container.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 186)));
                            return;
                        }

                        Logger.info(TextDecoding.decode(new byte[]{}, 32), TextDecoding.decode(new byte[]{}, 146));
                        adModel.setBigBitmap(bitmap);
                        img.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure2(String url, String error) {
                        if (ad == null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 69));
                            return;
                        }
                        Logger.info(TextDecoding.decode(new byte[]{}, 246), TextDecoding.decode(new byte[]{}, 123) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 29)));
                    }
                });



            } else {

                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 238)));
            }
        }

        // 最终日志输出
        Logger.info(TextDecoding.decode(new byte[]{}, 132), TextDecoding.decode(new byte[]{}, 223));
    }
    public interface ItemCounter{
        int count(AdParam adSource);
    }

    public void setListener(ItemCounter listener){
        this.listener = listener;
    }




    public RatioFrameLayout getAdContainer() {
        return adContainer;
    }




    public TextView getActionButton() {
        return actionButton;
    }

    @Override
    public void renderAd(AdHost2 adHost, final String actionType) {
        super.renderAd(adHost, actionType);


        // 设置定时显示关闭按钮
        int delayTime = getCacheTimeout(ad);
        if (delayTime > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (closeLayout != null) {
                        closeLayout.setVisibility(View.VISIBLE);
                    }

                }
            }, delayTime);
        } else if (closeLayout != null) {
            closeLayout.setVisibility(View.VISIBLE);
        }

        // 初始化动画
        if (adType == 15) {

            View topView = rootView.findViewById(R.id.z13);
            pulseAnimator = ObjectAnimator.ofFloat(topView, StringDecoder.decode(new byte[]{}, 75), screenHeight,  0);
            pulseAnimator.setDuration(500);
            pulseAnimator.start();
        }else{

            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton, TextDecoding.decode(new byte[]{}, 235), 1f, 0.8f, 1f);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton, TextDecoding.decode(new byte[]{}, 235), 1f, 0.8f, 1f);

            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);

            animatorSet.setDuration(1000);
            animatorSet.play(firstAnimator).with(secondAnimator);

            pulseAnimator = animatorSet;
            pulseAnimator.start();

        }





    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 145);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        float ratio = 1.6f;
        adContainer.setRatio(ratio);
        Logger.info(TextDecoding.decode(new byte[]{}, 71),TextDecoding.decode(new byte[]{}, 62)+ratio);
        renderAdBitmap(adContainer, adModel.getBigBitmap());
        adContainer.addView(view, params);

// 添加按钮布局到容器右下角
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        adContainer.addView(buttonLayout, btnParams);

        addAdInfo(buttonLayout);

        if (adType == 15) {
            adjustLayout(adContainer);
        }


    }

    public final void adjustLayout(RatioFrameLayout adContainer) {
        RelativeLayout.LayoutParams adContainerParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        adContainerParams.topMargin += LayoutUtils.dpToPx(getContext(), 44);
        adContainer.setLayoutParams(adContainerParams);

        RelativeLayout topLayout = rootView.findViewById(R.id.top_layout);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        topParams.weight = 0;
        topLayout.setLayoutParams(topParams);

        RelativeLayout bottomLayout = rootView.findViewById(R.id.zld);
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        bottomLayout.setLayoutParams(bottomParams);
    }

    public final void updateCloseButton() {


        int size;
        // 根据广告类型设置不同的关闭按钮大小
        switch (adType) {
            case 21:
                size = LayoutUtils.dpToPx(getContext(), 20);
                Logger.info(TextDecoding.decode(new byte[]{}, 180), TextDecoding.decode(new byte[]{}, 142));
                break;
            case 22:
                size = LayoutUtils.dpToPx(getContext(), 10);
                Logger.info(TextDecoding.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 200));
                break;
            case 19:
                size = LayoutUtils.dpToPx(getContext(), 11);
                Logger.info(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 183));
                break;
            case 20:
            case 23:
                size = LayoutUtils.dpToPx(getContext(), 15);
                Logger.info(TextDecoding.decode(new byte[]{}, 232), TextDecoding.decode(new byte[]{}, 192));
                break;
            case 32:
                size = LayoutUtils.dpToPx(getContext(), 32);
                Logger.info(StringDecoder.decode(new byte[]{}, 127), TextDecoding.decode(new byte[]{}, 219));
                break;
            default:
                size = 0;
                Logger.info(TextDecoding.decode(new byte[]{}, 72), TextDecoding.decode(new byte[]{}, 13));
                break;
        }

        // 应用大小到关闭按钮
        if (size > 0) {
            try {
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = size;
                params.height = size;
                closeView.setLayoutParams(params);

                // 特定广告来源时关闭按钮靠右
                String sourceName = ad.getPlatform().toLowerCase();
                if (!TextUtils.isEmpty(sourceName) && TextDecoding.decode(new byte[]{}, 183).equals(sourceName)) {
                    if (closeLayout != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 隐藏关闭布局
        if (closeLayout != null) {
            closeLayout.setVisibility(View.INVISIBLE);
        }
    }




    public final void selectLayout() {
        // 获取广告类型
        adType = ad.getSubType();

        // 根据不同类型选择布局资源
        switch (adType) {
            case 1:
                layoutRes = R.layout.z1r;
                break;

            case 2:
                layoutRes = R.layout.to6;
                break;

            case 3:
            case 32:
            case 19:
                layoutRes = R.layout.qjj;
                break;

            case 20:
            case 21:
            case 22:
            case 23:
                layoutRes = R.layout.qjj;
                break;

            case 4:
                layoutRes = R.layout.u0a;
                break;

            case 5:
                layoutRes = R.layout.f9v;
                break;

            case 6:
                layoutRes = R.layout.i8h;
                break;

            case 7:
                layoutRes = R.layout.e6x;
                break;

            case 8:
                layoutRes = R.layout.kvu;
                break;

            case 9:
            case 10:
                layoutRes = R.layout.h8c;
                break;

            case 11:
            case 12:
            case 24:
            case 25:
            case 26:
                layoutRes = R.layout.rsr;
                break;

            case 13:
            case 14:
                layoutRes = R.layout.jua;
                break;

            case 15:
                layoutRes = R.layout.s7m;
                break;

            default:
                // 默认处理
                ad.reportError(TextDecoding.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 123));
                adType = 3;
                layoutRes = R.layout.qjj;
                break;
        }

        // 初始化根视图
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null);

        // 处理特殊平台的背景色
        if (!ad.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 218))
                || !ad.getPlatform().equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 135))) {
            setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 25)));
        }



    }





    @Override
    public void dismiss() {

        super.dismiss();

    }

    public NativeAdView.Builder getViewBinder() {
        if (state != null) {
            return state;
        }

        NativeAdView.Builder binder = new NativeAdView.Builder(rootView);
        binder.setMediaId(R.id.nd3);
        binder.setPrivacyId(R.id.g7f);
        binder.setDescId(R.id.zui);


        binder.setTitleId(R.id.title_text);

        binder.setCtaId(R.id.wpb);

        state = binder;
        return binder;
    }



    public final void checkShowProbability() {
        int currentCount = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 143), 0);
        int showCount = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 235), 0);
        int probability;

        if (currentCount <= showCount) {
            currentCount++;
            MmkvStore.putInt(TextDecoding.decode(new byte[]{}, 245), 0);
            probability = 0;
        } else {
            currentCount++;
            // 使用FrequencyConfig中的频率配置
            probability = FrequencyConfig.loadFrequency() * currentCount;
            probability -= showCount * 100;
        }



        MmkvStore.putInt(TextDecoding.decode(new byte[]{}, 33), currentCount);

        // 生成随机数并判断是否显示
        Random random = new Random();
        int randomValue = random.nextInt(100);
        boolean shouldShow = randomValue >= probability;

        // 记录日志
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 156), TextDecoding.decode(new byte[]{}, 70) + currentCount + TextDecoding.decode(new byte[]{}, 201) + showCount + StringDecoder.decode(new byte[]{}, 250) + probability + StringDecoder.decode(new byte[]{}, 24) + randomValue + StringDecoder.decode(new byte[]{}, 133));
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 159) + FrequencyConfig.loadFrequency() + StringDecoder.decode(new byte[]{}, 228) + shouldShow + TextDecoding.decode(new byte[]{}, 10));

        // 根据显示概率决定是否允许关闭
        if (shouldShow) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int result = listener.count(ad);
                        if (result == 1) {
                            AdPopupView3.this.onStateChanged(0);
                        } else {
                            AdPopupView3.this.dismiss();
                        }
                    } else {
                        AdPopupView3.this.dismiss();
                    }
                }
            });
        } else {
            childViews.add(closeView);
        }

        bindDownloadButton(actionButton);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onClick() {
        super.onClick();
        try {

            // 增加点击计数
            int clickCount = MmkvStore.getInt(TextDecoding.decode(new byte[]{}, 250), 0);
            clickCount++;
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 129), clickCount);

            // 记录日志
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 25), TextDecoding.decode(new byte[]{}, 234) + clickCount);

            // 根据广告类型设置不同的关闭按钮大小
            int closeSize = 0;

            if (adType == 19 || adType == 20 || adType == 21) {
                closeSize = LayoutUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = closeSize;
                params.height = closeSize;
                closeView.setLayoutParams(params);
                Logger.info(TextDecoding.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 119));
            }

        } catch (Exception e) {
            // 忽略异常
        }

    }

    @Override
    public void initViews() {
//        根据广告类型选择布局
        selectLayout();



        NativeAdView.Builder binder = new NativeAdView.Builder(rootView);
        binder.setMediaId(R.id.nd3);
        binder.setPrivacyId(R.id.g7f);
        binder.setDescId(R.id.zui);


        binder.setTitleId(R.id.title_text);

        binder.setCtaId(R.id.wpb);

        state = binder;





        titleText = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        closeLayout = rootView.findViewById(R.id.close_layout);
        adContainer = rootView.findViewById(R.id.nd3);
        descText = rootView.findViewById(R.id.zui);
        actionButton = rootView.findViewById(R.id.wpb);
        bindAdInfo();


// 初始化广告按钮
        if (actionButton == null) {
            LoadingView loadingView = rootView.findViewById(R.id.r1s);
            actionButton = loadingView.getLabelView();
            actionButton.setId(R.id.wpb);
            loadingView.setDotThreeColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 108)));
            loadingView.setDotColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 193)));
        }









        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.g7f);

        View marginView = rootView.findViewById(R.id.fif);
        animatedView = rootView.findViewById(R.id.z13);
        childViews.add(animatedView);
        childViews.add(adContainer);
        if (marginView != null) {
            if (adType != 10 && adType != 12 && adType != 14) {
                childViews.add(marginView);
            } else {
                marginView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                layoutParams.topMargin = 0;
                animatedView.setLayoutParams(layoutParams);
            }
        }


        if (adType == 15) {
            String iconUrl = adModel.getIconUrl();

            if (!TextUtils.isEmpty(iconUrl)) {


                final ImageView iconView = rootView.findViewById(R.id.pf5);
                iconView.setVisibility(View.VISIBLE);

                binder.setIconId(R.id.pf5);
                ImageLoader.getShared().fetchBitmap(getContext(), iconUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (iconView != null) {
                            iconBitmap = bitmap;
                            iconView.setImageBitmap(iconBitmap);
                        }
                    }

                    @Override
                    public void onFailure2(String url, String error) {

                    }
                });
            }
        }

        String desc = "";
        String title = "";
        String button = "";
        if (!TextUtils.isEmpty(adModel.getDesc())) {
            desc = adModel.getDesc();
        }
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            title = adModel.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 134);
        }
        if (!TextUtils.isEmpty(adModel.getButtonText())) {
            button = adModel.getButtonText();
        } else {
            button = TextDecoding.decode(new byte[]{}, 16);
        }



        if (titleText != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        binder.setTitleId(R.id.title_text);
        }


        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (adType == 3 || adType == 6) {
                desc = (title + TextDecoding.decode(new byte[]{}, 194)) + desc;
            } else {
                if (TextUtils.isEmpty(desc)) {
                    desc = title;
                }
            }
            if (descText != null) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(desc);
                binder.setDescId(R.id.zui);
            }
        }

        if (actionButton != null) {
            childViews.add(actionButton);
            actionButton.setText(button);


            binder.setCtaId(actionButton.getId());

        }

        checkShowProbability();
        updateCloseButton();
        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adjustAdSize(adContainer, adViewParams);
        if (adType == 15) {
            adViewParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            adViewParams.topMargin = DimensionUtils.getStatusBarHeight(getContext());
        } else {
            adViewParams.gravity = Gravity.CENTER;
            if (orientation == LinearLayout.VERTICAL) {
                try {
                    String sourceName = ad.getPlatform().toLowerCase();
                    if (TextUtils.equals(sourceName, TextDecoding.decode(new byte[]{}, 226)) ||
                            TextUtils.equals(sourceName, TextDecoding.decode(new byte[]{}, 7)) ||
                            TextUtils.equals(sourceName, StringDecoder.decode(new byte[]{}, 178)) ||
                            TextUtils.equals(sourceName, TextDecoding.decode(new byte[]{}, 207))) {
                        adViewParams.leftMargin = LayoutUtils.dpToPx(getContext(), 10);
                        adViewParams.rightMargin = adViewParams.leftMargin;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        addView(rootView, adViewParams);
        int delayTime = getCacheTimeout(ad);
        if (delayTime > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (closeLayout != null) {
                        closeLayout.setVisibility(View.VISIBLE);
                    }

                }
            }, delayTime);
        } else if (closeLayout != null) {
            closeLayout.setVisibility(View.VISIBLE);
        }
        if (adType == 15) {

            View topView = rootView.findViewById(R.id.z13);
            pulseAnimator = ObjectAnimator.ofFloat(topView, StringDecoder.decode(new byte[]{}, 10), screenHeight,  0);
            pulseAnimator.setDuration(500);
            pulseAnimator.start();
        }else{

            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton, TextDecoding.decode(new byte[]{}, 169), 1f, 0.8f, 1f);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 224), 1f, 0.8f, 1f);

            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);

            animatorSet.setDuration(1000);
            animatorSet.play(firstAnimator).with(secondAnimator);

            pulseAnimator = animatorSet;
            pulseAnimator.start();

        }
    }

    @Override
    public boolean applyLayout() {
        if (!TextUtils.isEmpty(ad.getConfigValue(StringDecoder.decode(new byte[]{}, 1)))) {
            topMargin = Integer.parseInt(ad.getConfigValue(TextDecoding.decode(new byte[]{}, 17)));
        }

        FrameLayout.LayoutParams selfParams = null;
        if (ad.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 150)) || ad.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 54))) {
            selfParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            selfParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        selfParams.gravity = Gravity.CENTER;
        if (getChildCount() == 1 && topMargin > 0) {
            View child = getChildAt(0);
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topMargin;
        }

        setLayoutParams(selfParams);
        return true;
    }

    public final void adjustAdSize(final RatioFrameLayout adContainer, FrameLayout.LayoutParams params) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(TextDecoding.decode(new byte[]{}, 90));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            Logger.info(StringDecoder.decode(new byte[]{}, 154), TextDecoding.decode(new byte[]{}, 158));
            orientation = LinearLayout.HORIZONTAL;
            ViewGroup.LayoutParams adContainerParams = adContainer.getLayoutParams();
            adContainerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            adContainer.setLayoutParams(adContainerParams);
        } else {
            Logger.info(TextDecoding.decode(new byte[]{}, 251), TextDecoding.decode(new byte[]{}, 54));
            orientation = LinearLayout.VERTICAL;
        }

        adContainer.setMode(orientation);
        if (orientation == LinearLayout.HORIZONTAL) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            Logger.info(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 186));
            preDrawCount = 0;

            if (adType == 2 || adType == 5) {
                View btnContainer = rootView.findViewById(R.id.fjf);
                if (btnContainer != null) {
                    ViewGroup.LayoutParams btnParams = btnContainer.getLayoutParams();
                    btnParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    btnContainer.setLayoutParams(btnParams);
                }
            }

            adContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams itemParams = animatedView.getLayoutParams();
                    if (itemParams != null) {
                        int leftPadding = animatedView.getPaddingLeft();
                        int rightPadding = animatedView.getPaddingRight();
                        int targetWidth = rootView.getHeight() * 9 / 10;
                        int itemWidth;
                        if (adType >= 9 && adType <= 17) {
                            itemWidth = adContainer.getWidth() + leftPadding + rightPadding + LayoutUtils.dpToPx(getContext(), 10) * 2;
                        } else {
                            itemWidth = adContainer.getWidth() + leftPadding + rightPadding;
                        }

                        ViewGroup.LayoutParams childParams = adContainer.getLayoutParams();
                        Logger.info(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 170) + itemWidth + TextDecoding.decode(new byte[]{}, 221) + adContainer.getHeight() + StringDecoder.decode(new byte[]{}, 148) + adContainer.getRatio());
                        Logger.info(TextDecoding.decode(new byte[]{}, 15), TextDecoding.decode(new byte[]{}, 62) + itemWidth + TextDecoding.decode(new byte[]{}, 56) + targetWidth);
                        if (itemWidth < targetWidth) {
                            if (adType >= 9 && adType <= 17) {
                                childParams.width = targetWidth - leftPadding - rightPadding - LayoutUtils.dpToPx(getContext(), 10) * 2;
                            } else {
                                childParams.width = targetWidth - leftPadding - rightPadding;
                            }

                            Logger.info(TextDecoding.decode(new byte[]{}, 173), TextDecoding.decode(new byte[]{}, 148) + childParams.width);
                            float ratio = (float) childParams.width / adContainer.getHeight();
                            adContainer.setRatio(ratio);
                            adContainer.setLayoutParams(childParams);
                            itemWidth = targetWidth;
                        } else {
                            float realRatio = (float) adContainer.getWidth() / adContainer.getHeight();
                            if (adContainer.getRatio() != 0.0f && (realRatio > adContainer.getRatio() + 1.0f || realRatio < adContainer.getRatio() - 1.0f)) {
                                Log.d(TextDecoding.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 107) + adContainer.getRatio());
                                childParams.width = (int) (adContainer.getHeight() * adContainer.getRatio());
                                adContainer.setRatio(0.0f);
                                adContainer.setLayoutParams(childParams);
                                if (adType >= 9 && adType <= 17) {
                                    itemWidth = childParams.width + leftPadding + rightPadding + LayoutUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    itemWidth = childParams.width + leftPadding + rightPadding;
                                }
                            } else if (adContainer.getRatio() == 0.0) {
                                Log.d(StringDecoder.decode(new byte[]{}, 176), TextDecoding.decode(new byte[]{}, 36) + adContainer.getRatio());
                                childParams.width = (int) (adContainer.getHeight() * 1.6);
                                adContainer.setRatio(1.6f);
                                adContainer.setLayoutParams(childParams);
                                Log.d(TextDecoding.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 65) + childParams.width + StringDecoder.decode(new byte[]{}, 3) + childParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    itemWidth = childParams.width + leftPadding + rightPadding + LayoutUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    itemWidth = childParams.width + leftPadding + rightPadding;
                                }
                            } else if (adContainer.getRatio() == 0.0) {
                                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 221) + adContainer.getRatio());
                                childParams.width = (int) (adContainer.getHeight() * 1.6);
                                adContainer.setRatio(1.6f);
                                adContainer.setLayoutParams(childParams);
                                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 30) + childParams.width + TextDecoding.decode(new byte[]{}, 202) + childParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    itemWidth = childParams.width + leftPadding + rightPadding + LayoutUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    itemWidth = childParams.width + leftPadding + rightPadding;
                                }
                            } else if (adContainer.getRatio() == 0.0) {
                                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 200) + adContainer.getRatio());
                                childParams.width = (int) (adContainer.getHeight() * 1.6);
                                adContainer.setRatio(1.6f);
                                adContainer.setLayoutParams(childParams);
                                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 119) + childParams.width + TextDecoding.decode(new byte[]{}, 13) + childParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    itemWidth = childParams.width + leftPadding + rightPadding + LayoutUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    itemWidth = childParams.width + leftPadding + rightPadding;
                                }
                            }
                        }

                        itemParams.width = itemWidth;
                        itemParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(itemParams);
                    }

                    // 增加预绘制计数
                    preDrawCount++;

                    return false;
                }
            });
        }
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
    }




    public final void bindAdInfo() {
        try {

            String appName = adModel.getAdName();

            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adInfoContainer = rootView.findViewById(R.id.w5m);

                appNameText = rootView.findViewById(R.id.ad_app_name);
                companyText = rootView.findViewById(R.id.ad_company);
                versionText = rootView.findViewById(R.id.ad_app_version);
                privacyText = rootView.findViewById(R.id.ad_privacy);
                permissionText = rootView.findViewById(R.id.ad_permission);
                introduceText = rootView.findViewById(R.id.ad_introduce);

                adInfoContainer.setVisibility(View.VISIBLE);

                String developer = adModel.getAdCompany();
                String version = adModel.getAdVersion();




                appNameText.setText(appName);
                companyText.setText(developer);
                versionText.setText(version);
                Logger.debug(TextDecoding.decode(new byte[]{}, 165), TextDecoding.decode(new byte[]{}, 147)+appName+ TextDecoding.decode(new byte[]{}, 140)+developer+ TextDecoding.decode(new byte[]{}, 31)+version);
                privacyText.setText(StringDecoder.decode(new byte[]{}, 186));
                privacyText.setOnClickListener(this::onPrivacyClick);

                permissionText.setText(TextDecoding.decode(new byte[]{}, 183));
                permissionText.setOnClickListener(this::onPermissionClick);

                introduceText.setText(StringDecoder.decode(new byte[]{}, 155));
                introduceText.setOnClickListener(this::onIntroduceClick);


            } else {

                Logger.debug(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 35));
            }
        } catch (Throwable th) {
            th.printStackTrace();

            Logger.info(TextDecoding.decode(new byte[]{}, 207), TextDecoding.decode(new byte[]{}, 54) + th);
        }
    }



    private void onPrivacyClick(View view) {

        adModel.onViewClick(AdInfo.AdAction.Type.PRIVACY, view);
    }

    private void onPermissionClick(View view) {

        adModel.onViewClick(AdInfo.AdAction.Type.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {

        adModel.onViewClick(AdInfo.AdAction.Type.INTRODUCE, view);
    }
}
