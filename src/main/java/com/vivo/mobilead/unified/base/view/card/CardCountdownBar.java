/*
 * A horizontal bar with three children in this order: a countdown text, a thin divider and a close
 * label. The countdown methods compute the remaining time as total minus spent and display it.
 * When time runs out, or when a caller asks for it, the bar switches to showing the close label.
 * The divider is made visible only alongside the close label, and only while the count text is
 * visible. A tap on the close label goes to whatever listener was last set with setCloseListener.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.IdUtils;

public class CardCountdownBar extends LinearLayout {
    private TextView countText;
    private TextView closeView;
    private View divider;

    /**
     * Read when the tap happens, so it can be set or replaced at any time after construction. A
     * null value makes close taps do nothing.
     */
    private View.OnClickListener closeListener;

    public CardCountdownBar(Context context) {
        this(context, null);
    }

    public CardCountdownBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCountdownBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds all three children. Only the count text starts visible; the divider and the close
     * label start GONE.
     */
    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 235)));
        setGravity(Gravity.CENTER_VERTICAL);

        // Count text
        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countText.setTextColor(Color.WHITE);
        countText.setIncludeFontPadding(false);

        // Divider
        divider = new View(context);
        // The divider is 1 dp by 12 dp with 8 dp on each side.
        LayoutParams dividerParams = new LayoutParams(LayoutUtils.dip2px(context, 1), LayoutUtils.dip2px(context, 12));
        dividerParams.leftMargin = LayoutUtils.dip2px(context, 8);
        dividerParams.rightMargin = LayoutUtils.dip2px(context, 8);
        divider.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 237)));
        divider.setVisibility(GONE);

        // Close view
        closeView = new TextView(context);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeView.setTextColor(Color.WHITE);
        // Goes through the field rather than a fixed listener, so setCloseListener can be called
        // later.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        closeView.setId(IdUtils.generateViewId());
        closeView.setText(TextDecoding.decode(new byte[]{}, 51));
        closeView.setIncludeFontPadding(false);
        closeView.setVisibility(GONE);

        RelativeLayout.LayoutParams closeViewLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeViewLp.rightMargin = LayoutUtils.dip2px(context, 23);
        closeViewLp.topMargin = LayoutUtils.dip2px(context, 27);
        closeViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        // The order of addView sets the left-to-right order. Only the divider gets explicit
        // params; the other two use LinearLayout defaults.
        addView(countText);
        addView(divider, dividerParams);
        addView(closeView);
    }

    /**
     * Shows the close label. The divider is shown only if the count text is currently visible, so
     * it never sits beside an empty slot.
     */
    public void showCloseAndDivider() {
        if (closeView != null && closeView.getVisibility() != VISIBLE) {
            closeView.setVisibility(VISIBLE);
        }
        if (countText != null && countText.getVisibility() == VISIBLE) {
            if (divider != null && divider.getVisibility() != VISIBLE) {
                divider.setVisibility(VISIBLE);
            }
        }
    }

    public boolean isCloseVisible() {
        if (closeView != null && closeView.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * The first color goes to the count text, the second to the divider and the third to the close
     * label.
     */
    public void setColors(String color1, String color2, String color3) {
        int intColor1 = ColorUtils.parseColor(color1);
        int intColor2 = ColorUtils.parseColor(color2);
        int intColor3 = ColorUtils.parseColor(color3);
        countText.setTextColor(intColor1);
        divider.setBackgroundColor(intColor2);
        closeView.setTextColor(intColor3);
    }

    /**
     * Applies one color to all three children.
     */
    public void setTextColor(String color) {
        int intColor = ColorUtils.parseColor(color);
        countText.setTextColor(intColor);
        closeView.setTextColor(intColor);
        divider.setBackgroundColor(intColor);
    }

    /**
     * Changes only clickability. Visibility is untouched, so a visible close label can ignore
     * taps.
     */
    public void setCloseEnable(boolean enable) {
        closeView.setClickable(enable);
    }

    /**
     * Passes the remaining time as the single int argument to a fixed format string.
     */
    public void updateCountdown(int total, int spent) {
        updateCountdownFormat(total, spent, TextDecoding.decode(new byte[]{}, 250));
    }

    /**
     * Negative inputs are ignored. A negative remainder is shown as is: total 5 and spent 7
     * display -2. The close label and the divider are always made visible here.
     */
    public void updateCountdownSimple(int total, int spent) {
        if (total < 0 || spent < 0) {
            return;
        }

        int time;
        time = total - spent;

        String textContent = String.valueOf(time);

        // 更新文字
        showCountText(textContent);
        closeView.setVisibility(View.VISIBLE);
        if (closeView.getVisibility() == View.VISIBLE && divider.getVisibility() != View.VISIBLE){
            divider.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Example: total 15 and spent 10 format 5. Once spent passes total, the count text and divider
     * are hidden and the close label appears instead.
     */
    public void updateCountdownFormat(int total, int spent, String formatString) {
        if (total < 0 || spent < 0) {
            return;
        }

        int time;
        time = total - spent;
        if (time < 0) {
            hideCountText();
        } else {
            String textContent = String.format(formatString, time);

            // 更新文字
            showCountText(textContent);

            // The divider is added only if the close label is already showing; otherwise it stays
            // hidden until showCloseAndDivider.
            if (closeView.getVisibility() == View.VISIBLE && divider.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null text changes nothing. Otherwise the count text is made visible and set, and the whole
     * bar is made visible too.
     */
    public void showCountText(String text) {
        if (text == null) return;
        if (countText != null) {
            if (countText.getVisibility() != View.VISIBLE) {
                countText.setVisibility(View.VISIBLE);
            }

            countText.setText(text);
        }

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the countdown ends. It hides the count text and divider and always leaves the
     * close label visible.
     */
    public void hideCountText() {
        if (countText != null) {
            if (countText.getVisibility() != View.GONE) {
                countText.setVisibility(View.GONE);
            }
        }

        if (divider != null) {
            if (divider.getVisibility() != View.GONE) {
                divider.setVisibility(View.GONE);
            }
        }

        if (closeView != null && closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void showAllViews() {
        if (countText != null) {
            if (countText.getVisibility() != View.VISIBLE) {
                countText.setVisibility(View.VISIBLE);
            }
        }

        if (divider != null) {
            if (divider.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            }
        }

        if (closeView != null && closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the visibility actually changes. Showing the label also makes it clickable
     * and enabled. Hiding it does not disable it, and if the label is already visible, an earlier
     * setCloseEnable(false) stays in effect.
     */
    public void setClose(int visibility) {
        if (closeView == null) return;
        if (closeView.getVisibility() != visibility) {
            closeView.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                closeView.setClickable(true);
                closeView.setEnabled(true);
            }
        }
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /** Moves the bar this far down from the top of its parent. */
    public void setTopOffset(Context context, int offset) {
        // This is a no-op while the bar has no margin-capable layout params, for example before
        // any params are set. The context argument is not read.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = offset;
            requestLayout();
        }
    }

    /** The bar's background (null: none, the bar sits on the page). */
    public void setRewardCloseBg(android.graphics.drawable.Drawable background) {
        setBackground(background);
    }

    /** Shows whether the video is muted (the bar's selected state). */
    public void setMuteUi(boolean muted) {
        setSelected(muted);
    }

}
