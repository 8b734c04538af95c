/*
 * Builds the bottom information bar of an ad view. The bar holds a rounded label bar with an
 * optional icon button, a row of app details with three underlined links, and a stats row with
 * rating, grade and file size. It also loads remote images into a GIF-capable view and reports
 * this bar's button position and alpha. initDimens fills the shared static pixel sizes, and it
 * must run before the builders that read them. Each link stores its option in selectedOption
 * before showFeedbackDialog reads it, and adInfo is the view whose coordinate, alpha and component
 * data are reported.
 */
package com.vivo.mobilead.unified.base.view.info;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.view.GifImageView2;
import com.vivo.ad.view.ListContainer;
import com.vivo.ad.view.TextTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.click.ClickAdView;
import com.vivo.mobilead.unified.base.view.click.ClickCallbackView;
import com.vivo.mobilead.unified.base.view.click.GuardedClickView;
import com.vivo.mobilead.util.AdParamFiller;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.view.ButtonFormatter;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import org.json.JSONObject;

public abstract class AdBottomBar extends BaseInfoView {
    /**
     * The sizeNNdp fields are static, so all instances share them. They stay zero until initDimens
     * runs, and each initDimens call overwrites them with values from that instance's context and
     * density.
     */
    public static int size98dp;

    /**
     * A new dialog replaces this one on every showFeedbackDialog call, so the field only keeps the
     * most recent dialog.
     */
    private FeedbackDialog feedbackDialog;

    /**
     * Set to 0, 1 or 2 by the three link listeners in buildOptionRow, then passed to the dialog's
     * show call to choose the preselected option.
     */
    private int selectedOption;

    /**
     * Button view whose position, alpha and JSON description are added to the inherited button
     * reporting values.
     */
    public GuardedClickView adInfo;

    public static int size53dp;

    public static int size60dp;

    public static int size8Point67dp;

    public static int size783dp;

    public static int size10dp;

    public static int size12dp;

    public static int size100dp;

    public static int size37dp;

    public static int size6dp;

    public static int size71dp;

    public static int size66dp;

    public static int size3dp;

    public static int size4dp;

    public AdBottomBar(Context context) {
        super(context);
    }

    public static int size8dp;

    public static int size144dp;

    public static int size212dp;

    public static int size44dp;

    public static int size50dp;

    public static int size5dp;

    public static int size13dp;

    public AdBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without a dialog when there is no ad model or the hosting Activity is finishing. Any
     * exception from show is logged and not passed on, so a failed dialog never breaks the click
     * that triggered it.
     */
    private void showFeedbackDialog() {
        if (adModel == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // A null adParams gives an empty source suffix, so the dialog always receives a non-null
        // string.
        feedbackDialog = new FeedbackDialog(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!feedbackDialog.isShowing()) {
            try {
                feedbackDialog.show(selectedOption);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    public LinearLayout buildInfoRow(final AdModel adModel,
            AdParams adParams, boolean rotate) {
        // Passes null corner radii, which makes buildAdBar use the default 4dp-rounded bar.
        return buildAdBar(adModel, adParams, rotate, null);
    }

    /**
     * Picks the first name available in this order: display config (when AdTypeChecker accepts the
     * model), then slot info, then material info. It returns an empty string when the model is
     * null or none of them applies.
     */
    public String getAdName(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        if (AdTypeChecker.isSupported(adModel)) {
            return adModel.getDisplayConfig().getName();
        }
        if (adModel.getSlotInfo() != null) {
            return adModel.getSlotInfo().getName();
        }
        if (adModel.getMaterialInfo() != null) {
            return adModel.getMaterialInfo().getName();
        }
        return "";
    }

    @Override
    public void initDimens(AdModel adModel, AdParams adParams) {
        // Each size is its dp count times the inherited density, converted by dip2px. For example,
        // at density 1.5 size4dp is dip2px of 6.
        size3dp = LayoutUtils.dip2px(context, 3 * super.density);
        size4dp = LayoutUtils.dip2px(context, 4 * super.density);
        size5dp = LayoutUtils.dip2px(context, 5 * super.density);
        size6dp = LayoutUtils.dip2px(context, 6 * super.density);
        size8dp = LayoutUtils.dip2px(context, 8 * super.density);
        size60dp = LayoutUtils.dip2px(context, 60 * super.density);
        size8Point67dp = LayoutUtils.dip2px(context, 8.67f * super.density);
        size100dp = LayoutUtils.dip2px(context, 100 * super.density);
        size98dp = LayoutUtils.dip2px(context, 98 * super.density);
        size10dp = LayoutUtils.dip2px(context, 10 * super.density);
        size12dp = LayoutUtils.dip2px(context, 12 * super.density);
        size13dp = LayoutUtils.dip2px(context, 13 * super.density);
        LayoutUtils.dip2px(context, 16 * super.density);
        size37dp = LayoutUtils.dip2px(context, 37 * super.density);
        size144dp = LayoutUtils.dip2px(context, 144 * super.density);
        size212dp = LayoutUtils.dip2px(context, 212 * super.density);
        size53dp = LayoutUtils.dip2px(context, 53 * super.density);
        size66dp = LayoutUtils.dip2px(context, 66 * super.density);
        size44dp = LayoutUtils.dip2px(context, 44 * super.density);
        size50dp = LayoutUtils.dip2px(context, 50 * super.density);
        size71dp = LayoutUtils.dip2px(context, 71 * super.density);
        size783dp = LayoutUtils.dip2px(context, 783 * super.density);
    }

    @Override
    public String getBtnCoordinate() {
        // When the inherited coordinate is empty, only this bar's coordinate is returned.
        // Otherwise the two are joined with a separator, inherited value first.
        String value = super.getBtnCoordinate();
        if (TextUtils.isEmpty(value)) {
            return ButtonFormatter.getCoordinate(adInfo);
        } else {
            return value + TextDecoding.decode(new byte[]{}, 75) + ButtonFormatter.getCoordinate(adInfo);
        }
    }

    @Override
    public String getBtnAlpha() {
        String value = super.getBtnAlpha();
        // The inherited value is replaced, not extended, when it equals the decoded sentinel or is
        // empty. Any other value gets this bar's alpha appended after a separator.
        if (TextDecoding.decode(new byte[]{}, 151).equals(value)) {
            return String.valueOf(ButtonFormatter.getAlpha(adInfo));
        } else if (TextUtils.isEmpty(value)) {
            return String.valueOf(ButtonFormatter.getAlpha(adInfo));
        } else {
            return value + TextDecoding.decode(new byte[]{}, 129) + ButtonFormatter.getAlpha(adInfo);
        }
    }

    @Override
    public JSONObject getBtnCompntInfo() {
        return AdParamFiller.buildViewJson(adInfo);
    }

    public LinearLayout buildOptionRow(final AdModel adModel, boolean footerView,
            final String source, int offset, int offset2, int padding, boolean showIcon) {
        // Returns null without building anything when the model or its display config is missing,
        // so callers must check for null.
        if (adModel == null || adModel.getDisplayConfig() == null) {
            return null;
        }
        ListContainer listContainer;
        // footerView picks the container type. ClickCallbackView is used for footers and
        // ClickAdView otherwise. Both take the same widget click listener below.
        if (footerView) {
            listContainer = new ClickCallbackView(context);
        } else {
            listContainer = new ClickAdView(context);
        }
        listContainer.setOrientation(LinearLayout.HORIZONTAL);
        final AdDeepLink displayConfig = adModel.getDisplayConfig();
        // One LayoutParams object is shared by every separator in the row. Each is 10*density dp
        // tall and 0.5 wide with size4dp margins, so initDimens must have run first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = LayoutUtils.dip2px(context, 10 * density);
        params.width = LayoutUtils.dip2px(context, 0.5F);
        params.leftMargin = size4dp;
        params.rightMargin = size4dp;
        // The cast truncates, so at density 1.5 the text size is 13 rather than 13.5. The padding
        // argument is used as the text and separator color, offset caps the developer label's
        // width, and offset2 caps the version label's width.
        int textSize = (int) (9 * density);

        // The developer and version labels are optional and appear only when their text is
        // non-empty. Each is followed by its own separator, so the three links that follow always
        // have a separator before them.
        if (!TextUtils.isEmpty(displayConfig.getDeveloper())) {
            TextView feedbackLabel = new TextView(context);
            feedbackLabel.setIncludeFontPadding(false);
            feedbackLabel.setSingleLine();
            feedbackLabel.setEllipsize(TextUtils.TruncateAt.END);
            feedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            feedbackLabel.setTextColor(padding);
            feedbackLabel.setMaxWidth(offset);
            feedbackLabel.setText(displayConfig.getDeveloper());
            listContainer.addView(feedbackLabel);
            if (showIcon) {
                feedbackLabel.setShadowLayer(4.0f, 0.0f, 4.0f, 0x4d000000);
            }

            View separator = new View(context);
            separator.setBackgroundColor(padding);
            listContainer.addView(separator, params);
        }
        if (!TextUtils.isEmpty(displayConfig.getVersionName())) {
            TextView appName = new TextView(context);
            appName.setIncludeFontPadding(false);
            appName.setSingleLine();
            appName.setEllipsize(TextUtils.TruncateAt.END);
            appName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            appName.setTextColor(padding);
            appName.setMaxWidth(offset2);
            // The version text is the decoded prefix followed by the version name.
            appName.setText(TextDecoding.decode(new byte[]{}, 85) + displayConfig.getVersionName());
            listContainer.addView(appName);
            if (showIcon) {
                appName.setShadowLayer(4.0f, 0.0f, 4.0f, 0x4d000000);
            }

            View dotSeparator = new View(context);
            dotSeparator.setBackgroundColor(padding);
            listContainer.addView(dotSeparator, params);
        }
        // The first of three underlined links that are always added. Each sets selectedOption
        // before calling showFeedbackDialog, because the dialog reads the field when it opens.
        TextView privacyLabel = new TextView(context);
        privacyLabel.setIncludeFontPadding(false);
        privacyLabel.setSingleLine();
        privacyLabel.setEllipsize(TextUtils.TruncateAt.END);
        privacyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        privacyLabel.setTextColor(padding);
        privacyLabel.setText(TextDecoding.decode(new byte[]{}, 195));
        privacyLabel.setPaintFlags(privacyLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link opens the feedback dialog with its own preselected option
                selectedOption = 0;
                // Reports the status with the caller's source before the dialog opens, so the
                // report is sent even if the dialog is skipped.
                AdReportUtils.reportAdStatus(adModel, source);
                showFeedbackDialog();
            }
        });
        listContainer.addView(privacyLabel);

        View separator2 = new View(context);
        separator2.setBackgroundColor(padding);
        listContainer.addView(separator2, params);
        TextView reportLabel = new TextView(context);
        reportLabel.setIncludeFontPadding(false);
        reportLabel.setSingleLine();
        reportLabel.setEllipsize(TextUtils.TruncateAt.END);
        reportLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        reportLabel.setTextColor(padding);
        reportLabel.setText(TextDecoding.decode(new byte[]{}, 80));
        reportLabel.setPaintFlags(reportLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        reportLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the first link: store the option, report, then open the dialog.
                selectedOption = 1;
                AdReportUtils.reportAdStatus(adModel, source);
                showFeedbackDialog();
            }
        });
        listContainer.addView(reportLabel);

        View thirdSeparator = new View(context);
        thirdSeparator.setBackgroundColor(padding);
        listContainer.addView(thirdSeparator, params);
        TextView helpLabel = new TextView(context);
        helpLabel.setIncludeFontPadding(false);
        helpLabel.setSingleLine();
        helpLabel.setEllipsize(TextUtils.TruncateAt.END);
        helpLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        helpLabel.setTextColor(padding);
        helpLabel.setText(StringDecoder.decode(new byte[]{}, 239));
        helpLabel.setPaintFlags(helpLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        helpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third link, option 2. The report and dialog steps match the other two links.
                selectedOption = 2;
                AdReportUtils.reportAdStatus(adModel, source);
                showFeedbackDialog();
            }
        });
        listContainer.addView(helpLabel);
        // The widget click listener goes on the container. The links have their own click
        // listeners.
        listContainer.setOnADWidgetClickListener(adWidgetClickListener);
        // Shadows for the three links are applied here at the end. The optional labels get theirs
        // when they are created.
        if (showIcon) {
            helpLabel.setShadowLayer(4.0f, 0.0f, 4.0f, 0x4d000000);
            reportLabel.setShadowLayer(4.0f, 0.0f, 4.0f, 0x4d000000);
            privacyLabel.setShadowLayer(4.0f, 0.0f, 4.0f, 0x4d000000);
        }
        return listContainer;
    }

    public RelativeLayout createIconButton(boolean transparent) {
        // transparent chooses the variant. It gives 2dp padding, a 4dp-rounded colored background
        // and an 11.3dp icon, while the other variant has 6dp padding, no background and an 8dp
        // icon.
        int margin = LayoutUtils.dip2px(getContext(), transparent ? 2 : 6);
        // Assigns the inherited iconLayout field, so each call replaces the layout that the field
        // held before.
        iconLayout = new RelativeLayout(getContext());
        GradientDrawable background = null;
        float[] radii;
        if (transparent) {
            float radius = LayoutUtils.dip2px(getContext(), 4);
            // GradientDrawable takes eight radii, an x and a y value for each of the four corners.
            // All equal means uniformly rounded corners.
            radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
            background = new GradientDrawable();
            background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 117)));
            background.setCornerRadii(radii);
        }
        if (background != null) {
            iconLayout.setBackgroundDrawable(background);
        }
        iconLayout.setPadding(margin, margin, margin, margin);
        iconLayout.setContentDescription(TextDecoding.decode(new byte[]{}, 200));
        ImageView iconView = new ImageView(getContext());
        String drawableName = transparent ? TextDecoding.decode(new byte[]{}, 91) : StringDecoder.decode(new byte[]{}, 25);
        iconView.setImageDrawable(DrawableUtils.getDrawable(getContext(), drawableName));
        int iconSize = LayoutUtils.dp2px(getContext(), transparent ? 11.3f : 8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLayout.addView(iconView, params);
        iconLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the tap to the inherited clickListener with this layout as the view.
                clickListener.onClick(v);
            }
        });
        return iconLayout;
    }

    @Override
    public LinearLayout buildStatsRow(AdDeepLink adDeepLink) {
        // Returns null for a missing deep link. Otherwise the file size label is always added, and
        // the video block comes before it only for video-type models.
        if (adDeepLink == null) {
            return null;
        }
        LinearLayout statsRow = new LinearLayout(context);
        statsRow.setOrientation(LinearLayout.HORIZONTAL);
        statsRow.setGravity(Gravity.CENTER_VERTICAL);
        // Reads the inherited adModel field, not a parameter, so that field must already be set.
        if (adModel.isVideoType() && adDeepLink != null) {
            Bitmap videoIcon = DrawableUtils.getBitmap(context, StringDecoder.decode(new byte[]{}, 170));
            ImageView videoIconView = new ImageView(context);
            int iconSize = LayoutUtils.dp2px(context, 9 * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            videoIconView.setImageBitmap(videoIcon);
            statsRow.addView(videoIconView, iconParams);
            TextView ratingView = new TextView(getContext());
            ratingView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 219)));
            ratingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            float rating = adDeepLink.getScore();
            // Rounds to one decimal. For example, 4.26 becomes 42.6, which rounds to 43, giving
            // 4.3.
            rating = Math.round(rating * 10) / 10.0f;
            ratingView.setText(String.valueOf(rating));
            LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ratingParams.setMargins(LayoutUtils.dip2px(getContext(), 1 * density), 0, 0, 0);
            statsRow.addView(ratingView, ratingParams);
            View separator = new View(getContext());
            separator.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 253)));
            // Vertical separator 1dp wide and size6dp tall, with size6dp margins on each side. The
            // same shape is built again after the grade label.
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LayoutUtils.dip2px(getContext(), 1), size6dp);
            separatorParams.setMargins(size6dp, 0, size6dp, 0);
            statsRow.addView(separator, separatorParams);
            TextView gradeView = new TextView(getContext());
            gradeView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 120)));
            gradeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            gradeView.setText(getGradeText(adDeepLink));
            gradeView.setLines(1);
            Drawable gradeIcon = DrawableUtils.getDrawable(context, TextDecoding.decode(new byte[]{}, 5));
            // The grade icon is optional. When present, its bounds come from dip2px of its minimum
            // width and intrinsic height, and it sits left of the text with a size4dp gap.
            if (gradeIcon != null) {
                gradeIcon.setBounds(0, 0, LayoutUtils.dip2px(getContext(), gradeIcon.getMinimumWidth()),
                        LayoutUtils.dip2px(getContext(), gradeIcon.getIntrinsicHeight()));
                gradeView.setCompoundDrawables(gradeIcon, null, null, null);
                gradeView.setCompoundDrawablePadding(size4dp);
            }
            statsRow.addView(gradeView);
            separator = new View(getContext());
            separator.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 150)));
            separatorParams = new LinearLayout.LayoutParams(LayoutUtils.dip2px(getContext(), 1), size6dp);
            separatorParams.setMargins(size6dp, 0, size6dp, 0);
            statsRow.addView(separator, separatorParams);
        }
        TextView sizeView = new TextView(context);
        sizeView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 198)));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
        // The file size is divided by 1024 before the decoded unit suffix is appended. With an
        // integer size any remainder is dropped, so 3000 shows as 2.
        sizeView.setText(adDeepLink.getFileSize() / 1024 + TextDecoding.decode(new byte[]{}, 164));
        sizeView.setLines(1);
        statsRow.addView(sizeView);
        return statsRow;
    }

    public LinearLayout buildAdBar(AdModel adModel, AdParams adParams, boolean showPlayIcon, float[] cornerRadii) {
        LinearLayout adBar = new LinearLayout(getContext());
        adBar.setOrientation(LinearLayout.HORIZONTAL);
        adBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dip2px(context, 15));
        barParams.gravity = Gravity.CENTER;
        // Null or empty radii select buildDefaultAdBar, which supplies its own 4dp radii. Any
        // other array is passed unchanged to buildRoundedAdBar.
        if (cornerRadii == null || cornerRadii.length == 0) {
            adBar.addView(buildDefaultAdBar(adModel, adParams), barParams);
        } else {
            adBar.addView(buildRoundedAdBar(adModel, adParams, cornerRadii), barParams);
        }
        if (showPlayIcon) {
            // The icon gets a gap of 7*density dp on its left and 13.67*density dp on its right.
            int leftMargin = LayoutUtils.dip2px(getContext(), 0 + 7 * density);
            int rightMargin = LayoutUtils.dip2px(getContext(), 0 + 13.67f * density);
            // The icon is always the transparent variant, and building it replaces iconLayout.
            RelativeLayout playIcon = createIconButton(true);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(leftMargin, 0, rightMargin, 0);
            adBar.addView(playIcon, iconParams);
        }
        return adBar;
    }

    public void loadImageInto(final GifImageView2 imageView, String url) {
        // Either callback can fire depending on what the loader returns. Both post their update to
        // this view's message queue, so the image view is changed on the UI thread.
        ImageLoaderHolder.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onFileLoaded(String url, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The null check lets a caller pass no target. The load then runs but its
                        // result is dropped.
                        if (imageView != null) {
                            // The rounding and overlay color are set before the GIF data, so the
                            // first frame is drawn with them.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(
                                    StringDecoder.decode(new byte[]{}, 70)));
                            imageView.setGifData(bytes, file);
                        }
                    }
                });
            }

            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public GradientDrawable createBackground(float[] cornerRadii) {
        // Keeps the inherited shape and corner radii and only replaces the fill color.
        GradientDrawable background = super.createBackground(cornerRadii);
        background.setColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 60)));
        return background;
    }

    @Override
    public LinearLayout buildDefaultAdBar(final AdModel adModel, final AdParams adParams) {
        int radius = LayoutUtils.dip2px(getContext(), 4);
        // Four corners with two radii each, all 4dp, so the default bar is uniformly rounded.
        float[] cornerRadii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        return buildRoundedAdBar(adModel, adParams, cornerRadii);
    }

    @Override
    public TextTagView createLabelView(Context context) {
        // The context argument is ignored, and the view is created with this view's own context.
        TextTagView labelView = new TextTagView(getContext());
        labelView.setTextStyle((int) (10 * density), -1);
        // Horizontal padding is 4*density dp on each side, with no vertical padding.
        int textPadding = LayoutUtils.dip2px(getContext(), 4 * density);
        labelView.setPadding(textPadding, 0, textPadding, 0);
        return labelView;
    }

    /** The app's developer, version, privacy and permission links along the foot of the parent (app ads). */
    public void bindAppInfo(ViewGroup parent, AdModel adModel, String source) {
        // Both label widths are capped at size100dp, text and separators are white, and shadows
        // are on. The row uses the ClickAdView container because footerView is false.
        LinearLayout optionRow = buildOptionRow(adModel, false, source, size100dp, size100dp, Color.WHITE, true);
        if (optionRow != null) {
            // These are FrameLayout parameters with bottom-center gravity. They place the row as
            // intended only when the parent is a FrameLayout. Nothing is added when the model has
            // no display config.
            parent.addView(optionRow, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

}
