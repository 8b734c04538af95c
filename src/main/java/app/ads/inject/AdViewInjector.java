/*
 * Finds a bottom ad container inside an Activity's content view and makes room under it for a
 * coloured placeholder view. init records which marker classes can be loaded and the configured
 * margin, then posts scheduleScan to the main thread. scanContentView posts again on the content
 * view, and walkViews searches depth first for a ViewGroup or leaf whose class name matches. The
 * first match sets the static adInjected flag, which halts every later walk, and goes to
 * setupBottomAd, which sets the container's bottom margin and adds the placeholder to its parent;
 * success triggers AdManager.openAd. All state is static and shared, and nothing here clears
 * adInjected.
 */
package app.ads.inject;

import app.launch.AdManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.di.ServiceLocator;
import app.config.remote.AppConfig;
import app.ads.inject.ActivityHolder;
import app.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 广告位注入器
 *
 * 遍历 Activity 内容视图树，按特征类找到底部广告容器，
 * 给其加 marginBottom，并在父容器底部注入广告占位。
 */
public class AdViewInjector {

    /**
     * Bound to the main looper, so runnables posted through it touch views on the UI thread
     * whichever thread calls init.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ============================================================
    // SDK 特征类检测结果
    // ============================================================
    public static boolean groupHookPresent = false;   // 容器特征类存在
    public static boolean leafHookPresent  = false;   // 叶子特征类存在
    public static boolean leafAltPresent   = false;   // 备用叶子特征类存在
    public static boolean singleHjActive   = false;   // 单H5通道激活（在 init 中设置）

    // ============================================================
    // 防重机制
    // ============================================================
    public static boolean adInjected  = false;
    /**
     * initialized is set only when init gets a usable Activity, so initWithMargin tries again on a
     * later call if the first had none. adInjected is set by the first match in walkViews and
     * never cleared here; once true, every walk returns at its first check.
     */
    public static boolean initialized = false;

    // ============================================================
    // 配置
    // ============================================================
    public static int bottomMarginDp = 0;

    static {
        StringDecoder.decode(new byte[]{}, 172);
        TextDecoding.decode(new byte[]{}, 194);
        TextDecoding.decode(new byte[]{}, 53);
        StringDecoder.decode(new byte[]{}, 115);
        StringDecoder.decode(new byte[]{},
                201);
        StringDecoder.decode(new byte[]{}, 132);
        StringDecoder.decode(new byte[]{}, 112);
    }

    // ============================================================
    // 初始化
    // ============================================================

    /**
     * 初始化：检测特征类并在主线程启动扫描
     */
    public static void init(final Activity activity, int bottomMargin) {
        // Returning here leaves initialized false and bottomMarginDp at its previous value, so no
        // scan is started.
        if (activity == null || activity.getResources() == null) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 91),
                TextDecoding.decode(new byte[]{}, 229));
            return;
        }
        // A repeated init call reruns detection and replaces the margin but does not reset
        // adInjected, so its scan stops at the root.
        initialized    = true;
        bottomMarginDp = bottomMargin;
        // 运行时检测 SDK 特征类是否存在
        groupHookPresent = classExists(TextDecoding.decode(new byte[]{}, 195));
        // Each check goes through classExists; with no marker class present and the single channel
        // off, walkViews visits every view without ever calling back.
        leafHookPresent  = classExists(StringDecoder.decode(new byte[]{}, 248));
        leafAltPresent   = classExists(StringDecoder.decode(new byte[]{}, 163));
        boolean singleHJ = AdManager.getInstance().isSingleHJ();
        // Both conditions are needed. The flag is only ever raised here, so a later init that
        // finds the channel off keeps an earlier true.
        if (ServiceLocator.instanceCache != null && singleHJ) {
            singleHjActive = true;
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 57),
            StringDecoder.decode(new byte[]{}, 218) + groupHookPresent + TextDecoding.decode(new byte[]{}, 223) + leafHookPresent + TextDecoding.decode(new byte[]{}, 78) + singleHjActive + StringDecoder.decode(new byte[]{}, 38) + leafAltPresent);

        // 在主线程启动扫描
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scheduleScan(activity);
            }
        });
    }

    /**
     * 判断指定类是否存在（未找到直接返回 false）
     */
    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class it loads. Only ClassNotFoundException is
            // caught; errors such as NoClassDefFoundError or ExceptionInInitializerError propagate
            // to init.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 119),
                StringDecoder.decode(new byte[]{}, 228) + e);
            return false;
        }
    }

    // ============================================================
    // 扫描广告位（唯一入口）
    // ============================================================

    /**
     * 扫描 Activity 内容视图树，找到底部广告容器并注入广告
     */
    public static void scheduleScan(final Activity activity) {
        // Sole entry to the scan; the scan runs once per call and nothing reschedules it if no
        // match is found.
        scanContentView(activity);
    }

    // ============================================================
    // 扫描算法：通过特征类找到底部广告容器并注入广告
    // ============================================================

    /**
     * 遍历视图回调
     */
    public interface ViewGroupCallback {
        /**
         * singleH5 is true when a ViewGroup itself matched and false when it is the parent of a
         * matched leaf; the callback in scanContentView ignores it.
         */
        void onGroupVisited(ViewGroup group, boolean singleH5);
    }

    /**
     * 扫描 content 视图：遍历 ViewTree，找到底部广告容器并注入
     */
    public static void scanContentView(final Activity activity) {
        // A null content view ends the scan with no retry.
        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 169),
                StringDecoder.decode(new byte[]{}, 17));
            return;
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 195) + String.valueOf(contentView.getClass()));
        // View.post queues the walk until the view is attached to a window, or for the next
        // main-loop turn if it already is, so sizes read later in applyBottomMargin come from the
        // view's state at that point.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                traverseViews(contentView, new ViewGroupCallback() {
                    @Override
                    public void onGroupVisited(ViewGroup group, boolean singleH5) {
                        // Guards the leaf case, where the parent of a matched leaf is passed in
                        // and may be null.
                        if (group == null) return;
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 250), TextDecoding.decode(new byte[]{}, 95) + String.valueOf(group.getClass()));
                        // ok is false when the container or its parent cannot take the
                        // placeholder; openAd is then skipped.
                        boolean ok = setupBottomAd(group, activity);
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{},
                            100) + ok);
                        // 注入成功后通知 AdManager
                        if (ok) {
                            AdManager.getInstance().openAd(TextDecoding.decode(new byte[]{}, 148));
                        }
                    }
                });
            }
        });
    }

    /**
     * 遍历入口
     */
    public static void traverseViews(View view, ViewGroupCallback callback) {
        walkViews(view, callback);
    }

    /**
     * 递归遍历 ViewTree，找到含特征类的容器或叶子节点后回调
     */
    public static void walkViews(View view, ViewGroupCallback callback) {
        if (view == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 107), TextDecoding.decode(new byte[]{}, 214));
            return;
        }
        // Checked on every recursive call, so after the first match the loops still running in
        // ancestor frames return on each remaining child.
        if (adInjected) {
            return;
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 105), TextDecoding.decode(new byte[]{}, 220) + adInjected);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            String cls = group.getClass().getName();
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 152), TextDecoding.decode(new byte[]{}, 87) + cls + StringDecoder.decode(new byte[]{}, 172) + childCount);
            // ---- 检测顺序：容器特征类 > 单H5通道 ----
            if (groupHookPresent) {
                boolean groupResult = TextDecoding.decode(new byte[]{}, 61).equals(cls);
                if (groupResult) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 95), TextDecoding.decode(new byte[]{},
                        56));
                    // The flag is set before the callback, so a failed setupBottomAd still ends
                    // the scan; no other container is tried.
                    adInjected = true;
                    callback.onGroupVisited(group, true);
                    return;
                }
            } else if (singleHjActive) {
                boolean singleH5Result = StringDecoder.decode(new byte[]{}, 123).equals(cls)
                    || TextDecoding.decode(new byte[]{}, 10).equals(cls);
                if (singleH5Result) {
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 49));
                    adInjected = true;
                    callback.onGroupVisited(group, true);
                    return;
                }
            }
            // Matched groups return before this loop, so their children are never visited;
            // unmatched groups are walked in child index order and the first match wins.
            for (int i = 0; i < childCount; i++) {
                walkViews(group.getChildAt(i), callback);
            }
        } else {
            String cls = view.getClass().getName();
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 185), TextDecoding.decode(new byte[]{}, 135) + cls);
            // Same precedence for leaves: the alternative class name is only compared when the
            // primary leaf class is absent.
            if (leafHookPresent) {
                // 叶子节点命中 → 取父容器注入
                boolean leafResult = TextDecoding.decode(new byte[]{}, 73).equals(cls);
                if (leafResult) {
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 23), TextDecoding.decode(new byte[]{}, 190));
                    adInjected = true;
                    // The leaf is not modified; its parent becomes the container that gets the
                    // margin, and the placeholder goes into the grandparent.
                    callback.onGroupVisited((ViewGroup) view.getParent(), false);
                }
            } else if (leafAltPresent) {
                // 备用叶子节点命中 → 取父容器注入
                boolean altResult = StringDecoder.decode(new byte[]{}, 12).equals(cls);
                if (altResult) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 178), TextDecoding.decode(new byte[]{}, 175));
                    adInjected = true;
                    callback.onGroupVisited((ViewGroup) view.getParent(), false);
                }
            }
        }
    }

    // ============================================================
    // 悬浮广告注入
    // ============================================================

    /**
     * 注册底部广告：给底部广告容器加 marginBottom + 注入广告占位
     * 返回值含义：true=注入成功，false=失败
     */
    public static boolean setupBottomAd(final View view, final Activity activity) {
        // Returns the result of applyBottomMargin unchanged, which scanContentView uses to decide
        // whether to notify AdManager.
        return applyBottomMargin(view, activity);
    }

    /**
     * 应用 marginBottom 到底部广告容器，并在容器的父容器中注入广告占位
     */
    public static boolean applyBottomMargin(View view, Activity activity) {
        // adInjected is already true by now, so returning false here means no injection for the
        // rest of the process.
        if (view == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 52),
                TextDecoding.decode(new byte[]{}, 85));
            return false;
        }
        // Example: bottomMarginDp 50 at density 2.75 gives 50 × 2.75 + 0.5 = 138.0, so 138 px.
        int marginPx = dpToPx(activity, bottomMarginDp);
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 143),
            StringDecoder.decode(new byte[]{}, 27) + marginPx);
        // 给底部广告容器加 marginBottom
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The margin replaces any existing bottom margin rather than adding to it, and stays
        // applied even if addToParent later returns false.
        mlp.bottomMargin = marginPx;
        view.setLayoutParams(mlp);
        view.invalidate();
        // 注入广告占位
        TextView ad = createPlaceholder(activity, view.getWidth(), marginPx);
        // The placeholder is as wide as the container and as tall as the margin, so it can fill
        // the gap the margin opened below the container.
        return addToParent(view.getParent(), ad);
    }

    /**
     * 创建广告占位 View
     */
    @NonNull
    public static TextView createPlaceholder(Activity activity, int width, int height) {
        // A null or empty value falls through to the default colour.
        String color = AppConfig.getInstance().getString(StringDecoder.decode(new byte[]{}, 158));
        int colorInt;
        if (!TextUtils.isEmpty(color)) {
            // 缺少前缀时补上前缀
            String normalizedColor = color.startsWith(StringDecoder.decode(new byte[]{}, 211)) ? color : TextDecoding.decode(new byte[]{}, 126) + color;
            try {
                // Color.parseColor throws IllegalArgumentException for an unknown format; the
                // catch turns any such failure into the default colour.
                colorInt = Color.parseColor(normalizedColor);
            } catch (Exception e) {
                // 颜色值无效，降级为默认颜色
                Logger.debug(StringDecoder.decode(new byte[]{}, 142), TextDecoding.decode(new byte[]{}, 16) + e);
                colorInt = -1645340;
            }
        } else {
            colorInt = -1645340; // 默认浅灰色 0xFFE6E4E4
        }
        // setWidth and setHeight pin both the minimum and maximum size, so the WRAP_CONTENT params
        // built in addToParent still measure to exactly width by height pixels.
        TextView ad = new TextView(activity);
        ad.setBackgroundColor(colorInt);
        ad.setWidth(width);
        ad.setHeight(height);
        return ad;
    }

    /**
     * 尝试将广告占位注入到父容器中
     * 按父容器类型选择对应的 LayoutParams 并添加到底部
     */
    public static boolean addToParent(ViewParent parent, TextView ad) {
        // A container with no parent returns false; its margin has already been applied.
        if (parent == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 233),
                TextDecoding.decode(new byte[]{}, 178));
            return false;
        }
        TextDecoding.decode(new byte[]{}, 205);
        String parentClass = parent.getClass().getName();
        ViewGroup.MarginLayoutParams lp = null;
        // An exact class-name match is tested first; any other FrameLayout subclass falls to the
        // next branch, which builds the same bottom-centred params.
        if (StringDecoder.decode(new byte[]{}, 71).equals(parentClass)) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 127),
                StringDecoder.decode(new byte[]{}, 16));
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            lp = flp;
        } else if (parent instanceof FrameLayout) {
            // 其他 FrameLayout 子类
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 46),
                TextDecoding.decode(new byte[]{}, 13));
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            lp = flp;
        } else if (parent instanceof ConstraintLayout) {
            // ConstraintLayout
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 41),
                StringDecoder.decode(new byte[]{}, 37));
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Only the bottom is constrained; with no start or end constraint ConstraintLayout
            // places the view at the left edge.
            clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp = clp;
        } else if (parent instanceof LinearLayout) {
            // LinearLayout
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 226),
                TextDecoding.decode(new byte[]{},
                54));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // addView without an index appends the placeholder as the last child; this gravity
            // only shifts it down when the LinearLayout is horizontal.
            llp.gravity = android.view.Gravity.BOTTOM;
            lp = llp;
        }
        else {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 58),
                TextDecoding.decode(new byte[]{}, 56));
        }
        // Reached only for parent types not matched above; nothing is added.
        if (lp == null) {
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 147),
                StringDecoder.decode(new byte[]{}, 174));
            return false;
        }
        // A ViewParent need not be a ViewGroup, for example at the root of a window, so the cast
        // is guarded.
        if (parent instanceof ViewGroup) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 30),
                StringDecoder.decode(new byte[]{}, 253));
            ((ViewGroup) parent).addView(ad, lp);
            // True means the placeholder was added, which leads scanContentView to call openAd.
            return true;
        }
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 184),
            StringDecoder.decode(new byte[]{}, 156));
        return false;
    }

    // ============================================================
    // 工具方法
    // ============================================================

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative values, e.g.
        // 10 dp at density 1.5 gives 15.5 → 15, and 0 dp gives 0.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 未初始化时，以当前 Activity 调用 init
     */
    public static void initWithMargin(int bottomMargin) {
        // Once init has succeeded, later calls are ignored, including their margin value.
        if (initialized) {
            return;
        }
        // If no Activity is current, init logs and returns, leaving initialized false so a later
        // call can try again.
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        init(activity, bottomMargin);
    }
}
