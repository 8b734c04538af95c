/*
 * Builds a vertically centred app card: a 60 dp icon, a title, a description, a hidden tip line,
 * and a row with a rating, a download count and an app size separated by two thin dividers. All
 * child views are created once, in the constructor through initView. The public setters only fill
 * them in or toggle their visibility afterwards. showTip swaps the description for the tip in the
 * same slot, and the score row can be hidden without giving up its space. Clicks on the icon are
 * forwarded to a caller-supplied ClickCallback.
 */
package com.vivo.ad.appcard;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.ReportingIntContextView;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.StringUtils;

import java.io.File;

public class AppCardView extends LinearLayout {
    private ReportingIntContextView iconView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private RatingView ratingBar;
    private TextView downloadCountView;
    private TextView appSizeView;
    private TextView tipView;

    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams scoreParams;
    private LinearLayout.LayoutParams buttonParams;

    public AppCardView(Context context) {
        this(context, null);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance, whichever
     * constructor is used.
     */
    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children are added in the order icon, title, description, tip, score row, and because the
     * layout is vertical that is also their top-to-bottom order on screen.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ReportingIntContextView(context, LayoutUtils.dip2px(context, 16));
        // dip2px converts dp to pixels for the device density, so the icon is always a 60 by 60 dp
        // square.
        LayoutParams iconParams = new LayoutParams(LayoutUtils.dip2px(context, 60), LayoutUtils.dip2px(context, 60));
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = LayoutUtils.dip2px(context, 17);
        titleView.setLayoutParams(titleParams);
        // The title stays on one line no wider than 181 dp, and longer text is cut with a trailing
        // ellipsis.
        titleView.setMaxWidth(LayoutUtils.dip2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(TextDecoding.decode(new byte[]{}, 236), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 101)));

        descView = new TextView(context);
        descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = LayoutUtils.dip2px(context, 10);
        descView.setLayoutParams(descParams);
        // The size is given in pixels already converted from 15 dp, which has the same effect as
        // COMPLEX_UNIT_DIP 15; the other 15 dp texts in the score row use the same pattern.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dip2px(context, 15));
        // The description wraps to at most two centred lines within 260 dp and is drawn at 70
        // percent opacity.
        descView.setMaxLines(2);
        descView.setMaxWidth(LayoutUtils.dip2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 213)));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = LayoutUtils.dip2px(context, 10);
        scoreLayout.setLayoutParams(scoreParams);

        ratingBar = new RatingView(context);

        View firstDivider = new View(context);
        View secondDivider = new View(context);
        // Both dividers share this single LayoutParams object, so changing its size or margins
        // changes both; each divider is a 1 by 8 dp bar with 8 dp of space on either side.
        LayoutParams lineParams = new LayoutParams(LayoutUtils.dip2px(context, 1), LayoutUtils.dip2px(context, 8));
        lineParams.leftMargin = LayoutUtils.dip2px(context, 8);
        lineParams.rightMargin = LayoutUtils.dip2px(context, 8);
        firstDivider.setLayoutParams(lineParams);
        firstDivider.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 125)));

        secondDivider.setLayoutParams(lineParams);
        secondDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 56)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dip2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 159)));
        // The icon is optional: when loadDrawable returns null, the download count is shown with
        // no trailing image.
        Drawable drawable = DrawableUtils.loadDrawable(context, StringDecoder.decode(new byte[]{}, 197));
        if (null != drawable) {
            // The drawable's own minimum width and intrinsic height are passed through dip2px as
            // if they were dp; for example, a width of 10 becomes 30 pixels at density 3.
            drawable.setBounds(
                    0, 0, LayoutUtils.dip2px(context, drawable.getMinimumWidth()),
                    LayoutUtils.dip2px(context, drawable.getIntrinsicHeight())
            );
            // The image is placed to the right of the count text, with a 4 dp gap.
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(LayoutUtils.dip2px(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dip2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));

        // The row reads rating, divider, download count, divider, size, from left to right.
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(firstDivider);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(secondDivider);
        scoreLayout.addView(appSizeView);

        buttonParams = new LayoutParams(
                LayoutUtils.dip2px(context, 200),
                LayoutUtils.dip2px(context, 41)
        );
        buttonParams.topMargin = LayoutUtils.dip2px(context, 20);

        addView(iconView);
        addView(titleView);
        addView(descView);
        // The tip view is added before the score row so that it sits between the description and
        // the score row, the slot that showTip fills once it hides the description.
        initTipView();
        addView(scoreLayout);

    }

    private void initTipView() {
        tipView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = LayoutUtils.dip2px(getContext(), 10);
        tipView.setLayoutParams(lp);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tipView.setLines(1);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        Typeface typeface = Typeface.DEFAULT_BOLD;
        tipView.setTypeface(typeface);
        tipView.setPadding(LayoutUtils.dip2px(getContext(), 10), 0, LayoutUtils.dip2px(getContext(), 10), 0);
        // The tip starts as GONE and takes no space until showTip makes it visible.
        tipView.setVisibility(GONE);
        addView(tipView, lp);
    }

    /**
     * The default description is four decoded parts joined by StringUtils.buildText.
     */
    public void setDefaultDesc() {
        descView.setText(StringUtils.buildText(StringDecoder.decode(new byte[]{}, 221),
                TextDecoding.decode(new byte[]{}, 66),
                StringDecoder.decode(new byte[]{}, 107),
                TextDecoding.decode(new byte[]{}, 16)));
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * The length is divided by 1024 using integer division and the decoded suffix is appended, so
     * 5,000,000 shows as 4882 followed by that suffix. Any exception leaves the previous text in
     * place.
     */
    public void setAppSize(long length) {
        try {
            appSizeView.setText(length / 1024 + StringDecoder.decode(new byte[]{}, 78));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String downloadNum) {
        downloadCountView.setText(downloadNum);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);

    }

    /**
     * A null listener does nothing, leaving any earlier listener on the icon. Otherwise the
     * wrapper passes the view and its ClickInfo through unchanged.
     */
    public void setIconClick(final ClickCallback listener) {
        if (null != listener && null != iconView) {
            iconView.setOnADWidgetClickListener(new ClickCallback() {
                @Override
                public void onClick(View view, ClickInfo info) {
                    listener.onClick(view, info);
                }
            });
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the row keeps its space and the card's height
     * does not change.
     */
    public void setLlScoreState(boolean visible) {
        if (visible) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The description becomes GONE so the tip takes its place. Nothing in this class makes the
     * description visible again, so a later setDesc only updates hidden text.
     */
    public void showTip(SpannableStringBuilder tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Loading is left to the icon view, which is given both the raw bytes and the file;
     * refreshIcon asks it to redraw.
     */
    public void setIconData(byte[] pImageBytes, File pInputFile) {
        iconView.loadImage(pImageBytes, pInputFile);
    }

    /** Draws the icon again. */
    public void refreshIcon() {
        iconView.invalidate();
    }

    /**
     * This has the same effect as setLlScoreState(false), hiding the row while keeping its space.
     */
    public void hideScoreLayout() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
