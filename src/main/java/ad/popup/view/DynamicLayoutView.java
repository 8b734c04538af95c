/*
 * Builds a native ad popup with three regions (a background, a title strip and an image frame),
 * each placed from a JSON configuration read from the ad. initViews creates the views, nests them
 * in contentFrame, gives them ids and stores a builder that maps those ids to the description,
 * media and privacy roles. applyLayout then sizes this view to the rectangle that encloses all
 * three regions, places each region inside it, pins buttonRow to the bottom-right of the image
 * frame and registers the regions in childViews. showBitmap and addChildView both fill imageFrame,
 * so initViews must run before either of them.
 */
package ad.popup.view;

import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import ad.view.base.BaseAdView;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xd.xxshsj.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLayoutView extends BaseAdView {
    /**
     * Sized and tinted from the first config entry; drawn above imageFrame and below titleView
     * because of the order they are added in initViews.
     */
    public View backgroundView;
    /**
     * Receives the ad image or media view, and buttonRow once applyLayout runs; its id is the one
     * registered as the media id.
     */
    public FrameLayout imageFrame;
    public TextView titleView;
    public FrameLayout contentFrame;
    /**
     * Holds the ad info marker; its id is the one registered as the privacy id.
     */
    public LinearLayout buttonRow;

    public DynamicLayoutView(@NonNull Context context, NativeAdData adModel) {
        super(context, adModel);
        Logger.debug(StringDecoder.decode(new byte[]{},110), TextDecoding.decode(new byte[]{},225) + adModel);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imgView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio, so the image can leave empty bands inside
        // the region set by applyLayout.
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setId(R.id.o4o);
        imgView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        imageFrame.addView(imgView, imageParams);
    }

    @Override
    public String getAdType() {
        return TextDecoding.decode(new byte[]{},98);
    }

    @Override
    public void addChildView(View adView) {
        // A media view from the caller fills the same frame that showBitmap's image would use.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageFrame.addView(adView, layoutParams);
    }

    @Override
    public void initViews() {
        imageFrame = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        contentFrame = new FrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // In a FrameLayout, later children draw on top, so the title sits over the background,
        // which sits over the image.
        contentFrame.addView(imageFrame);
        contentFrame.addView(backgroundView);
        contentFrame.addView(titleView);
        // These WRAP_CONTENT params are replaced by fixed ones when applyLayout finds a usable
        // config.
        this.addView(contentFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        imageFrame.setId(R.id.nd3);
        backgroundView.setId(R.id.z13);
        titleView.setId(R.id.wpb);

        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        buttonRow.setId(R.id.g7f);

        // The ids given to the builder are the ones assigned above, so each role points at a view
        // inside contentFrame.
        NativeAdView.Builder builder = new NativeAdView.Builder(contentFrame);
        builder.setDescId(R.id.wpb);
        builder.setMediaId(R.id.nd3);
        builder.setPrivacyId(R.id.g7f);
        this.state = builder;
    }

    @Override
    public boolean applyLayout() {
        //动态配置
        try {
            String config = ad.getParam(StringDecoder.decode(new byte[]{}, 42));
            JSONObject jsonObject = new JSONObject(config);
            Logger.debug(StringDecoder.decode(new byte[]{},115), TextDecoding.decode(new byte[]{},151)+config);
            JSONObject adView = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 210));
            JSONArray adPopupFloat = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{},84));
            // Layout is applied only when the array has an entry and the ad-view object exists;
            // otherwise the views keep their initial params.
            if (adPopupFloat != null && adPopupFloat.length() > 0 && adView != null) {
                JSONObject backgroundObject = adPopupFloat.optJSONObject(0); // 获取第一个元素
                JSONObject adDescObj = null;
                // The second entry is optional; without it the title region copies the background
                // rectangle below.
                if (adPopupFloat.length() > 1) {
                    adDescObj = adPopupFloat.optJSONObject(1);
                    if (adDescObj != null) {
                        String title = adDescObj.optString(TextDecoding.decode(new byte[]{},59));
                        // The title color is parsed only when it is non-empty and contains the
                        // marker string.
                        if (!TextUtils.isEmpty(title) && title.contains(StringDecoder.decode(new byte[]{}, 213))) {
                            titleView.setBackgroundColor(Color.parseColor(title));
                        }
                    }
                }

                String backgroundColor = backgroundObject.optString(TextDecoding.decode(new byte[]{},201));
                if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder.decode(new byte[]{}, 71))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                // optInt gives 0 for a missing key, so any missing coordinate or size counts as 0.
                int bX = backgroundObject.optInt(TextDecoding.decode(new byte[]{},86));
                int bY = backgroundObject.optInt(TextDecoding.decode(new byte[]{},124));
                int bW = backgroundObject.optInt(TextDecoding.decode(new byte[]{},30));
                int bH = backgroundObject.optInt(TextDecoding.decode(new byte[]{},114));

                int tX = bX;
                int tY = bY;
                int tW = bW;
                int tH = bH;

                if (adDescObj != null) {
                    // When the second entry exists, its own values replace the copied ones, and a
                    // missing key becomes 0 rather than the background value.
                    tX = adDescObj.optInt(StringDecoder.decode(new byte[]{}, 155));
                    tY = adDescObj.optInt(TextDecoding.decode(new byte[]{},213));
                    tW = adDescObj.optInt(TextDecoding.decode(new byte[]{},29));
                    tH = adDescObj.optInt(StringDecoder.decode(new byte[]{}, 21));
                }

                int aX = adView.optInt(StringDecoder.decode(new byte[]{}, 25));
                int aY = adView.optInt(StringDecoder.decode(new byte[]{}, 231));
                int aW = adView.optInt(StringDecoder.decode(new byte[]{}, 36));
                int aH = adView.optInt(TextDecoding.decode(new byte[]{}, 95));

                // 三个区域的外接矩形
                int finalLeft = Math.min(Math.min(bX, tX), aX);
                int finalTop = Math.min(Math.min(bY, tY), aY);
                int finalRight = Math.max(Math.max(bX + bW, tX + tW), aX + aW);
                int finalBottom = Math.max(Math.max(bY + bH, tY + tH), aY + aH);

                // Example: background (x10, y20, 100×50), title (0, 60, 80×30), ad (30, 0, 60×40)
                // give left 0, top 0, right 110 and bottom 90, so this view becomes 110×90.
                FrameLayout.LayoutParams outerParams = new FrameLayout.LayoutParams(finalRight - finalLeft, finalBottom - finalTop);
                // The config coordinates are absolute within the parent, so the margins place this
                // view at the enclosing rectangle's top-left.
                outerParams.topMargin = finalTop;
                outerParams.leftMargin = finalLeft;
                this.setLayoutParams(outerParams);

                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(bW, bH);
                // Each region's margins are relative to the enclosing rectangle; in the example
                // above the background gets leftMargin 10 and topMargin 20.
                bgParams.topMargin = bY - finalTop;
                bgParams.leftMargin = bX - finalLeft;
                backgroundView.setLayoutParams(bgParams);

                FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(tW, tH);
                tParams.topMargin = tY - finalTop;
                tParams.leftMargin = tX - finalLeft;
                titleView.setLayoutParams(tParams);

                FrameLayout.LayoutParams aParams = new FrameLayout.LayoutParams(aW, aH);
                aParams.topMargin = aY - finalTop;
                aParams.leftMargin = aX - finalLeft;
                imageFrame.setLayoutParams(aParams);

            }
        } catch (JSONException e) {
            // A malformed config is only logged, and the steps below still run with whatever
            // params the views already have.
            e.printStackTrace();
        }

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Placing the row inside imageFrame puts the marker over the image's bottom-right corner.
        // addView throws IllegalStateException if buttonRow already has a parent, so this method
        // runs once per instance.
        imageFrame.addView(buttonRow, rowParams);

        // 右下角广告标识
        this.addAdInfo(buttonRow);

        // The three regions are registered in the order background, image, title.
        this.childViews.add(backgroundView);
        this.childViews.add(imageFrame);
        this.childViews.add(titleView);
        // Returns true even when no layout was applied.
        return true;
    }

}
