/*
 * Gathers static helpers for ad views and ad loading: view id generation, looking up an ad
 * container or ad model stored in view tags, visibility measures, rounded backgrounds, and
 * material caching. Caching flows from cacheAdMaterials and preloadMaterial into cacheMaterial.
 * That method either hands the URL to the image loader or runs a preload task on the secondary
 * pool and waits up to 800 ms for it. downloadWithCallback and startTimedLoad (through
 * TimedLoadRunnable) follow the same submit-then-wait pattern but report the outcome to a
 * LoadCallback posted on the main handler. The only shared state is the id counter used on older
 * API levels.
 */
package com.vivo.mobilead.util;
import app.ui.widget.LayoutUtils;
import app.MainHandler;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdAppInfo2;
import com.vivo.ad.model.AdAppInfo3;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.LoadCallback;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.HttpRequest2;
import com.vivo.mobilead.net.UrlPreloadTask;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.base.view.card.AnimatedView;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.xd.xxshsj.vivo.R;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视图与广告素材相关的工具类。
 * <p>
 * 提供视图 ID 生成、广告容器查找、可见率计算、全局视图位置获取、
 * 圆角背景创建、资源ID查询、从视图中提取广告信息、
 * 素材预取与预加载、定时加载等功能。
 *
 */
public class IdUtils {

    /**
     * 视图 ID 计数器，用于低版本下自行生成唯一视图 ID。
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * 生成唯一的视图 ID。
     * <p>API 17 以上直接使用系统 {@link View#generateViewId()}；
     * 其余版本通过原子计数器在 [1, 0x00FFFFFF] 范围内循环生成。
     *
     * @return 唯一的视图 ID
     */
    public static int generateId() {
        int id;
        // The strict comparison sends API 17 and below to the counter loop; only API 18 and up use
        // the platform generator.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            id = View.generateViewId();
        } else {
            // Compare-and-set loop: read the counter, compute the next value, and retry if another
            // thread changed it in between, so concurrent callers never get the same id within one
            // cycle. Values stay in 1..0x00FFFFFF, leaving higher values to aapt-generated ids.
            // For example, reading 0x00FFFFFF returns that value and resets the counter to 1.
            for (; ; ) {
                id = idCounter.get();
                int newVal = id + 1;
                if (newVal > 0x00FFFFFF) {
                    newVal = 0x00000001;
                }
                if (idCounter.compareAndSet(id, newVal)) {
                    break;
                }
            }
        }
        return id;
    }

    /**
     * 从视图 Tag 中查找广告容器 {@link VivoNativeAdContainer}。
     *
     * @param view 要查找容器的视图
     * @return {@link VivoNativeAdContainer} 或 null
     */
    public static ViewGroup getAdContainer(View view) {
        if (view == null) {
            return null;
        }
        // The container must have been stored as a tag under R.id.pn on this exact view; a missing
        // tag or a tag of any other type yields null.
        Object tag = view.getTag(R.id.pn);
        if (tag instanceof VivoNativeAdContainer) {
            return (VivoNativeAdContainer) tag;
        }
        return null;
    }

    /**
     * 计算视图的实际可见百分比（取宽高可见率中的较小值）。
     *
     * @param view 目标视图
     * @return 0 ~ 100，视图不可见时返回 0
     */
    public static int getVisiblePercent(View view) {
        // A detached or hidden view counts as 0 percent without any measuring.
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when no part of the view is visible, and the
            // method then reports 0.
            if (!view.getLocalVisibleRect(rect)) { // 确保 View 可见
                return 0;
            }
            // 视图的可见高度和宽度
            int height = rect.height();
            int width = rect.width();
            // 视图的真实高度和宽度
            float measureHeight = view.getHeight();
            float measureWidth = view.getWidth();

            // A zero-sized view reports 0 instead of dividing. Example: 50 of 100 px wide and 200
            // of 200 px tall visible gives width 50 and height 100, so the result is 50.
            if (measureHeight != 0 && measureWidth != 0) {
                // measureHeight is a float, so this is float division; Math.round then gives the
                // nearest whole percent.
                int heightProportion = Math.round(height / measureHeight * 100.0f);
                int widthProportion = Math.round(width / measureWidth * 100.0f);
                return Math.min(heightProportion, widthProportion);
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * 计算视图在屏幕全局坐标系中的可见面积占比。
     *
     * @param view 目标视图
     * @return 0.0f ~ 1.0f，视图不可见或未 attach 时返回 0.0f
     */
    public static float getGlobalVisibleRatio(View view) {
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect rect = new Rect();
            if (!view.getGlobalVisibleRect(rect)) { // 获取可见矩形
                return 0.0f;
            }
            // Visible area divided by measured area; a view with half its height scrolled off
            // screen gives about 0.5.
            int visibleArea = rect.width() * rect.height();
            int totalArea = view.getMeasuredWidth() * view.getMeasuredHeight();
            return (float) visibleArea / totalArea;
        }
        return 0.0f;
    }

    /**
     * 获取视图在屏幕全局坐标系中的边界。
     *
     * @param view 目标视图
     * @return 数组 {@code [left, top, right, bottom]}；视图为 null 时返回 {@code [-999, -999, -999, -999]}
     */
    public static int[] getGlobalBounds(View view) {
        int[] location = new int[4];
        Rect rect = new Rect();
        // -999 in all four slots marks a null view so callers can tell it apart from a real
        // rectangle.
        if (view == null) {
            location[0] = -999;
            location[1] = -999;
            location[2] = -999;
            location[3] = -999;
            return location;
        }
        // The boolean result is not checked, so the array holds whatever the rect contains after
        // the call, even when the view is not visible.
        view.getGlobalVisibleRect(rect);
        location[0] = rect.left;  // 获取视图的左边界
        location[1] = rect.top;   // 获取视图的上边界
        location[2] = rect.right; // 获取视图的右边界
        location[3] = rect.bottom;// 获取视图的下边界
        return location;
    }

    /**
     * 创建圆角背景 Drawable。
     *
     * @param context Context
     * @return 圆角背景 Drawable
     */
    public static Drawable createRoundedBackground(Context context) {
        // 创建圆角背景
        GradientDrawable background = new GradientDrawable();
        // The radius is 12 dp converted to pixels for this context's density; Color.parseColor
        // throws IllegalArgumentException if the decoded color string cannot be parsed.
        background.setCornerRadius(LayoutUtils.dip2px(context, 12)); // 设置圆角半径
        background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 247)));
        return background;
    }

    /**
     * 根据资源名称查找资源 ID。
     *
     * @param resName 资源名称
     * @return 资源 ID；未找到返回 0
     */
    public static int getResourceId(String resName) {
        if (AdManager2.getInstance().getContext() != null && AdManager2.getInstance().getContext().getResources() != null) {
            Resources resources = AdManager2.getInstance().getContext().getResources();
            String packageName = AdManager2.getInstance().getContext().getPackageName();
            // getIdentifier searches the host app's package under a resource type given by a
            // decoded string and returns 0 when nothing matches, the same 0 the else branch
            // returns when no context is available.
            return resources.getIdentifier(resName, StringDecoder.decode(new byte[]{}, 158), packageName);
        } else {
            return 0;
        }
    }

    // 根据View获取AdModel信息
    public static AdModel getAdInfoFromView(View view) {
        AdModel data = null;
        if (view == null) {
            return null;
        }
        // The tag key is a resource id resolved by name at runtime rather than a compile-time
        // constant; an id of 0 means the name was not found, and the tag is then not read.
        int dataId = getResourceId(StringDecoder.decode(new byte[]{}, 116));
        if (dataId != 0) {
            Object adInfo = view.getTag(dataId);
            if (adInfo != null && adInfo instanceof AdModel) {
                data = (AdModel) adInfo;
            }
        }
        return data;
    }

    /**
     * 缓存广告的各项素材。
     */
    public static void cacheAdMaterials(final AdModel adModel) {
        // adModel must be non-null. Each non-empty field (description, the two config package
        // names, slot button text, brand name) is passed to cacheMaterial as a URL, so one model
        // can start up to five separate loads.
        if (!TextUtils.isEmpty(adModel.getDescription())) {
            cacheMaterial(adModel.getDescription(), adModel);
        }

        AdAppInfo2 adAppInfo2 = adModel.getDisplayConfig();
        if (adAppInfo2 != null) {
            if (!TextUtils.isEmpty(adAppInfo2.getPackageName())) {
                cacheMaterial(adAppInfo2.getPackageName(), adModel);
            }
        }

        AdAppInfo2 adAppInfo22 = adModel.getVideoConfig();
        if (adAppInfo22 != null) {
            if (!TextUtils.isEmpty(adAppInfo22.getPackageName())) {
                cacheMaterial(adAppInfo22.getPackageName(), adModel);
            }
        }

        AdAppInfo3 o = adModel.getSlotInfo();
        if (o != null && !TextUtils.isEmpty(o.getButtonText())) {
            cacheMaterial(o.getButtonText(), adModel);
        }

        if (!TextUtils.isEmpty(adModel.getBrandName())) {
            cacheMaterial(adModel.getBrandName(), adModel);
        }
    }

    /**
     * 判断 View 是否至少有指定百分比可见。
     *
     * @param view       目标视图
     * @param percentage 最小可见百分比
     * @return 宽高可见率均 >= 指定百分比时返回 true，否则 false
     */
    public static boolean isVisibleAtLeast(View view, int percentage) {
        // Unlike getVisiblePercent, this uses measured size and requires both axes to reach the
        // threshold. Example: 80 of 100 px wide and 40 of 50 px tall gives 80 and 80, which passes
        // 50 but fails 90.
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect rect = new Rect();
            if (!view.getLocalVisibleRect(rect)) {
                return false;
            }

            // 视图的可见高度和宽度
            int height = rect.height();
            int width = rect.width();
            // 视图的测量高度和宽度
            float measureHeight = view.getMeasuredHeight();
            float measureWidth = view.getMeasuredWidth();

            int heightProportion = Math.round(height / measureHeight * 100.0f);
            int widthProportion = Math.round(width / measureWidth * 100.0f);

            // 可见高度和宽度比例都不小于指定百分比
            return widthProportion >= percentage && heightProportion >= percentage;
        }
        return false;
    }

    /**
     * 创建白色圆角背景 Drawable。
     *
     * @param context Context
     * @return 白色圆角 Drawable
     */
    public static Drawable createWhiteRoundedBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        // 16 dp radius with a fixed white fill, so no color string has to be parsed.
        background.setCornerRadius(LayoutUtils.dip2px(context, 16));
        background.setColor(Color.WHITE);
        return background;
    }

    /**
     * 批量预取广告列表中所有广告的备用素材到缓存。
     * <p>在后台线程中遍历广告列表，逐个预取缓存。
     *
     * @param adList 待预取的广告列表
     */
    public static void prefetchAds(final List<AdModel> adList) {
        // A null or empty list returns without scheduling any work.
        if (adList == null || adList.isEmpty()) return;

        // All fetches run one after another inside a single secondary-pool task, so the calling
        // thread is not blocked.
        ThreadUtils2.executeOnSecondaryPool(new Runnable() {
            @Override
            public void run() {
                for (AdModel ad : adList) {
                    if (ad == null) continue;
                    AdAsset backAsset = ad.getAssetC();
                    if (backAsset != null && backAsset.isValid()) {
                        // An asset is fetched only if its title, used here as the request URL, is
                        // not already in the image cache.
                        if (!ResourceCache.getInstance().containsImage(backAsset.getTitle())) {
                            HttpRequest2 spec = new HttpRequest2(backAsset.getTitle(), null);
                            com.vivo.mobilead.net.HttpRequest request = new com.vivo.mobilead.net.HttpRequest(spec);
                            // A failed request is only logged, so one bad asset does not stop the
                            // rest of the list.
                            try {
                                request.execute();
                            } catch (RequestException e) {
                                LogUtil.logStackTrace(e);
                            }
                        }
                    }
                }
            }
        });
    }

    // 预加载展示配置中的素材
    public static void preloadMaterial(AdModel adModel) {
        // adModel must be non-null; only the display configuration's package name is cached, not
        // the other fields cacheAdMaterials covers.
        AdAppInfo2 adAppInfo22 = adModel.getDisplayConfig();
        if (adAppInfo22 != null) {
            if (!TextUtils.isEmpty(adAppInfo22.getPackageName())) {
                cacheMaterial(adAppInfo22.getPackageName(), adModel);
            }
        }
    }

    /**
     * 缓存素材。
     */
    private static void cacheMaterial(final String adUrl, AdModel adModel) {
        // SDK-enabled models go straight to the shared image loader and skip the preload task and
        // its timeout.
        if (adModel.isSdkEnabled()) {
            ImageLoaderHolder.getInstance().load(adUrl);
            return;
        }
        ThreadUtils2.executeOnSecondaryPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                UrlPreloadTask preloadTask = new UrlPreloadTask(StringDecoder.decode(new byte[]{}, 233), adUrl, null);
                // The preload runs as a separate pool task while this secondary-pool task waits on
                // it, so the caller never blocks.
                Future<Integer> future = ThreadUtils2.submit(preloadTask);
                try {
                    // A result of 0 counts as success. Any other value, or any exception
                    // (including a TimeoutException after 800 ms), is only logged, and the
                    // submitted task is not cancelled.
                    int ret = future.get(800, TimeUnit.MILLISECONDS);
                    LogUtil.info(TextDecoding.decode(new byte[]{}, 214), TextDecoding.decode(new byte[]{}, 191) + ret);
                    if (ret == 0) {
                        LogUtil.info(TextDecoding.decode(new byte[]{}, 135), TextDecoding.decode(new byte[]{}, 53));
                    } else {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 194));
                    }
                } catch (Exception e) {
                    LogUtil.info(TextDecoding.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 133));
                }
            }
        });
    }

    /**
     * 启动定时广告加载任务。
     *
     * @param adModel       广告数据
     * @param adUrl         广告 URL
     * @param timeout       超时时间（毫秒）
     * @param loadCallback  加载回调
     */
    public static void startTimedLoad(AdModel adModel, String adUrl, long timeout, LoadCallback loadCallback) {
        // An empty URL or a null callback drops the request silently, with nothing reported.
        if (!TextUtils.isEmpty(adUrl) && loadCallback != null) {
            // TimedLoadRunnable does the submit-and-wait with the caller's timeout instead of the
            // fixed 800 ms used elsewhere in this class.
            ThreadUtils2.executeOnSecondaryPool(new TimedLoadRunnable(adModel, adUrl, loadCallback, timeout));
        }
    }

    /**
     * 异步预加载广告资源，并在主线程回调结果。
     * <p>结果为 0 时回调 {@link LoadCallback#onSuccess()}，否则回调错误。
     *
     * @param adModel  广告数据
     * @param callback 加载回调
     */
    public static void downloadWithCallback(final AdModel adModel, final LoadCallback callback) {
        // A null model or empty brand name fails at once with code 402122, posted to the main
        // handler so the callback runs on the main thread as in the other paths.
        if (adModel == null || TextUtils.isEmpty(adModel.getBrandName())) {
            if (callback != null) {
                MainHandler.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(new AdError(402122, StringDecoder.decode(new byte[]{}, 12), null, null));
                    }
                });
            }
            return;
        }

        ThreadUtils2.executeOnSecondaryPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The source name is passed as the request id and the brand name as the URL to
                // preload.
                UrlPreloadTask preloadTask = new UrlPreloadTask(adModel.getSourceName(), adModel.getBrandName(), null);
                Future<Integer> future = ThreadUtils2.submit(preloadTask);
                try {
                    // Waits at most 800 ms; a timeout lands in the catch block and is also
                    // reported with code 402122.
                    int ret = future.get(800, TimeUnit.MILLISECONDS);
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 221), TextDecoding.decode(new byte[]{}, 121) + ret);
                    if (callback != null) {
                        if (ret == 0) {
                            MainHandler.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    callback.onSuccess();
                                }
                            });
                        } else {
                            MainHandler.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // The error carries the model's click URL and intervals and is
                                    // tagged with the source name through setADID.
                                    String errorMsg = adModel.getClickUrl();
                                    int[] errorCode = adModel.getIntervals();
                                    String reason = TextDecoding.decode(new byte[]{}, 143);
                                    AdError adError = new AdError(402122, reason, errorMsg, errorCode);
                                    adError.setADID(adModel.getSourceName());
                                    callback.onError(adError);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        // The AdError is built on the worker thread and captured as final for the
                        // posted runnable; without a callback the exception message is only logged
                        // as a warning.
                        final AdError adError = new AdError(402122, StringDecoder.decode(new byte[]{}, 102), adModel.getClickUrl(), adModel.getIntervals());
                        adError.setADID(adModel.getSourceName());
                        MainHandler.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                callback.onError(adError);
                            }
                        });
                    } else {
                        String errMsg = TextDecoding.decode(new byte[]{}, 195) + e.getMessage();
                        LogUtil.warn(TextDecoding.decode(new byte[]{}, 111), errMsg);
                    }
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public static CommonWebView createWebView(Context context, AdModel currAdData, String htmlStr, String mAdTag, LightComponentsListener vivoComponentsListener) {

        // loadAd binds the model and tag before loadUrl is called with htmlStr, so the ad data is
        // in place when loading starts.
        AdWebView adWebView = new AdWebView(context);
        adWebView.loadAd(currAdData, mAdTag);
        adWebView.loadUrl(htmlStr);
        adWebView.setLightComponentsListener(vivoComponentsListener);
        return adWebView;
    }

    public static AnimatedView createAnimatedView(AdModel adModel, Context context, ClickCallback clickCallback, int type) {

        AnimatedView animatedView = AnimatedView.create(context);
        animatedView.setScene(type);
        animatedView.bindAd(adModel);

        // Both distances are converted from dp to pixels, so the view slides horizontally from -80
        // dp to +51 dp over 1200 ms, starting as soon as it is created.
        float dpTo = LayoutUtils.dip2px(context, 80);
        float dx = LayoutUtils.dip2px(context, 51);

        float[] mFloat = new float[]{-dpTo, dx};
        ObjectAnimator transX = ObjectAnimator.ofFloat(animatedView, StringDecoder.decode(new byte[]{}, 11), mFloat);
        transX.setDuration(1200);
        transX.start();

        animatedView.setBtnClick(clickCallback);

        return animatedView;
    }

    /**
     * 从父容器中移除带有指定标记的视图。
     *
     * @param viewGroup 父容器
     */
    public static void removeTaggedView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // findViewWithTag checks this group and its descendants, matching tags with equals and
            // returning the first match, so at most one view is removed per call.
            View cacheView = viewGroup.findViewWithTag(StringDecoder.decode(new byte[]{}, 129));
            if (cacheView != null) {
                viewGroup.removeView(cacheView);
            }
        }
    }


    /** The same as generateId: a fresh view id. */
    public static int generateViewId() {
        // Delegates to generateId, so both names share the same counter and API-level switch.
        return generateId();
    }
}
