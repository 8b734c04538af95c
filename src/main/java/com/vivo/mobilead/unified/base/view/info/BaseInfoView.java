package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdContentView;
import com.vivo.ad.view.TextTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.ClickBinder;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoPlayerView;
import com.vivo.mobilead.model.VivoAdError;

import org.json.JSONObject;

import java.util.Locale;

/**
 * An info view of an ad (bottom bar, card): the ad and its parameters, the scale its sizes are drawn at (density),
 * and the parts a subclass builds (stats row, ad bar); it also reports how its button looks for the click evidence.
 */
public abstract class BaseInfoView extends FrameLayout {

    protected Context context;
    /** The scale the subclass's dp sizes are multiplied by. */
    protected float density = 1f;
    protected AdModel adModel;
    protected AdParams adParams;
    protected ClickCallback adWidgetClickListener;
    protected RelativeLayout iconLayout;
    /** Told of a click on the view's close button. */
    protected View.OnClickListener clickListener;
    /** Where a card puts its parts: the view itself. */
    protected FrameLayout container = this;
    /** The material's frame (cover image or video) a click on which is the ad's click, and how it is drawn. */
    protected AdContentView clickableContainer;
    protected int containerStyle;
    protected VideoPlayerView videoView;
    /** The cover again, cropped to fill the frame behind it (image materials). */
    protected ImageView bgImageView;
    protected RelativeLayout closeButton;
    protected View extraInfoView;
    /** Whether the material could be shown (told once the cover has loaded or failed). */
    protected boolean materialLoaded;
    private View.OnTouchListener clickBinding;

    public BaseInfoView(Context context) {
        this(context, null, 0);
    }

    public BaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initDimens(AdModel adModel, AdParams adParams);

    public abstract LinearLayout buildStatsRow(AdDeepLink adDeepLink);

    public abstract LinearLayout buildDefaultAdBar(AdModel adModel, AdParams adParams);

    public void setOnADWidgetClickListener(ClickCallback listener) {
        adWidgetClickListener = listener;
    }

    /** The button's coordinates and alpha this view adds to the click evidence (none of its own). */
    public String getBtnCoordinate() {
        return "";
    }

    public String getBtnAlpha() {
        return "";
    }

    public JSONObject getBtnCompntInfo() {
        return null;
    }

    public GradientDrawable createBackground(float[] cornerRadii) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(cornerRadii);
        return background;
    }

    /** The ad's tag bar: the label (the ad's source) on a background with the given corners. */
    public LinearLayout buildRoundedAdBar(AdModel adModel, AdParams adParams, float[] cornerRadii) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackground(createBackground(cornerRadii));
        TextTagView label = createLabelView(context);
        label.setText(adModel == null ? "" : adModel.getSourceName());
        bar.addView(label);
        return bar;
    }

    public TextTagView createLabelView(Context context) {
        return new TextTagView(context);
    }

    /** The app's score with one decimal ("4.5"). */
    public String getGradeText(AdDeepLink adDeepLink) {
        return adDeepLink == null ? "" : String.format(Locale.US, "%.1f", adDeepLink.getScore());
    }

    public int getMaterialContainerWidth() {
        return getWidth();
    }

    public int getMaterialContainerHeight() {
        return getHeight();
    }

    /** The smallest width and height the view may show at. */
    public int[] getMinSize() {
        return new int[]{0, 0};
    }

    public void notifyExposure() {
    }

    public void onCoverLoaded(String url, Bitmap bitmap) {
    }

    public AdContentView createContainer() {
        return new AdContentView(context);
    }

    public AdContentView createImageContainer() {
        AdContentView imageContainer = createContainer();
        imageContainer.setBackgroundColor(0xFF000000);
        return imageContainer;
    }

    public VideoPlayerView createVideoView() {
        VideoPlayerView video = new VideoPlayerView(context);
        video.setLayoutParams(new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        return video;
    }

    public ImageView createCoverImage() {
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return cover;
    }

    /** Puts the image material's cropped background into its frame (the cover fills it when it loads). */
    public void bindMaterial(AdModel adModel) {
        if (clickableContainer == null || videoView != null) {
            return;
        }
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        clickableContainer.addView(bgImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /** The ad's title (type 1) or description (other types). */
    public TextView createTextView(int type, AdModel adModel) {
        TextView textView = new TextView(context);
        textView.setText(adModel == null ? "" : type == 1 ? adModel.getTitle() : adModel.getDescription());
        return textView;
    }

    /** Loads the cover and hands it (null when it fails) to onCoverLoaded on the main thread. */
    public void loadCover(String url) {
        ImageLoaderHolder.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        onCoverLoaded(url, bitmap);
                    }
                });
            }

            @Override
            public void onError(VivoAdError error) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        onCoverLoaded(null, null);
                    }
                });
            }
        });
    }

    public void notifyMaterialLoaded(boolean success) {
        materialLoaded = success;
    }

    /** A click on the view is the ad's click (handed to the widget click listener). */
    public void bindAdClick(View view, AdModel adModel) {
        clickBinding = ClickBinder.bind(context, view, adModel, clickBinding, adWidgetClickListener);
    }
}
