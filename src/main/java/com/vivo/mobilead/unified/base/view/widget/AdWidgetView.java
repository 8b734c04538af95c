/*
 * Builds a vertical ad tile of an icon, a one-line title and an action button, and sends clicks on
 * any of them to a single ClickCallback tagged with this tile's position. The tile's own touch
 * handler records gesture coordinates and timing in a TouchInfo, which the S8View and
 * ClickStatusCallback query methods report back. When the tile itself is clicked, the coordinates
 * saved on ACTION_UP are used to build a ClickInfo. The icon and button pass up ClickInfo objects
 * of their own. bindData fills the views from an AdModel, loading the icon from a cache or an
 * asynchronous loader.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import com.vivo.ad.appcard.AdIconLoader;
import com.vivo.ad.model.AdModel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.ClickJumpAdView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdParamFiller;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class AdWidgetView extends LinearLayout implements S8View, ClickStatusCallback {

    private ClickJumpAdView icon;
    private TextView title;
    private ConditionalClickView button;
    /**
     * Local and screen coordinates of the last ACTION_UP, read later by the tile's click listener
     * to build its ClickInfo.
     */
    private float upX, upY;
    private float upRawX, upRawY;
    private ClickCallback itemClickListener;
    private boolean portrait;
    /**
     * Set after the chained constructor has run, but the listeners read this field at click time,
     * so they still see the assigned value.
     */
    private int position;
    private String labelText = TextDecoding.decode(new byte[]{}, 125);
    private String imageKey = StringDecoder.decode(new byte[]{}, 130);
    private String hintText = TextDecoding.decode(new byte[]{}, 161);
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * Delegates to the attribute-set constructor, which builds all child views before position is
     * assigned.
     */
    public AdWidgetView(Context context, int position) {
        this(context, null);
        this.position = position;
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    /**
     * Events are recorded before calling super, so the click that super triggers on ACTION_UP
     * reads this gesture's coordinates. A cancelled gesture is still marked as touched, with the
     * current time but no end coordinate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Returning super's result keeps LinearLayout's normal click handling, which the
        // OnClickListener set in initViews depends on.
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(ClickCallback l) {
        this.itemClickListener = l;
    }

    private void initViews(Context context) {
        // Orientation is read once here, so icon size and button margin stay fixed if the device
        // rotates later.
        portrait = LayoutUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // A blank ClickInfo is the fallback. The assignment below takes effect only
                    // once the whole create chain succeeds, so a failure there sends this empty
                    // object instead, while a failure in AdParamFiller.fill keeps the already
                    // assigned info.
                    ClickInfo info = new ClickInfo();
                    try {
                        info = ClickInfo.create((int) upRawX, (int) upRawY, (int) upX, (int) upY, false, com.vivo.mobilead.model.ClickConstants.AdFieldKey
                                .CLICK).setPosition(position).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                        AdParamFiller.fill(v, info);
                    } catch (Throwable throwable) {
                        // do nothing
                    }
                    itemClickListener.onClick(v, info);
                }
            }
        });

        icon = new ClickJumpAdView(context, LayoutUtils.dip2px(context, 13));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        int w, h;
        // The icon is square: 58.3 dp per side in portrait and 48.6 dp in landscape.
        if (portrait) {
            w = LayoutUtils.dip2px(context, 58.3f);
            h = LayoutUtils.dip2px(context, 58.3f);
        } else {
            w = LayoutUtils.dip2px(context, 48.6f);
            h = LayoutUtils.dip2px(context, 48.6f);
        }
        LinearLayout.LayoutParams layoutParams = new LayoutParams(w, h);
        // The icon supplies its own ClickInfo. This listener only stamps the position before
        // forwarding it.
        icon.setOnADWidgetClickListener(new ClickCallback() {

            @Override
            public void onClick(View v, ClickInfo info) {
                if (itemClickListener != null) {
                    info.setPosition(position);
                    itemClickListener.onClick(v, info);
                }
            }
        });

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // A single line at most 5 ems wide, with overflow cut by an ellipsis at the end.
        title.setMaxEms(5);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 164)));
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = LayoutUtils.dip2px(context, 6);


        button = new ConditionalClickView(context);
        button.setBackground(AdIconLoader.roundedBackground(context, 12,
                TextDecoding.decode(new byte[]{}, 244)));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        button.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 248)));
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        int bw, bh;
        // Fixed button size of 67 by 24 dp, converted to pixels for the current density.
        bw = LayoutUtils.dip2px(context, 67);
        bh = LayoutUtils.dip2px(context, 24);
        LayoutParams layoutParams2 = new LayoutParams(bw, bh);


        layoutParams2.topMargin = LayoutUtils.dip2px(context, 6);
        // The button sits 8 dp below the title in portrait and 6 dp in landscape.
        if (portrait) {
            layoutParams2.topMargin = LayoutUtils.dip2px(context, 8);
        } else {
            layoutParams2.topMargin = LayoutUtils.dip2px(context, 6);
        }
        button.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View v, ClickInfo info) {
                if (itemClickListener != null) {
                    // A null ClickInfo from the button is dropped, so the outer callback never
                    // sees it.
                    if (info != null) {
                        info.setPosition(position);
                        itemClickListener.onClick(v, info);
                    }
                }
            }
        });

        // Insertion order sets the vertical stacking: icon on top, then title, then button.
        addView(icon, layoutParams);
        addView(title, layoutParams1);
        addView(button, layoutParams2);
    }

    /**
     * With a null model, nothing is changed and the views keep whatever they showed before.
     */
    public void bindData(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        String posId = AdDisplayUtils.getAdDescription(adModel);
        String appLabel = AdDisplayUtils.getAppLabel(adModel);
        String btnText = AdDisplayUtils.resolveActionText(getContext(), adModel);
        // The ad description string from AdDisplayUtils is what serves as the icon address.
        String imgUrl = posId;
        // Only non-empty addresses ending in a specific suffix go through the asynchronous loader.
        // All others, including empty ones, are looked up in ResourceCache.
        boolean needsLoader = !TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(TextDecoding.decode(new byte[]{}, 25));
        if (!needsLoader) {
            Bitmap bitmap = ResourceCache.getInstance().getBitmap(imgUrl);
            if (bitmap == null) {
                // On a cache miss, a bitmap loaded through DrawableUtils is shown instead, so the
                // icon is not left blank.
                icon.setImageBitmap(DrawableUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 182)));
            } else {
                icon.setImageBitmap(bitmap);
            }
        } else {
            ImageLoaderHolder.getInstance().load(imgUrl, new ImageLoadCallback() {
                @Override
                public void onFileLoaded(String imgUrl, final byte[] imgBytes, final File outputFile) {
                    // Loader callbacks are posted to this view's message queue, so the icon is
                    // updated on the thread that owns the view.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            icon.setImageData(imgBytes, outputFile);
                        }
                    });
                }

                @Override
                public void onError(final VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A load failure falls back to a bitmap loaded through DrawableUtils,
                            // as the cache-miss path does.
                            icon.setImageBitmap(DrawableUtils.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 46)));
                        }
                    });
                }
            });
        }
        // Title and button text are set right away, without waiting for the icon, whichever branch
        // was taken.
        title.setText(appLabel);
        button.setText(btnText);
    }
}
