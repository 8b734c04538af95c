/*
 * Builds a bottom-anchored native ad strip with a fixed-ratio media frame, title, description and
 * a call-to-action button. initViews inflates the layout, registers the child ids with a
 * NativeAdView.Builder kept in state, and fills the text from the ad model. Then either showBitmap
 * (image ads) or addChildView (a supplied media view) fills ratioFrame: setupBackground lays down
 * a background first, the foreground goes on top, and ad info is attached to buttonLayout.
 * renderAd starts a looping animation on the button, and dismiss recycles backgroundBitmap, which
 * showBitmap and the async image callback both write.
 */
package ad.popup.view;

import ad.manager.AdHost2;
import ad.view.base.BaseAdView;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import app.ui.widget.LayoutUtils;
import app.image.loader.ImageLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import com.garrezo.RatioFrameLayout;
import com.xd.xxshsj.vivo.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SplashAdView extends BaseAdView {

    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public RatioFrameLayout ratioFrame;
    public TextView buttonView;
    public LinearLayout buttonLayout;
    /**
     * Owned by this view and recycled in dismiss; holds either the RGB_565 copy made in showBitmap
     * or the bitmap delivered by the async load in setupBackground.
     */
    public Bitmap backgroundBitmap;
    /**
     * Static, so every instance shares it; it sets this view's height and, times 16/9,
     * ratioFrame's width.
     */
    public static int imageHeightDp = 100;

    static {
        // 类加载时调用一次解码
        StringDecoder.decode(new byte[]{}, 120);
    }

    public SplashAdView(@NonNull Context context, NativeAdData adModel) {
        super(context, adModel);
    }

    @Override
    public boolean applyLayout() {
        // Height is imageHeightDp converted to pixels, e.g. 100dp at density 2.0 gives 200px;
        // width follows the parent.
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(getContext(),imageHeightDp));
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Three cases: with a bitmap, the image and overlay are added at once; with no bitmap but a
     * URL, an empty image and the overlay are added now and the bitmap arrives later; with
     * neither, root only gets a solid color. Callers run this before adding their foreground, so
     * whatever is added here stacks beneath it.
     */
    public final void setupBackground(FrameLayout root, Bitmap bitmap) {
        if (bitmap != null) {
            // 有本地Bitmap，直接设置背景
            ImageView bgImage = createImageView(getContext(), bitmap);

            root.addView(bgImage, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 覆盖层
            ImageView overlayView2 = new ImageView(getContext());
            overlayView2.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView2.setImageResource(R.drawable.qhu);
            root.addView(overlayView2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // 没有本地Bitmap，异步加载
            String url = getFirstImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Adding the placeholder now keeps the overlay above it whenever the load
                // finishes, so the callback only has to set the bitmap.
                ImageView bgImage = createImageView(getContext(),null); //先放一个占位，后续设置bitmap即可
                root.addView(bgImage, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView overlayView2 = new ImageView(getContext());
                overlayView2.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView2.setImageResource(R.drawable.qhu);
                root.addView(overlayView2, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageLoader.LoadListener() {
                    @Override
                    public void onFailure2(String key, String msg) {
                        // If ad is null when the load fails, only a debug line is logged and root
                        // is left as is.
                        if (ad == null){
                            Logger.debug(StringDecoder.decode(new byte[]{}, 105), TextDecoding.decode(new byte[]{}, 142));
                            return;                        }
                        Logger.info(TextDecoding.decode(new byte[]{}, 85), TextDecoding.decode(new byte[]{}, 248) + msg);
                        // On failure the placeholder stays empty and root shows a solid color
                        // behind it.
                        root.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 38)));
                    }
                    @Override
                    public void onSuccess(String url, Bitmap bgBitmap) {
                        if (ad == null){
                            Logger.debug(TextDecoding.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 92));
                            return;
                        }
                        if (bgBitmap == null) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 61));
                            root.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 61)));
                            return;
                        }
                        Logger.info(TextDecoding.decode(new byte[]{}, 34), TextDecoding.decode(new byte[]{}, 215));
                        // Stored so that dismiss can recycle the loaded bitmap.
                        backgroundBitmap= bgBitmap;
                        bgImage.setImageBitmap(backgroundBitmap);
                    }
                });
            } else {
                // With no image URL, no child views are added here, only a background color.
                root.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 91)));
            }
        }
        // Runs in every branch, before any async load has finished.
        Logger.info(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 11));
    }

    @Override
    public void showBitmap(Bitmap bitmap){
        ImageView splashImage = new ImageView(getContext());
        splashImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        splashImage.setImageBitmap(bitmap);
        splashImage.setId(R.id.o4o);

        int  w = bitmap.getWidth();
        int h =bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // Only small square bitmaps keep their own size, centered: 120x120 stays 120x120, while
        // 120x100 or 200x200 fill the frame and FIT_CENTER scales them.
        if (w==h&&w<150&&h<150){
           params.width=w;
           params.height=h;
        }
        //添加背景图片
        Bitmap copy= bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background uses a mutable RGB_565 copy, and only that copy is recycled in dismiss;
        // the caller's bitmap goes to splashImage.
        backgroundBitmap=copy;
        // The background must be added before splashImage so the image draws above it in the
        // FrameLayout.
        setupBackground(ratioFrame,copy);
        ratioFrame.addView(splashImage,params);
        // buttonLayout carries the id that initViews registers as the privacy id.
        addAdInfo(buttonLayout);
    }

    @Override
    public void renderAd(AdHost2 adHost2, String errCode) {
        super.renderAd(adHost2, errCode);
        AnimatorSet tadAnimatorSet = new AnimatorSet();
        // Thirteen keyframes swing 0 to 15 to 0 to -15 three times and end at 0, on the property
        // named by the decoded string.
        ObjectAnimator ad2 = ObjectAnimator.ofFloat(buttonView, TextDecoding.decode(new byte[]{},129), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        ad2.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to its child, so each full swing sequence takes 1000ms and
        // repeats without end.
        tadAnimatorSet.setDuration(1000);
        tadAnimatorSet.play(ad2);
        // The running set is kept in pulseAnimator rather than in a local only.
        pulseAnimator=tadAnimatorSet;
        tadAnimatorSet.start();
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 196);
    }

    @Override
    public void addChildView(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
           ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the model has no big bitmap, setupBackground falls back to loading the first image
        // URL; mediaView is added afterwards so it sits on top.
        setupBackground(ratioFrame,  adModel.getBigBitmap());
        ratioFrame.addView(mediaView, params);
        addAdInfo(buttonLayout);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The recycled check and the nulling let a second dismiss skip recycling.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null; // 释放引用
        }
    }

    @Override
    public void bindDownloadButton(TextView button) {
        // Button text changes only when the model has non-empty button text and button is not
        // null; progress updates are ignored.
        adModel.setDownloadListener(new AdInfo.DownloadListener() {
            @Override
            public void downloadActive(int downloadRatio) {
            }
            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adModel.getButtonText())&&button!=null){
                    button.setText(StringDecoder.decode(new byte[]{},166));
                }
            }
            @Override
            public void downloadFailed(int icoRes,String buttonText) {
                if (!TextUtils.isEmpty(adModel.getButtonText())&&button!=null){
                    // A failed download puts the model's own button text back.
                    button.setText(adModel.getButtonText());
                }
            }
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adModel.getButtonText())&&button!=null){
                    button.setText(TextDecoding.decode(new byte[]{},32));
                }
            }
        });
    }

    @Override
    public void initViews() {

        // Inflated with no parent, so the explicit params below set full width, content height and
        // bottom gravity.
        rootView =(ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.zzd,null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        addView(rootView,layoutParams);
        contentLayout=findViewById(R.id.z13);
        buttonView = (TextView) findViewById(R.id.wpb);
        TextView titleTv = (TextView) findViewById(R.id.title_text);
        TextView summeryTv = (TextView) findViewById(R.id.zui);
        ratioFrame=findViewById(R.id.nd3);

        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        // Created in code with its own id and anchored to the bottom right of contentLayout; the
        // same id is passed to the builder as the privacy view.
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.g7f);
        RelativeLayout.LayoutParams buttonLayoutParams =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(buttonLayout,buttonLayoutParams);

        // Maps the layout ids to the description, media, privacy, title and call-to-action roles;
        // the builder is kept in state.
        NativeAdView.Builder builder = new NativeAdView.Builder(rootView);
        builder.setDescId(R.id.zui);
        builder.setMediaId(R.id.nd3);
        builder.setPrivacyId(R.id.g7f);
        builder.setTitleId(R.id.title_text);
        builder.setCtaId(R.id.wpb);
        state = builder;

        ViewGroup.LayoutParams layoutParams2 =ratioFrame.getLayoutParams();
        // The frame is 16/9 as wide as the view is high, in pixels: at density 3.0, 100dp is
        // 300px, and 300*16/9 truncates to 533px.
        layoutParams2.width= LayoutUtils.dip2px(getContext(),imageHeightDp)*16/9;
        ratioFrame.setLayoutParams(layoutParams2);
        // Collects the content, media frame, button and title views in childViews.
        childViews.add(contentLayout);
        childViews.add(ratioFrame);
        childViews.add(buttonView);
        childViews.add(titleTv);

        String description = "";
        if (!TextUtils.isEmpty(adModel.getDesc())) {
            description = adModel.getDesc();
        }
        if (!TextUtils.isEmpty(description)) {
            summeryTv.setText(description);
        } else {
            // INVISIBLE keeps the description's space, so the layout does not shift when it is
            // empty.
            summeryTv.setVisibility(View.INVISIBLE);
        }
        String buttonText = "";
        if (!TextUtils.isEmpty(adModel.getButtonText())) {
            buttonText = adModel.getButtonText();
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        } else {
            // Falls back to a decoded default label when the model has no button text.
            buttonView.setText(StringDecoder.decode(new byte[]{},80));
        }
        String title ="";
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            title = adModel.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            // Falls back to a decoded default title when the model has none.
            titleTv.setText(StringDecoder.decode(new byte[]{},3));
        }

        // An empty listener still makes the whole view clickable, so taps on it are consumed here
        // instead of passing to views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is the only control here that calls dismiss.
                dismiss();
            }
        });
        // Bound last, after the button's starting text has been set.
        bindDownloadButton(buttonView);
    }
}
