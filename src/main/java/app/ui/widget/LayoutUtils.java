/*
 * Helpers for adding styled text rows to a LinearLayout, reading screen or window sizes, and
 * converting between dp and px. setTextLines splits text into rows and passes each to addTextRow,
 * which builds a JustifiedTextView through createStyledTextView. getScreenSize picks a window-size
 * helper by API level, and the dp aliases all delegate to dpToPx.
 */
package app.ui.widget;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.quavotor.JustifiedTextView;

public class LayoutUtils {
    /**
     * 创建文本视图行并添加到父布局中
     */
    public static void addTextRow(String text, View parent) {
        // A parent that is not a LinearLayout gets no row and raises no error.
        if (parent instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) parent;
            TextView textView = createStyledTextView(layout.getContext());
            textView.setText(text);
            layout.addView(textView);
        }
    }

    /**
     * 创建样式化的 JustifiedTextView
     */
    public static JustifiedTextView createStyledTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);

        // 设置行高和字体颜色
        textView.setLineSpacing(dpToPx(context, 10.0F), 1);
        textView.setTextColor(Color.BLACK);
        // setTextSize(float) takes sp, so this is 16sp; the line spacing above adds 10dp converted
        // to px, with a multiplier of 1.
        textView.setTextSize(16);

        // 设置布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The top margin of 4 is raw pixels, not dp.
        params.setMargins(0, 4, 0, 0); // 设置顶部间距
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * 设置文本行到视图中
     */
    public static void setTextLines(String text, View parent) {
        if (parent == null) {
            return;
        }

        if (!TextUtils.isEmpty(text) && text.contains(TextDecoding.decode(new byte[]{}, 211))) {
            text = text.replace(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 135));
        }

        String errorTitle;
        String errorDetail;

        // Text containing the marker is split on the pattern from TextDecoding, and each piece
        // becomes a row. split returns an empty array only when the text consists entirely of
        // delimiter matches, and that case falls through to the logging below.
        if (text.contains(TextDecoding.decode(new byte[]{}, 4))) {
            String[] lines = text.split(TextDecoding.decode(new byte[]{}, 222));
            if (lines != null && lines.length > 0) {
                for (String line : lines) {
                    LayoutUtils.addTextRow(line, parent);
                }
                return;
            }
            errorTitle = StringDecoder.decode(new byte[]{}, 71);
            errorDetail = TextDecoding.decode(new byte[]{}, 125);
        } else {
            errorTitle = TextDecoding.decode(new byte[]{}, 49);
            errorDetail = TextDecoding.decode(new byte[]{}, 36);
        }

        // Both fallback paths log with a stack trace, then add the whole text as a single row.
        Logger.debugWithStack(errorTitle, errorDetail);
        LayoutUtils.addTextRow(text, parent);
    }

    /**
     * 获取屏幕尺寸
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        // -1 means the size was not read; below Lollipop neither branch runs, and the check below
        // turns this into (0, 0) rather than negatives.
        int width = -1;
        int height = -1;

        // From API 30 the current window bounds are used; on API 21 to 29 the real display size is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size size = getCurrentWindowSize(context);
            width = size.getWidth();
            height = size.getHeight();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = getRealScreenSize(context);
            width = size.getWidth();
            height = size.getHeight();
        }

        if (width == -1 || height == -1) {
            width = 0;
            height = 0;
        }

        return new Pair<>(width, height);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getCurrentWindowSize(Context context) {
        String windowService = StringDecoder.decode(new byte[]{}, 62);
        WindowManager windowManager = (WindowManager) context.getSystemService(windowService);

        if (windowManager != null) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        // Returns (0, 0) when getSystemService gives null.
        return new Size(0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        String windowService = StringDecoder.decode(new byte[]{}, 200);
        WindowManager windowManager = (WindowManager) context.getSystemService(windowService);

        if (windowManager != null) {
            Point point = new Point();
            // getRealSize fills the point with the full display size in px.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    /**
     * dp 转换为 px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 14dp at density 2.75
        // is 38.5, plus 0.5 gives 39.
        return (int) (dp * scale + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100px at density 2.75 is about 36.36, which gives 36.
        return (int) (px / scale + 0.5f);
    }

    public static int getOrientation(Context context) {
        // Returns one of the Configuration orientation constants.
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth(Context context) {
        // Comes from the resources' display metrics rather than from the window manager used by
        // getScreenSize.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
