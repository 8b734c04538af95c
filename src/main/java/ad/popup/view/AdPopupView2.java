/*
 * Builds a popup view that shows a native ad's media, title, description and action text, with a
 * close button that appears after a delay. initViews must run first: it inflates one of two
 * layouts through initLayout, finds the child views, registers their ids with a
 * NativeAdView.Builder and wires the listeners. The media area is then filled either with a child
 * view by addChildView or with a bitmap by showBitmap. Both put a background image and overlay
 * under the content and put buttonLayout on top. renderAd reveals the close button and starts a
 * looping animation on the button container. dismiss recycles whatever bitmap backgroundBitmap
 * holds; showBitmap and a successful background image load both set it.
 */
package ad.popup.view;

import ad.manager.AdHost2;
import ad.manager.AdParam;
import ad.view.base.BaseAdView;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import app.image.loader.ImageLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

/**
 * 广告弹窗视图
 */
public class AdPopupView2 extends BaseAdView {
    
    // 布局变体
    public int layoutVariant;
    
    // 布局资源ID
    public int layoutResId;
    
    // UI组件
    public ImageView closeButton;
    /**
     * Built in code rather than inflated. It gets id g7f, which the builder registers as the
     * privacy view, and it is placed in the bottom-right corner of maskView after the media
     * content.
     */
    public LinearLayout buttonLayout;
    public TextView titleText;
    /**
     * The media container, id nd3. Every bitmap, overlay, content view and buttonLayout is stacked
     * inside it, and later children draw on top of earlier ones.
     */
    public RatioFrameLayout maskView;
    public TextView buttonText;
    public TextView tipText;
    public View contentView;
    /**
     * Owned by this view and recycled in dismiss. It holds either the RGB_565 copy made by
     * showBitmap or the bitmap delivered by the background image loader, whichever was assigned
     * last.
     */
    public Bitmap backgroundBitmap;
    
    /**
     * Only passes the ad data to the base class. No child view exists until initViews runs.
     */
    public AdPopupView2(@NonNull Context context, @NonNull NativeAdData adInfo) {
        super(context, adInfo);
    }
    
    /**
     * 初始化布局
     */
    public final void initLayout() {
        // 获取布局变体，未知值回退为16
        layoutVariant = ad.getSubType();
        // Only subtypes 16 and 17 have their own layout. Any other value, for example 5, is
        // rewritten to 16, logged through ad.logEvent, and uses the same layout as 16, so
        // layoutVariant is always 16 or 17 afterwards.
        switch (layoutVariant) {
            case 16:
                layoutResId = R.layout.pog;
                break;
            case 17:
                layoutResId = R.layout.aad;
                break;
            default:
                layoutVariant = 16;
                ad.logEvent(TextDecoding.decode(new byte[] {}, 43),
                            TextDecoding.decode(new byte[] {}, 69));layoutResId = R.layout.pog;
                break;
        }
        
        // The layout is inflated without a parent and then given full width and wrap-content
        // height, centered, so it sits vertically in the middle of this view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The inflated layout must already be attached here, because the findViewById for
        // contentView below and every lookup in initViews search this view's children.
        this.addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), layoutParams);
        
        // 设置背景色
        setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 127)));
        
        // 查找根视图
        contentView = findViewById(R.id.z13);
    }
    
    /**
     * Needs maskView from initViews. The order of adds sets the stacking: background image and
     * overlay first, then the given content, then buttonLayout last so it stays on top of the
     * content.
     */
    @Override
    public void addChildView(View view) {
        // 设置布局参数为居中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        
        // 设置遮罩视图比例
        maskView.setRatio(1.6f);
        Logger.info(StringDecoder.decodeString(new byte[] {}, 210),
                StringDecoder.decodeString(new byte[] {}, 251) + 1.6f);
        
        // 设置背景图片
        setupBackground(maskView, adModel.getBigBitmap());
        
        // 添加主要内容视图
        if (view instanceof ConstraintLayout) {
            // A ConstraintLayout is added with its own layout params. Every other view type is
            // stretched to fill maskView and centered.
            maskView.addView(view);
        } else {
            maskView.addView(view, params);
        }
        
        // 设置按钮布局位置和参数
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        
        // 添加按钮布局
        maskView.addView(buttonLayout, btnParams);
        
        // 处理按钮布局
        addAdInfo(buttonLayout);
    }
    
    /**
     * Shows a plain bitmap instead of a child view. It uses the same stacking as addChildView:
     * background layers, then this image fitted with FIT_CENTER, then buttonLayout.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        
        // 设置图片视图ID
        imageView.setId(R.id.o4o);
        
        // 添加图片视图
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        
        // The background uses a mutable RGB_565 copy rather than the caller's bitmap. The copy is
        // stored in backgroundBitmap, so dismiss recycles only this copy.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(maskView, backgroundBitmap);
        
        // 添加图片视图到遮罩
        maskView.addView(imageView, params);
        
        // 设置按钮布局位置和参数
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        
        // 添加按钮布局
        maskView.addView(buttonLayout, btnParams);
        
        // 处理按钮布局
        addAdInfo(buttonLayout);
    }
    
    /**
     * initLayout has to come first, since every findViewById and the builder below rely on the
     * inflated layout.
     */
    @Override
    public void initViews() {
        // 初始化布局
        initLayout();
        
        // 设置广告视图构建器
        NativeAdView.Builder builder = new NativeAdView.Builder(contentView);
        // The registered ids map to these fields: desc wpb is tipText, media nd3 is maskView,
        // privacy g7f is buttonLayout, icon title_text is titleText, and cta zui is buttonText.
        builder.setDescId(R.id.wpb);
        builder.setMediaId(R.id.nd3);
        builder.setPrivacyId(R.id.g7f);
        builder.setIconId(R.id.title_text);
        builder.setCtaId(R.id.zui);
        state = builder;
        
        // 初始化UI组件
        closeButton = findViewById(R.id.close_view);
        // buttonLayout is created here instead of looked up, and it is only attached to maskView
        // later by addChildView or showBitmap.
        buttonLayout = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        maskView = findViewById(R.id.nd3);
        buttonText = findViewById(R.id.zui);
        tipText = findViewById(R.id.wpb);
        
        // 设置按钮布局
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.g7f);
        
        // 添加可点击视图
        childViews.add(contentView);
        childViews.add(maskView);
        childViews.add(tipText);
        
        // 设置描述
        String desc = "";
        if (!TextUtils.isEmpty(adModel.getDesc())) {
            desc = adModel.getDesc();
        }
        
        // The ad's description goes into buttonText. When the description is empty, the view
        // becomes INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (!TextUtils.isEmpty(desc)) {
            buttonText.setText(desc);
        } else {
            buttonText.setVisibility(View.INVISIBLE);
        }
        
        // 设置按钮文本
        String actionText = adModel.getButtonText();
        // The ad's button text, or a built-in default when that is empty, passes through
        // formatButtonText and is shown in tipText.
        if (!TextUtils.isEmpty(actionText)) {
            actionText = formatButtonText(actionText);
        } else {
            actionText = formatButtonText(StringDecoder.decodeString(new byte[] {}, 86));
        }
        tipText.setText(actionText);
        
        // 设置标题文本
        if (titleText != null) {
            String titleContent = !TextUtils.isEmpty(adModel.getTitle()) ? adModel.getTitle() :
                    StringDecoder.decodeString(new byte[] {}, 40);
            titleText.setText(titleContent);
            childViews.add(titleText);
        }
        
        // 绑定监听器
        bindListeners(tipText);
        
        // 初始隐藏关闭按钮
        closeButton.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Only replaces this view's layout params so it fills its parent, centered, and always returns
     * true.
     */
    @Override
    public boolean applyLayout() {
        // 仅更新布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }
    
    /**
     * Calls the base render first and then handles the close button and the animation.
     */
    @Override
    public void renderAd(AdHost2 adHost, String source) {
        super.renderAd(adHost, source);
        
        // 延迟显示关闭按钮
        int delayTime = getCacheTimeout(ad);
        // A positive value from getCacheTimeout(ad) delays the close button by that many
        // milliseconds. Zero or a negative value shows it at once. new Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one.
        if (delayTime > 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delayTime);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        
        // 创建按钮循环动画
        View buttonContainer = contentView.findViewById(R.id.btn_layout);
        final AnimatorSet animatorSet = new AnimatorSet();
        // Each animator moves its property through 1.0 to 0.8 and back to 1.0 on the btn_layout
        // view.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(
                buttonContainer, TextDecoding.decode(new byte[] {}, 156),
                new float[] { 1.0f, 0.8f, 1.0f }
        );
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(
                buttonContainer, StringDecoder.decodeString(new byte[] {}, 0),
                new float[] { 1.0f, 0.8f, 1.0f }
        );
        
        // A repeat count of -1 is ValueAnimator.INFINITE, so the animation loops until it is
        // cancelled.
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        
        // A duration set on the AnimatorSet overrides each child's duration, so each 1.0 to 0.8 to
        // 1.0 cycle takes 1000 ms. with() makes the two animators run together.
        animatorSet.setDuration(1000L);
        animatorSet.play(firstAnimator).with(secondAnimator);
        
        // The running set is kept in pulseAnimator so that code outside this method can reach it
        // after start.
        pulseAnimator = animatorSet;
        animatorSet.start();
    }
    
    @Override
    public void dismiss() {
        // Recycling happens after the base dismiss. Nulling the field afterwards makes a second
        // dismiss skip the recycle.
        super.dismiss();
        
        // 回收bitmap
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    
    @Override
    public String getAdType() {
        return TextDecoding.decode(new byte[] {}, 218);
    }
    
    /**
     * 设置背景图片
     * @param container 容器视图
     * @param bitmap 背景图片
     */
    public final void setupBackground(RatioFrameLayout container, Bitmap bitmap) {
        // With a bitmap, it adds an image view and then the qhu overlay drawable, both filling the
        // container, so the overlay draws above the image.
        if (bitmap != null) {
            // 从指定的图片设置背景
            container.addView(
                    createImageView(getContext(), bitmap),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            );
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.qhu);
            container.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // 从图像URL设置背景
            String imageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView bgImageView = createImageView(getContext(), null);
                container.addView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView.setImageResource(R.drawable.qhu);
                container.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        // The result is only logged when getListener returns null. A null bitmap
                        // gives a solid background color. Otherwise the bitmap is recorded as
                        // backgroundBitmap, so dismiss will recycle it, and it is shown in the
                        // placeholder view.
                        if (getListener(AdPopupView2.this) == null) {
                            Logger.debug(TextDecoding.decode(new byte[] {}, 189),
                                    StringDecoder.decodeString(new byte[] {}, 100));
                        } else if (loadedBitmap == null) {
                            Logger.info(StringDecoder.decodeString(new byte[] {}, 184),
                                    TextDecoding.decode(new byte[] {}, 175));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 144)));
                        } else {
                            Logger.info(StringDecoder.decodeString(new byte[] {}, 208),
                                    StringDecoder.decodeString(new byte[] {}, 168));
                            setBackgroundBitmap(AdPopupView2.this, loadedBitmap);
                            bgImageView.setImageBitmap(loadedBitmap);
                        }
                    }
                    
                    @Override
                    public void onFailure2(String url, String errorMessage) {
                        // On failure, the result is only logged when getHostListener returns null.
                        // Otherwise the error is logged and the container gets a solid color.
                        if (getHostListener(AdPopupView2.this) == null) {
                            Logger.debug(TextDecoding.decode(new byte[] {}, 145),
                                    TextDecoding.decode(new byte[] {}, 95));
                        } else {
                            Logger.info(TextDecoding.decode(new byte[] {}, 82),
                                    StringDecoder.decodeString(new byte[] {}, 58) + errorMessage);
                            container.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[] {}, 146)));
                        }
                    }
                });
            } else {
                // With no bitmap and no URL, the container gets a plain background color. The log
                // line below runs on every path.
                container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 15)));
            }
        }
        
        Logger.info(TextDecoding.decode(new byte[] {}, 165),
                StringDecoder.decodeString(new byte[] {}, 83));
    }
    
    /**
     * 绑定监听器
     * @param actionButton 操作按钮
     */
    public final void bindListeners(final TextView actionButton) {
        // 设置根视图点击事件
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        // 设置下载监听器
        adModel.setDownloadListener(new AdInfo.DownloadListener() {
            @Override
            public void downloadActive(int progress) {
            }
            
            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(getAdDataAlt(AdPopupView2.this).getButtonText()) && actionButton != null) {
                    actionButton.setText(formatText(AdPopupView2.this, StringDecoder.decodeString(new byte[] {}, 169)));
                }
            }
            
            @Override
            public void downloadFailed(int errorCode, String errorMessage) {
                if (!TextUtils.isEmpty(getAdData(AdPopupView2.this).getButtonText()) && actionButton != null) {
                    actionButton.setText(formatText(AdPopupView2.this, getAdInfo(AdPopupView2.this).getButtonText()));
                }
            }
            
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(getAdDataOf(AdPopupView2.this).getButtonText()) && actionButton != null) {
                    actionButton.setText(formatText(AdPopupView2.this, TextDecoding.decode(new byte[] {}, 2)));
                }
            }
        });
        
        // 添加布局变化监听器
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The layout params of contentView are cast to FrameLayout.LayoutParams,
                        // so contentView must sit in a FrameLayout.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getRootView(AdPopupView2.this).getLayoutParams();
                        int rootWidth = getRootView(AdPopupView2.this).getWidth();
                        int rootHeight = getRootView(AdPopupView2.this).getHeight();
                        View adLayout = getRootView(AdPopupView2.this).findViewById(R.id.roa);
                        int adWidth = adLayout.getWidth();
                        int adHeight = adLayout.getHeight();
                        
                        // While the roa child is smaller than contentView in either dimension, it
                        // is resized to contentView's pixel size on every layout pass. For
                        // example, with a root of 1080x600 and roa at 1000x600, roa is set to
                        // 1080x600. On the next pass the sizes match and the listener removes
                        // itself.
                        if (adWidth < rootWidth || adHeight < rootHeight) {
                            params.width = rootWidth;
                            params.height = rootHeight;
                            adLayout.setLayoutParams(params);
                        } else {
                            getRootView(AdPopupView2.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
        );
        
        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            // The close button only becomes clickable to the user once renderAd makes it visible.
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    
    /**
     * 格式化按钮文本
     * @param text 原始文本
     * @return 格式化后的文本
     */
    public final String formatButtonText(String text) {
        // Null or empty text is returned unchanged. Only a four-character text in variant 16 is
        // altered, by inserting a built-in separator after the second character: "ABCD" becomes
        // "AB", then the separator, then "CD". Variant 17 never changes the text.
        if (!TextUtils.isEmpty(text)) {
            if (text.length() == 4 && this.layoutVariant == 16) {
                text = text.substring(0, 2) + StringDecoder.decodeString(new byte[] {}, 94) + text.substring(2);
            }
        }
        return text;
    }

    // Accessor methods for anonymous inner classes
    public static AdParam getListener(AdPopupView2 adPopupView2) {
        return adPopupView2.ad;
    }

    public static NativeAdData getAdData(AdPopupView2 adPopupView2) {
        return adPopupView2.adModel;
    }

    public static View getRootView(AdPopupView2 adPopupView2) {
        return adPopupView2.contentView;
    }

    public static ImageView getCloseView(AdPopupView2 adPopupView2) {
        return adPopupView2.closeButton;
    }

    public static AdParam getHostListener(AdPopupView2 adPopupView2) {
        return adPopupView2.ad;
    }

    public static NativeAdData getAdDataAlt(AdPopupView2 adPopupView2) {
        return adPopupView2.adModel;
    }

    public static String formatText(AdPopupView2 adPopupView2, String text) {
        return adPopupView2.formatButtonText(text);
    }

    public static NativeAdData getAdDataOf(AdPopupView2 adPopupView2) {
        return adPopupView2.adModel;
    }

    public static NativeAdData getAdInfo(AdPopupView2 adPopupView2) {
        return adPopupView2.adModel;
    }

    /**
     * Stores the bitmap as the one dismiss will recycle, and returns it unchanged.
     */
    public static Bitmap setBackgroundBitmap(AdPopupView2 adPopupView2, Bitmap bitmap) {
        adPopupView2.backgroundBitmap = bitmap;
        return bitmap;
    }
}
