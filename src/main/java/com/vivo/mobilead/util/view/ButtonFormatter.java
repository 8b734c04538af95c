/*
 * Static helpers that inspect an Android View and the chain of its ancestors to produce alpha
 * percentages, visibility answers, screen bounds and lists of later children that overlap the
 * view, plus an exposure gate based on an ad's level. The upward walks follow getParent while the
 * parent is a ViewGroup, so they end at the top of the view hierarchy. Alpha becomes an integer
 * percent by treating 0 as fully opaque and multiplying by 100. The two overlap scans share
 * normalizeRect and indexOfChild, and the short public aliases at the end forward to getViewAlpha,
 * getViewBounds and getOverlapDescription.
 */
package com.vivo.mobilead.util.view;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ButtonFormatter {

    /**
     * Turns a 0..1 alpha into an integer percent; the cast truncates, so 0.555 becomes 55.
     */
    private static final int ALPHA_MULTIPLIER = 100;

    /**
     * 检查是否允许曝光
     * 参数为空或门槛为-1时允许；否则未豁免且等级达到门槛时不允许
     */
    public static boolean isExposureAllowed(AdModel adModel, ClickInfo clickInfo) {
        if (adModel == null || clickInfo == null) {
            return true;
        }
        // A maxLevel of -1 switches the level check off, so exposure is allowed whatever the ad's
        // config says.
        if (clickInfo.maxLevel == -1) {
            return true;
        }
        AdConfig adConfig = adModel.getAdParams();
        // For example, a non-exempt config at level 3 with maxLevel 3 is blocked, while level 2 is
        // allowed; a null config is also allowed.
        if (adConfig != null && !adConfig.isExempt() && adConfig.getLevel() >= clickInfo.maxLevel) {
            return false;
        }
        return true;
    }

    /**
     * 获取View的完整路径（从当前View到根节点），每一级包含类名和alpha值
     *
     * @param button Button对象
     * @return View路径，如果button为null或不可见，返回空字符串
     */
    public static String getViewPath(View button) {
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return "";
        }

        StringBuilder pathBuilder = new StringBuilder();
        // 当前View
        pathBuilder.append(getClassAndAlpha(button));

        // 向上获取父View
        View current = button;
        // Each ancestor adds a separator, its simple class name, a second separator and its alpha
        // percent, so the path reads from the button outwards to the root.
        while (current.getParent() instanceof ViewGroup) {
            current = (ViewGroup) current.getParent();
            pathBuilder.append(TextDecoding.decode(new byte[]{}, 146));
            // A zero alpha is written as 100, the same as fully opaque; an alpha of 0.4 gives 40.
            float alpha = current.getAlpha() == 0 ? 1.0f : current.getAlpha();
            int alphaPercent = (int) (alpha * ALPHA_MULTIPLIER);
            pathBuilder.append(current.getClass().getSimpleName()).append(TextDecoding.decode(new byte[]{}, 193)).append(alphaPercent);
        }

        return pathBuilder.toString();
    }

    /**
     * 获取按钮的alpha值
     * 会向上遍历父View，直到遇到alpha低于按钮alpha的父View为止
     *
     * @param button Button对象
     * @return alpha值（0-100），如果button为null或遍历出错，返回-1
     */
    public static int getMinAncestorAlpha(View button) {
        if (button == null) {
            return -1;
        }

        try {
            float minAlpha = button.getAlpha() == 0 ? 1.0f : button.getAlpha();

            // 从按钮向上遍历父View
            View current = button;
            // Climbs until it reaches an ancestor whose alpha is below minAlpha, or until it
            // reaches the root.
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                float parentAlpha = current.getAlpha();

                // 遇到alpha更低的父View即停止
                if (parentAlpha < minAlpha) {
                    break;
                }
            }

            // The result comes from minAlpha, which is set from the button itself; a button alpha
            // of 0.75 returns 75.
            return (int) (minAlpha * ALPHA_MULTIPLIER);
        } catch (Exception e) {
            // Any exception thrown while reading the hierarchy gives -1, the same value as a null
            // button.
            return -1;
        }
    }

    /**
     * 获取按钮自身的Alpha值
     * 只返回按钮本身的alpha，包含所有逻辑：visibility检查 + alpha转换
     *
     * @param button Button对象
     * @return Alpha值（0-100），如果visibility不是VISIBLE则返回-1
     */
    public static int getViewAlpha(View button) {
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return -1;
        }

        // Applies the same zero-as-opaque rule; an alpha of 0.3 gives 30.
        float alpha = button.getAlpha() == 0 ? 1.0f : button.getAlpha();
        return (int) (alpha * ALPHA_MULTIPLIER);
    }

    /**
     * 获取与Button重叠、且在各级父View中排在其后的View
     * 只返回与按钮可见区域相交的 VISIBLE View
     *
     * @param button Button对象
     * @return JSONArray，每项以View类名为key、屏幕坐标为value
     *         返回null表示View本身不可见或有父View不可见
     *         返回空数组表示无重叠
     */
    public static JSONArray getOverlappingSiblingsJson(View button) {
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return null;
        }

        android.graphics.Rect btnRect = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen, and
        // that case is treated like an invisible view.
        if (!button.getGlobalVisibleRect(btnRect)) {
            return null;
        }
        // normalizeRect makes every edge non-negative; each sibling rect is normalized the same
        // way, so the two rects are compared in the same form.
        normalizeRect(btnRect);

        JSONArray jsonArray = new JSONArray();
        View current = button;

        // At each level only children at higher indices than the current one are tested, which
        // ViewGroup draws later by default.
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.getParent();

            // One invisible ancestor ends the whole scan with null and discards any matches
            // already found at lower levels.
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }

            // indexOfChild returns the child count when current is not found, so in that case the
            // sibling loop runs zero times.
            int myIndex = indexOfChild(current, parent);

            for (int i = myIndex + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);

                android.graphics.Rect siblingRect = new android.graphics.Rect();
                // The boolean result is ignored, so every sibling's rect is tested; siblings that
                // are not VISIBLE are dropped afterwards when viewToJson returns null.
                sibling.getGlobalVisibleRect(siblingRect);
                normalizeRect(siblingRect);

                // Rect.intersects needs an overlap with real area: [0,0,100,50] and [100,0,200,50]
                // share only an edge and do not count.
                if (android.graphics.Rect.intersects(btnRect, siblingRect)) {
                    JSONObject obj = viewToJson(sibling);
                    if (obj != null) {
                        jsonArray.put(obj);
                    }
                }
            }

            // Moving up one level tests the siblings of each ancestor against the button's
            // original rect.
            current = parent;
        }

        return jsonArray;
    }

    /**
     * View转换为JSON对象
     * key为View的类名，value为View的屏幕坐标
     */
    private static JSONObject viewToJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        int[] location = new int[2];
        // The top-left corner comes from getLocationOnScreen, and width and height are added to
        // it: (10,20) with a 100x40 view gives x2=110 and y2=60.
        view.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        int x2 = x1 + view.getWidth();
        int y2 = y1 + view.getHeight();

        // The four numbers are joined in the order x1, y1, x2, y2 with decoded separator strings.
        String value = x1 + StringDecoder.decodeString(new byte[]{28}, 48) + y1 + TextDecoding.decode(new byte[]{}, 152)
                + x2 + StringDecoder.decodeString(new byte[]{19}, 63) + y2;
        try {
            JSONObject obj = new JSONObject();
            obj.put(view.getClass().getSimpleName(), value);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取View的屏幕坐标边界
     *
     * @param view View对象
     * @return 坐标字符串，如果view不可见则返回空字符串
     */
    public static String getViewBounds(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x1 = location[0];
        int y1 = location[1];
        int x2 = x1 + view.getWidth();
        int y2 = y1 + view.getHeight();

        // Computes the same corners as viewToJson but joins them with its own decoded separators.
        return x1 + TextDecoding.decode(new byte[]{}, 12) + y1 + TextDecoding.decode(new byte[]{}, 54)
                + x2 + TextDecoding.decode(new byte[]{}, 187) + y2;
    }

    /**
     * 返回与View重叠的各View的描述，拼接为一个字符串
     */
    public static String getOverlapDescription(View button) {
        java.util.List<String> descriptions = collectOverlappingDescriptions(button);
        // A null list, meaning the view or an ancestor is not visible or the view has no visible
        // area, gives an empty string, the same as having no overlaps.
        if (descriptions == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String desc : descriptions) {
            // Empty descriptions, which describeView returns for siblings that are not VISIBLE,
            // are skipped; count puts separators only between kept items, so [A, "", B] gives A,
            // separator, B.
            if (!TextUtils.isEmpty(desc)) {
                if (count > 0) {
                    sb.append(TextDecoding.decode(new byte[]{}, 46));
                }
                sb.append(desc);
                count++;
            }
        }
        return sb.toString();
    }

    /**
     * 收集与目标View可见区域相交、且在各级父View中排在其后的View，返回描述字符串列表
     *
     * @param view 目标View
     * @return 重叠View描述列表，View本身不可见或有父View不可见时返回null
     */
    private static java.util.List<String> collectOverlappingDescriptions(View view) {
        // Repeats the scan in getOverlappingSiblingsJson step for step but collects describeView
        // strings; a change to the overlap rules in one of the two methods does not reach the
        // other.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        android.graphics.Rect viewRect = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(viewRect)) {
            return null;
        }
        normalizeRect(viewRect);

        java.util.List<String> overlappingDescriptions = new ArrayList<>();
        View current = view;

        while (current.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.getParent();

            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }

            int myIndex = indexOfChild(current, parent);

            for (int i = myIndex + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);

                android.graphics.Rect siblingRect = new android.graphics.Rect();
                sibling.getGlobalVisibleRect(siblingRect);
                normalizeRect(siblingRect);

                if (android.graphics.Rect.intersects(viewRect, siblingRect)) {
                    // Empty strings for siblings that are not VISIBLE are added here too;
                    // getOverlapDescription filters them out.
                    overlappingDescriptions.add(describeView(sibling));
                }
            }

            current = parent;
        }

        return overlappingDescriptions;
    }

    /**
     * 获取View的实际可见性
     *
     * @param rootView View对象
     * @return 自身或第一个不可见祖先的visibility，全部可见时返回VISIBLE，为null时返回GONE
     */
    public static int getEffectiveVisibility(View rootView) {
        if (rootView == null) {
            return View.GONE;
        }

        int result = rootView.getVisibility();
        // rootView must be a ViewGroup, because this cast runs before the visibility check and any
        // other View throws ClassCastException.
        ViewGroup current = (ViewGroup) rootView;
        // 如果自身不可见，直接返回
        if (result != View.VISIBLE) {
            return rootView.getVisibility();
        }

        // 向上查找不可见的祖先
        while (current.getParent() instanceof ViewGroup) {
            current = (ViewGroup) current.getParent();
            if (current.getVisibility() != View.VISIBLE) {
                result = current.getVisibility();
                return result;
            }
        }

        return result; // 可见，有效
    }

    /**
     * 检查View所有祖先是否可见
     *
     * @param button Button对象
     * @return true表示所有祖先都是VISIBLE，false表示有祖先不可见
     */
    public static boolean isAncestorsVisible(View button) {
        if (button == null || button.getVisibility() != View.VISIBLE) {
            return false;
        }

        View current = button;
        // Stops at the first ancestor that is not VISIBLE; reaching the root means the view and
        // the whole chain above it are VISIBLE.
        while (current.getParent() instanceof ViewGroup) {
            current = (ViewGroup) current.getParent();
            if (current.getVisibility() != View.VISIBLE) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取View的类名和alpha值，alpha范围为0-100的整数
     *
     * @param view View对象
     * @return 类名和alpha值的字符串
     */
    private static String getClassAndAlpha(View view) {
        if (view == null) {
            return "";
        }
        // Uses the same zero-as-100 alpha rule as the ancestor entries in getViewPath, but its
        // separator comes from a different decoded constant.
        float alpha = view.getAlpha() == 0 ? 1.0f : view.getAlpha();
        int alphaPercent = (int) (alpha * ALPHA_MULTIPLIER);
        return view.getClass().getSimpleName() + StringDecoder.decodeString(new byte[]{0}, 58) + alphaPercent;
    }

    /**
     * 规范化矩形坐标
     * - 绝对化所有坐标（防止负坐标）
     * - 防护空指针
     *
     * @param rect 待规范化的矩形（方法内会直接修改这个对象）
     */
    private static void normalizeRect(android.graphics.Rect rect) {
        if (rect == null) {
            return;
        }
        // Each edge is made non-negative on its own, so a rect that crosses zero changes size:
        // left -30 with right 50 becomes left 30 with right 50.
        rect.set(
            Math.abs(rect.left),
            Math.abs(rect.top),
            Math.abs(rect.right),
            Math.abs(rect.bottom)
        );
    }

    /**
     * 返回child在parent中的下标
     *
     * @param child 子View
     * @param parent 父View
     * @return 下标，找不到时返回parent的子View数量
     */
    private static int indexOfChild(View child, ViewGroup parent) {
        // Compares children by identity and scans them in order from index 0.
        int myIndex = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                myIndex = i;
                break;
            }
        }
        return myIndex;
    }

    /**
     * 描述View信息：类名加屏幕坐标
     */
    private static String describeView(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int x1 = loc[0];
        int y1 = loc[1];
        int x2 = x1 + view.getWidth();
        int y2 = y1 + view.getHeight();
        // Builds the simple class name followed by x1, y1, x2 and y2, each number preceded by its
        // own decoded separator.
        return view.getClass().getSimpleName() + StringDecoder.decodeString(new byte[]{-64}, 250) + x1
                + TextDecoding.decode(new byte[]{}, 178) + y1
                + TextDecoding.decode(new byte[]{}, 35) + x2
                + StringDecoder.decodeString(new byte[]{30}, 50) + y2;
    }

    /** The view's alpha in percent (getViewAlpha). */
    public static int alphaOf(View view) {
        return getViewAlpha(view);
    }

    public static String alphaString(View view) {
        // A null view, or one that is not VISIBLE, gives the text "-1".
        return String.valueOf(getViewAlpha(view));
    }

    public static float getAlpha(View view) {
        // Returns the raw 0..1 alpha without the zero-to-opaque mapping used elsewhere; a null
        // view gives 0.
        return view == null ? 0f : view.getAlpha();
    }

    /** Where the view is on screen (getViewBounds). */
    public static String coordinateOf(View view) {
        return getViewBounds(view);
    }

    public static String getCoordinate(View view) {
        return getViewBounds(view);
    }

    /** What covers the view (getOverlapDescription). */
    public static String areaCoverOf(View view) {
        return getOverlapDescription(view);
    }

    /** 1 a text button, 2 a picture button, 0 another view. */
    public static int getButtonType(View view) {
        // TextView is tested first, so Button and EditText, which extend TextView, give 1;
        // ImageButton extends ImageView and gives 2.
        if (view instanceof android.widget.TextView) {
            return 1;
        }
        return view instanceof android.widget.ImageView ? 2 : 0;
    }

    public static String getButtonText(View view) {
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            // A null view or any view that is not a TextView gives an empty string.
            return text == null ? "" : text.toString();
        }
        return "";
    }
}
