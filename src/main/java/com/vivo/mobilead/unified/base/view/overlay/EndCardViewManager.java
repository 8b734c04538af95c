/*
 * Drives the end card of a reward video view. It looks up named children in a virtual-view tree,
 * fills them from an ad model and switches between a video card and a static background. attach
 * must run first to resolve the views, and bind supplies the ad and may start loading a background
 * image. prepare, show, showDefault and the pass-through methods then act only on the views that
 * were found, and every view access is null-checked. An asynchronously blurred bitmap is cached
 * and later preferred by showDefault.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView2;
import com.vivo.mobilead.unified.base.animation.AdTextView;
import com.vivo.mobilead.unified.base.template.widget.AdRatingView;
import com.vivo.mobilead.unified.base.widget.animation.VideoCardView;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.BitmapBlurUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

public class EndCardViewManager {
    /**
     * When this view is visible, isVisible reports true, and releasing a touch on it calls the
     * reward view's onBackPressed.
     */
    public NativeText clickText;
    /**
     * Holds a blurred result from blurBackground. showDefault uses it only while it is non-null
     * and not recycled.
     */
    private Bitmap cachedBitmap;
    private Context context;
    private AdModel adModel;
    private String posId;
    /**
     * Stored by bind and only forwarded to the video card in load.
     */
    private int reqType, adStyle;
    private BackUrlInfo backUrlInfo;

    /**
     * Set only when the named child really is a VideoCardView, so every pass-through method below
     * does nothing otherwise.
     */
    private VideoCardView cardView;
    private ViewBase logoView;
    private ViewBase bgView;
    private NativeImage imageView;
    private NativeText titleText;
    private ViewBase shaderView;
    private NativeText infoText;
    private NativeText scoreText;
    private AdRatingView ratingView;
    private NativeImage iconImage;
    private AdTextView ctaView;

    /** What the reward video view tells the end card: whether the ad rewards, where the end card was opened from, and the special style. */
    private boolean rewardAd;
    private int source;
    private boolean specialStyle;

    public void setRewardAd(boolean rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSpecialStyle(boolean specialStyle) {
        this.specialStyle = specialStyle;
    }

    public EndCardViewManager(Context context) {
        this.context = context;
    }

    /**
     * Static bridge the image-load callback uses to send a loaded bitmap into blurBackground.
     */
    public static void applyBitmap(EndCardViewManager endCardViewManager, Bitmap bitmap) {
        endCardViewManager.blurBackground(bitmap);
    }

    /**
     * Stores the bitmap and returns that same bitmap, so a caller can use the result directly.
     */
    public static Bitmap cacheBitmap(EndCardViewManager endCardViewManager, Bitmap bitmap) {
        endCardViewManager.cachedBitmap = bitmap;
        return bitmap;
    }

    /**
     * Needs adModel to be set. The background image is requested only when the bid id is empty, so
     * ads with a bid id skip it.
     */
    private void loadBackgroundImage() {
        if (TextUtils.isEmpty(adModel.getBidId())) {
            loadAdImage(adModel);
        }
    }

    public void setCardEnabled(boolean enabled) {
        VideoCardView view = cardView;
        if (view != null) {
            view.setCardEnabled(enabled);
        }
    }

    /**
     * Checks the click text rather than the card, so it becomes true after showClose or
     * showClickView.
     */
    public boolean isVisible() {
        ViewBase viewBase = clickText;
        return viewBase != null && viewBase.getVisibility() == ViewBase.VISIBLE;
    }

    /**
     * False right after attach, because attach makes the background INVISIBLE. It becomes true
     * after show or showDefault and false again after hide.
     */
    public boolean isActive() {
        ViewBase viewBase = bgView;
        return viewBase != null && viewBase.getVisibility() == ViewBase.VISIBLE;
    }

    public void pause() {
        VideoCardView view = cardView;
        if (view != null) {
            view.stop();
        }
    }

    public void setupViews() {
        AdTextView adTextView = ctaView;
        if (adTextView != null) {
            adTextView.bindAdData(adModel);
        }
    }

    /**
     * Forwards the values saved by bind. Calling this before bind passes null references and zero
     * ints to the card.
     */
    public void load() {
        VideoCardView view = cardView;
        if (view != null) {
            view.bindAd(adModel, posId, backUrlInfo, reqType, adStyle);
        }
    }

    public void resume() {
        VideoCardView view = cardView;
        if (view != null) {
            view.start();
        }
    }

    public void showClose() {
        ViewBase viewBase = clickText;
        if (viewBase != null) {
            viewBase.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Static fallback: shows the background and shader views and hides the video card. The bitmap
     * is picked in order: the cached blurred bitmap, then a resource-cache entry keyed by the
     * slot's button text, then a bundled drawable loaded by a decoded name.
     */
    public void showDefault() {
        String str;
        if (bgView != null) {
            bgView.setVisibility(ViewBase.VISIBLE);
        }
        if (shaderView != null) {
            shaderView.setVisibility(ViewBase.VISIBLE);
        }
        if (cardView != null) {
            cardView.setVisibility(ViewBase.GONE);
        }
        // adModel is dereferenced without a check, so bind must have run before this is called.
        AdAppInfo3 slotInfo = adModel.getSlotInfo();
        if (slotInfo == null) {
            str = "";
        } else {
            str = slotInfo.getButtonText();
        }
        Bitmap bitmap = null;

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            bitmap = cachedBitmap;
        } else {
            if (!TextUtils.isEmpty(str)) {
                bitmap = ResourceCache.getInstance().getBitmap(str);
            }
            if (bitmap == null) {
                bitmap = DrawableUtils.loadBitmap(context, StringDecoder.decode(new byte[]{}, 132));
            }
        }
        if (bitmap != null) {
            Paint paint = null;
            // A repeating shader is used only when the bitmap's shape doesn't match the screen. In
            // landscape, a 720×1280 bitmap (height ≥ width) is tiled. In portrait, a 1280×720 one
            // is tiled. A square bitmap is tiled in both orientations. Any other bitmap is set
            // directly as the background image.
            if (AdTracker.isLandscape(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (shaderView != null) {
                if (paint != null) {
                    shaderView.setShaderPaint(paint);
                } else {
                    shaderView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Video mode: the shader view is hidden, and the card is shown, silenced with volume 0 and
     * refreshed.
     */
    public void show() {
        if (bgView != null) {
            bgView.setVisibility(ViewBase.VISIBLE);
        }
        if (shaderView != null) {
            shaderView.setVisibility(ViewBase.GONE);
        }
        if (cardView != null) {
            cardView.setVisibility(ViewBase.VISIBLE);
            cardView.setVolume(0);
            cardView.refresh();
        }
    }

    public static Context getContext(EndCardViewManager endCardViewManager) {
        return endCardViewManager.context;
    }

    /**
     * The context parameter shadows the field and is the one used to load the icon drawable.
     * Without an ad model nothing changes.
     */
    public void prepare(Context context) {
        if (adModel == null) {
            return;
        }
        AdDeepLink displayConfig = adModel.getDisplayConfig();
        if (displayConfig != null) {
            float score = 5f;
            if (displayConfig != null) {
                // 评分限制在 4 到 5 之间
                score = displayConfig.getScore();
                if (score < 4f) {
                    score = 4f;
                }
                if (score > 5f) {
                    score = 5f;
                }
            }
            if (ratingView != null) {
                ratingView.setRating(score);
            }
            if (scoreText != null) {
                // Fills only text the template left empty, so preset template values win over the
                // ad data.
                if (com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                    scoreText.setText(String.valueOf(score));
                }
            }
            if (infoText != null) {
                if (com.vivo.advv.TextUtils.isEmpty(infoText.getText())) {
                    String str = displayConfig.getVersionName2();
                    if (!com.vivo.advv.TextUtils.isEmpty(str)) {
                        // The version name gets a decoded suffix appended. An empty version name
                        // leaves the info text untouched.
                        infoText.setText(str + TextDecoding.decode(new byte[]{}, 164));
                    }
                }
            }
            if (iconImage != null) {
                if (com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                    iconImage.setImageDrawable(DrawableUtils.loadDrawable(context, TextDecoding.decode(new byte[]{}, 112)), true);
                }
            }
        } else {
            // Without a display config, the rating, score, logo, info and icon views are all
            // hidden. This is the only place the logo view is hidden.
            if (ratingView != null) {
                ratingView.setVisibility(ViewBase.GONE);
            }
            if (scoreText != null) {
                scoreText.setVisibility(ViewBase.GONE);
            }
            if (logoView != null) {
                logoView.setVisibility(ViewBase.GONE);
            }
            if (infoText != null) {
                infoText.setVisibility(ViewBase.GONE);
            }
            if (iconImage != null) {
                iconImage.setVisibility(ViewBase.GONE);
            }
        }
    }

    /**
     * Static bridge that lets the blur callback reach the private finishing check.
     */
    public static boolean isActivityFinishing(EndCardViewManager endCardViewManager, Context context) {
        return endCardViewManager.isActivityFinishing(context);
    }

    public void showClickView() {
        ViewBase viewBase = clickText;
        if (viewBase != null) {
            viewBase.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Looks up children by decoded names, and the instanceof checks leave a field null when a name
     * is missing or has the wrong type. A null root returns before any field is touched.
     */
    public void attach(final RewardVideoView2 rewardVideoView2, ViewBase viewBase) {
        if (viewBase == null) {
            return;
        }
        bgView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 142));
        shaderView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 170));
        if (bgView != null) {
            // Starting INVISIBLE keeps the background and shader hidden until show or showDefault
            // picks a mode.
            bgView.setVisibility(ViewBase.INVISIBLE);
        }
        if (shaderView != null) {
            shaderView.setVisibility(ViewBase.INVISIBLE);
        }
        ViewBase cardBase = viewBase.findViewBaseByName(TextDecoding.decode(new byte[]{}, 219));
        if (cardBase instanceof VideoCardView) {
            this.cardView = (VideoCardView) cardBase;
        }
        // The title and image are looked up inside the info container, and its third named child
        // is always hidden when present.
        ViewBase infoBase = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 114));
        if (infoBase != null) {
            ViewBase child = infoBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 208));
            if (child instanceof NativeText) {
                titleText = (NativeText) child;
            }
            child = infoBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 103));
            if (child instanceof NativeImage) {
                imageView = (NativeImage) child;
            }
            child = infoBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 87));
            if (child != null) {
                child.setVisibility(ViewBase.GONE);
            }
        }
        ViewBase found = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 105));
        if (found instanceof NativeText) {
            clickText = (NativeText) found;
            final View nativeView = clickText.getNativeView();
            if (nativeView != null) {
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Clickability is read at touch time, so later changes to the text view's
                        // clickable flags take effect. ACTION_DOWN must be consumed so that
                        // ACTION_UP is delivered. The UP event then acts as back navigation. Move
                        // and cancel events, and every event on a non-clickable view, return
                        // false.
                        boolean clickable = clickText.isClickable() || clickText.isLongClickable();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickable) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && clickable) {
                            if (rewardVideoView2 != null) {
                                rewardVideoView2.onBackPressed();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
            // Default label only when the template supplies no text.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                clickText.setText(StringDecoder.decode(new byte[]{}, 49));
            }
        }
        found = viewBase.findViewBaseByName(TextDecoding.decode(new byte[]{}, 240));
        if (found instanceof AdTextView) {
            ctaView = (AdTextView) found;
        }
        found = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 202));
        if (found instanceof AdRatingView) {
            ratingView = (AdRatingView) found;
        }
        found = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 61));
        if (found instanceof NativeText) {
            scoreText = (NativeText) found;
        }
        found = viewBase.findViewBaseByName(TextDecoding.decode(new byte[]{}, 131));
        if (found instanceof NativeText) {
            infoText = (NativeText) found;
        }
        found = viewBase.findViewBaseByName(TextDecoding.decode(new byte[]{}, 135));
        if (found instanceof NativeImage) {
            iconImage = (NativeImage) found;
        }
        logoView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 132));
    }

    /**
     * Hides only the background, while the shader and video card keep their current visibility.
     */
    public void hide() {
        if (bgView != null) {
            bgView.setVisibility(ViewBase.GONE);
        }
    }

    public void setMute(boolean muted) {
        VideoCardView view = cardView;
        if (view != null) {
            view.setMuted(muted);
        }
    }

    public void setCardPaused(boolean paused) {
        VideoCardView view = cardView;
        if (view != null) {
            view.setPaused(paused);
        }
    }

    public void setCardProgress(int videoTime) {
        VideoCardView view = cardView;
        if (view != null) {
            view.setProgress(videoTime);
        }
    }

    /**
     * adModel must be non-null: it is dereferenced here and again in loadBackgroundImage, which
     * may start the background load right away.
     */
    public void bind(AdModel adModel, String posId, BackUrlInfo backUrlInfo, int reqType, int adStyle) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        adModel.getTargetUrl();
        this.reqType = reqType;
        this.adStyle = adStyle;
        loadBackgroundImage();
    }

    /**
     * A null bitmap hides the image view instead of clearing it. An empty title keeps the
     * template's text.
     */
    public void setTitleAndImage(String title, Bitmap bitmap) {
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setBitmap(bitmap);
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(ViewBase.GONE);
            }
        }
        if (titleText != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
    }

    public void setWebCallback(WebCallback webCallback) {
        VideoCardView view = cardView;
        if (view != null) {
            view.setCallback(webCallback);
        }
    }

    public void destroy() {
        VideoCardView view = cardView;
        if (view != null) {
            view.destroy();
        }
    }

    /**
     * Only ad types 2, 8 and 12 load an image, and the slot's button text serves as the image key.
     * SDK-enabled ads load it asynchronously, and the callback reaches blurBackground through
     * applyBitmap. Other ads take a bitmap straight from the resource cache, which may be null.
     */
    private void loadAdImage(AdModel adModel) {
        int adType = adModel.getAdType();
        AdAppInfo3 slotInfo = adModel.getSlotInfo();
        if (slotInfo == null) {
            return;
        }
        String buttonText = slotInfo.getButtonText();
        if (adType == 2 || adType == 8 || adType == 12) {
            if (adModel.isSdkEnabled()) {
                ImageLoaderHolder.getInstance().load(buttonText, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String str, Bitmap bitmap) {
                        applyBitmap(EndCardViewManager.this, bitmap);
                    }
                });
            } else {
                blurBackground(ResourceCache.getInstance().getBitmap(buttonText));
            }
        }
    }

    /**
     * Returns early on a null or recycled bitmap, a missing display config or a rank of 0.
     */
    private void blurBackground(Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                return;
            }
            if (adModel.getDisplayConfig() == null) {
                return;
            }
            if (adModel.getDisplayConfig().getRank() == 0) {
                return;
            }
            boolean landscape = AdTracker.isLandscape(context);
            boolean shouldBlur = false;
            // Blurs under the same shape rule that showDefault uses for tiling: in portrait a
            // 1280×720 bitmap is blurred and a 720×1280 one is not.
            if (landscape ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight()) {
                shouldBlur = true;
            }
            if (shouldBlur) {
                BitmapBlurUtils.blurAsync(bitmap, 1.0f, 20, new BitmapBlurUtils.BlurCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        // The result is cached only while the activity is still open. Nothing is
                        // redrawn here, so the blurred image appears the next time showDefault
                        // runs.
                        if (isActivityFinishing(EndCardViewManager.this, getContext(EndCardViewManager.this))) {
                            return;
                        }
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                cacheBitmap(EndCardViewManager.this, bitmap);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtil.warn(TextDecoding.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 184));
                    }
                });
            }
        }
    }

    private boolean isActivityFinishing(Context context) {
        // Contexts that aren't an Activity count as not finishing, so blur results are always
        // cached for them.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
