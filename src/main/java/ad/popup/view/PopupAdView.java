package ad.popup.view;

import app.di.AppContextHelper;
import ad.image.preload.LayoutHelper;
import ads.nativead.view.NativeAdData;
import ad.view.base.BaseAdView;
import ads.nativead.view.NativeAdView;
import ad.manager.AdManager;
import app.config.remote.AppConfig;
import app.ui.widget.LayoutUtils;
import app.device.DeviceOrientationUtil;
import app.di.ServiceLocator;
import app.util.Logger;
import app.util.Size2;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.garrezo.RatioFrameLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.xd.xxshsj.vivo.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupAdView extends BaseAdView {
    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public RatioFrameLayout adContainer;
    public ImageView closeButton;
    public ImageView closeButton2;
    public ImageView closeButton3;
    public ImageView closeButton4;
    public ImageView closeButton5;

    public String adType;

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(imageView, layoutParams);
    }

    @Override
    public String getAdType() {
        return ad.getSceneType();
    }

    public PopupAdView(@NonNull Context context, NativeAdData adModel) {
        super(context, adModel);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer.addView(view, params);

        LayoutHelper.measureOnLayout(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void resizeCloseButton(float size) {
        // 尺寸较小时调整边距
        if(size <= 10) {
            RelativeLayout.LayoutParams childLp1 = new RelativeLayout.LayoutParams(closeButton5.getLayoutParams());
            childLp1.setMargins(22, 22, 0, 0);
            closeButton5.setLayoutParams(childLp1);
        }

        closeButton5.getLayoutParams().width = LayoutUtils.dp2px(AdManager.getInstance().getApplication(), size);
        closeButton5.getLayoutParams().height = LayoutUtils.dp2px(AdManager.getInstance().getApplication(), size);
        closeButton5.requestLayout();
    }

    public final void bindClickListeners() {
        if(closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if(closeButton2 != null) {
            closeButton2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if(closeButton3 != null) {
            // 消费触摸事件
            closeButton3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 56));
                    return true;
                }
            });
        }

        if(closeButton5 != null) {
            closeButton5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 229), TextDecoding.decode(new byte[]{}, 90));
                    dismiss();
                }
            });
        }

        // 空点击监听，消费点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick() {
        super.onClick();

        if(TextUtils.equals(!TextUtils.isEmpty(ad.getStyle())
                ? ad.getStyle().toLowerCase() : "", StringDecoder.decode(new byte[]{}, 76)) && TextDecoding.decode(new byte[]{}, 235).equals(adType)) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 37));
            resizeCloseButton(20);
        }
    }

    @Override
    public void initViews() {
        adType = ad.getSceneType();

        FrameLayout.LayoutParams layoutParams;
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 239))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);

            adContainer = new RatioFrameLayout(getContext());
            rootView.addView(adContainer);

            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.tg4, null);

            contentLayout = rootView.findViewById(R.id.z13);
            adContainer = rootView.findViewById(R.id.nd3);
            closeButton = rootView.findViewById(R.id.close_view);
            closeButton2 = rootView.findViewById(R.id.close_view2);
            closeButton3 = rootView.findViewById(R.id.close_view3);
            closeButton4 = rootView.findViewById(R.id.close_view4);
            closeButton5 = rootView.findViewById(R.id.close_view5);

            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        NativeAdView.Builder builder = new NativeAdView.Builder(rootView);
        builder.setMediaId(R.id.nd3);
        state = builder;

        bindClickListeners();

        childViews.add(contentLayout);
        childViews.add(adContainer);

        layoutParams.gravity = Gravity.CENTER;

        this.addView(rootView, layoutParams);
    }

    /**
     * 按权重随机选取一项配置，返回其位置百分比
     * @param retStr JSON配置
     * @return 位置对，失败时为(-1, -1)
     */
    public Pair<Integer, Integer> pickWeightedEntry(String retStr) {

        try {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 63) + retStr);

            JSONObject jsonObject = new JSONObject(retStr);
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 250), TextDecoding.decode(new byte[]{}, 102) + jsonObject);

            JSONArray entries = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 201));
            JSONArray weights = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 172));
            if (weights.length() != entries.length()) throw new Exception(TextDecoding.decode(new byte[]{}, 209));
            if(entries.length() == 0) return new Pair<>(-1, -1);
            if(entries.length() == 1) {
                JSONObject entry = entries.getJSONObject(0);
                int horizontalPos = entry.optInt(StringDecoder.decode(new byte[]{}, 89), -1);
                int verticalPos = entry.optInt(TextDecoding.decode(new byte[]{}, 72), -1);
                return new Pair<>(horizontalPos, verticalPos);
            }

            int totalWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                totalWeight += weights.getInt(i);
            }
            Random random = new Random();
            int randomValue = random.nextInt(totalWeight);
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 220) + totalWeight);
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 153) + randomValue);
            int cumulativeWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                cumulativeWeight += weights.getInt(i);
                if (randomValue < cumulativeWeight) {
                    JSONObject entry = entries.getJSONObject(i);
                    int horizontalPos = entry.optInt(TextDecoding.decode(new byte[]{}, 2), -1);
                    int verticalPos = entry.optInt(TextDecoding.decode(new byte[]{}, 10), -1);
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 152), TextDecoding.decode(new byte[]{}, 44) + horizontalPos);
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 43), TextDecoding.decode(new byte[]{}, 114) + verticalPos);
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 254), TextDecoding.decode(new byte[]{}, 71) + i);
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 215) + weights.getInt(i));
                    return new Pair<>(horizontalPos, verticalPos);

                }
            }

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 52) + e.getMessage(), e);
        }

        return new Pair<>(-1, -1);
    }

    @Override
    public boolean applyLayout() {
        this.setEnabled(false);
        this.setClickable(false);

        Size2 screenSize = DeviceUtil.getScreenSize(AppContextHelper.getInstance().getContext());

        // 获取宽高
        int originWidth = Integer.parseInt(ad.getParam(TextDecoding.decode(new byte[]{}, 217)));
        int originHeight = Integer.parseInt(ad.getParam(TextDecoding.decode(new byte[]{}, 45)));

        int width2 = screenSize.getWidth();
        int height2 = screenSize.getHeight();
        int width = originWidth;
        int height = originHeight;

        if(originWidth == 0 || originHeight == 0) { // 使用默认宽高
            if(DeviceOrientationUtil.isPortrait(AdManager.getInstance().getCurrentActivity())) {
                width = width2;
                height = FrameLayout.LayoutParams.WRAP_CONTENT; // 竖屏：宽度充满，高度自适应
            } else {
                width = height2;
                height = width; // 横屏：宽高均为屏幕高度
            }
        }

        // 按权重选择位置
        Pair<Integer, Integer> weightedPos = pickWeightedEntry(ad.getParam(StringDecoder.decode(new byte[]{}, 113)));
        int horizontalPos = weightedPos.first;
        int verticalPos = weightedPos.second;
        float heightUnit = height2 / 100F;
        float widthUnit = width2 / 100F;
        // 获取位置偏移量
        int leftMargin = Integer.parseInt(ad.getParam(TextDecoding.decode(new byte[]{}, 235)));
        int topMargin = Integer.parseInt(ad.getParam(TextDecoding.decode(new byte[]{}, 140)));

        int gravity = (ad.getAdStyle().equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 137)) || ad.getAdStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 48)))
                ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL;

        FrameLayout.LayoutParams layoutParams = (gravity == Gravity.CENTER) ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) :
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Logger.info(TextDecoding.decode(new byte[]{}, 69), TextDecoding.decode(new byte[]{}, 235) + ad.getSlotId());
        Logger.info(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 150) + width2);
        Logger.info(StringDecoder.decode(new byte[]{}, 1), TextDecoding.decode(new byte[]{}, 225) + height2);
        Logger.info(TextDecoding.decode(new byte[]{}, 112), TextDecoding.decode(new byte[]{}, 32) + width);
        Logger.info(TextDecoding.decode(new byte[]{}, 10), TextDecoding.decode(new byte[]{}, 103) + height);
        Logger.info(StringDecoder.decode(new byte[]{}, 30), TextDecoding.decode(new byte[]{}, 178) + horizontalPos);
        Logger.info(TextDecoding.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 200) + verticalPos);

        try {
            String style = "";
            if(!TextUtils.isEmpty(ad.getStyle())) {
                style = ad.getStyle().toLowerCase();
            }
            if (this.adType.equals(StringDecoder.decode(new byte[]{}, 130))) {
                int itemPadding = LayoutUtils.dp2px(getContext(), 10);

                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 138) + ad.getAdStyle());

                if(ad.getAdStyle().equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 211))
                        || ad.getAdStyle().equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 192))) {
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 233)));
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                if(TextUtils.equals(style, TextDecoding.decode(new byte[]{}, 74))) {
                    // 限制contentLayout为正方形
                    ViewGroup.LayoutParams contentLp = contentLayout.getLayoutParams();
                    contentLp.height = contentLp.width = screenSize.getWidth();
                    contentLayout.setLayoutParams(contentLp);
                }

                // 横屏时contentLayout宽为屏宽的3/4，高为宽的3/4
                String deviceInfo = ad.getDeviceInfo();
                int orientation = AdManager.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;

                if(TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 56))
                        && deviceInfo.contains(StringDecoder.decode(new byte[]{}, 208))
                        && orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    ViewGroup.LayoutParams layoutParams2 = contentLayout.getLayoutParams();
                    layoutParams2.width = screenSize.getWidth() * 3 / 4;
                    layoutParams2.height = layoutParams2.width * 3 / 4;
                    contentLayout.setLayoutParams(layoutParams2);
                }

                if(TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 23))
                        || TextUtils.equals(style, TextDecoding.decode(new byte[]{}, 60))
                        || TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 251))) {
                    contentLayout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    contentLayout.setBackgroundResource(R.drawable.vbb);
                    if(AppConfig.getInstance().getCloseStyle() == 0) {
                        closeButton2.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.p3f).setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }

                if(TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 101))) {
                    int count = ad.getInt(StringDecoder.decode(new byte[]{}, 237));
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 176) + count);
                    if(count > 0) {
                        closeButton3.setVisibility(View.VISIBLE);
                        closeButton4.setVisibility(View.VISIBLE);
                        closeButton5.setVisibility(View.VISIBLE);

                        int size = 0;
                        if(count >= 20) { // 不超过20dp
                            size = 20;
                        } else if(count < 10) { // 不小于10dp
                            size = 10;
                        } else {
                            size = count;
                        }
                        resizeCloseButton(size);
                    }
                }

                this.setLayoutParams(layoutParams);

            } else if (this.adType.equals(StringDecoder.decode(new byte[]{}, 47))) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                layoutParams.gravity = Gravity.CENTER;
                this.setLayoutParams(layoutParams);
            } else {
                this.adType = StringDecoder.decode(new byte[]{}, 240);

                if(!ad.getAdStyle().contains(StringDecoder.decode(new byte[]{}, 229))
                        && TextUtils.equals(style, TextDecoding.decode(new byte[]{}, 122))
                        && width < LayoutUtils.dp2px(AdManager.getInstance().getCurrentActivity(), 240)) {
                    width = LayoutUtils.dp2px(AdManager.getInstance().getCurrentActivity(), 240);
                    height = width;
                }

                if(ad.getAdStyle().contains(StringDecoder.decode(new byte[]{}, 235))
                        && ServiceLocator.adUtils != null
                        && !ServiceLocator.adUtils.matches(ad.getAdStyle(), ad.getSceneType(), true, true, false)) {
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 174));
                    height = width = screenSize.getWidth() / 3;
                }

                // 设置宽高，若高度为0自适应
                if(height == 0) height = FrameLayout.LayoutParams.WRAP_CONTENT;
                if(width == 0) width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width  = width;
                layoutParams.height = height;

                // 位置偏移
                if(leftMargin != 0)
                    layoutParams.leftMargin = leftMargin;
                if(topMargin != 0)
                    layoutParams.topMargin = topMargin;
                if(TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 137))) {
                    FrameLayout.LayoutParams  lp = (FrameLayout.LayoutParams)rootView.getLayoutParams();
                    layoutParams.height = lp.height = (int)(width * .9);
                    rootView.setLayoutParams(lp);
                }
                ad.putParam(StringDecoder.decode(new byte[]{}, 91), width + "");
                ad.putParam(StringDecoder.decode(new byte[]{}, 91), height + "");
                ad.putParam(StringDecoder.decode(new byte[]{}, 41), leftMargin + "");
                ad.putParam(StringDecoder.decode(new byte[]{}, 33), topMargin + "");


                if(TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 216)) || TextUtils.equals(style, TextDecoding.decode(new byte[]{}, 222))) {
                    int itemPadding = LayoutUtils.dp2px(getContext(), 5);

                    contentLayout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

                    contentLayout.setBackgroundResource(R.drawable.vbb);
                    closeButton2.setVisibility(View.VISIBLE);
                }

                // 初始化广告容器布局大小
                ViewGroup.LayoutParams containerLp = adContainer.getLayoutParams();
                if(DeviceOrientationUtil.isPortrait(AdManager.getInstance().getCurrentActivity()))
                    containerLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                else {
                    containerLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    adContainer.setRatio(1);
                    adContainer.setMode(0);
                }
                adContainer.setLayoutParams(containerLp);

                ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int lastHeight = 0;
                    private int lastWidth = 0;
                    private int marginLeft, marginTop;

                    @Override
                    public void onGlobalLayout() {
                        if(lastHeight != getHeight() || lastWidth != getWidth()) {
                            int top2 = verticalPos, left2 = horizontalPos;
                            lastHeight = PopupAdView.this.getHeight();
                            lastWidth = PopupAdView.this.getWidth();

                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 116) + ad.getAdStyle() + this);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 28), TextDecoding.decode(new byte[]{}, 172) + width2);
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 200) + height2);
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 62), TextDecoding.decode(new byte[]{}, 12) + left2);
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 109) + top2);
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 157) + lastWidth);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 177) + lastHeight);

                            if(left2 == -1 && top2 == -1) {
                                if(StringDecoder.decode(new byte[]{}, 229).equals(ad.getAdStyle())) {
                                    if(height2 > width2) { // 竖屏
                                        top2 = 20;
                                        left2 = 50;
                                    } else {
                                        top2 = 50;
                                        left2 = 20;
                                    }

                                    marginTop = (int) (heightUnit * top2) - lastHeight / 2;
                                    marginLeft = (int) (widthUnit * left2) - lastWidth / 2;

                                } else if(TextDecoding.decode(new byte[]{}, 152).equals(ad.getAdStyle())) {

                                    if(height2 > width2) { // 竖屏
                                        top2 = 80;
                                        left2 = 50;
                                    } else {
                                        top2 = 50;
                                        left2 = 80;
                                    }

                                    marginTop = (int) (heightUnit * top2) - lastHeight / 2;
                                    marginLeft = (int) (widthUnit * left2) - lastWidth / 2;
                                } else if(ad.getAdStyle().equals(StringDecoder.decode(new byte[]{}, 167))) {
                                    marginTop = (int) (heightUnit * 50) - lastHeight / 2;
                                    marginLeft = (int) (widthUnit * 50) - lastWidth / 2;
                                    top2 = 50;
                                    left2 = 50;

                                } else { // 使用后台提供数值
                                    marginTop = topMargin;
                                    marginLeft = leftMargin;
                                }
                            } else {
                                if(top2 == -1) top2 = 50;
                                // 纵向位置从屏幕下方开始计算
                                top2 = 100 - top2;
                                marginTop = (int) (heightUnit * top2) - lastHeight / 2;
                                if(left2 == -1) left2 = 50;
                                marginLeft = (int) (widthUnit * left2) - lastWidth / 2;
                            }

                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            if(layoutParams instanceof FrameLayout.LayoutParams) {
                                ((FrameLayout.LayoutParams) layoutParams).topMargin = marginTop;
                                ((FrameLayout.LayoutParams) layoutParams).leftMargin = marginLeft;
                            }
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 137), TextDecoding.decode(new byte[]{}, 198) + left2);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 91), TextDecoding.decode(new byte[]{}, 203) + top2);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 216) + marginLeft);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 140), TextDecoding.decode(new byte[]{}, 5) + marginTop);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 158) + layoutParams.width);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 43), TextDecoding.decode(new byte[]{}, 168) + layoutParams.height);
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 58) + lastWidth);
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 215), TextDecoding.decode(new byte[]{}, 170) + lastHeight);
                            PopupAdView.this.setLayoutParams(layoutParams);
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

                this.setLayoutParams(layoutParams);

            }
            return true;
        } catch (Exception e) {
            ad.reportError(TextDecoding.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 136), "", "");
            Logger.error(StringDecoder.decode(new byte[]{}, 97),  StringDecoder.decode(new byte[]{}, 81) + ad.getSlotId() + TextDecoding.decode(new byte[]{}, 48), e);

        }
        return false;
    }

}
