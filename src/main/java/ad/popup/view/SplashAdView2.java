/*
 * Builds a full-screen splash ad view from a native ad model. initViews inflates one of two
 * layouts, chosen by the remote layout style, and fills in the title, description, button text and
 * the host app's name, version and icon. Media arrives later, either as a bitmap through
 * showBitmap or as a content view through addChildView; both put it in the ratio container and
 * then lay buttonBar over its bottom-right corner. A four-second CountDownTimer, created in
 * initViews and started by renderAd, shows the remaining seconds on the close view and dismisses
 * when it finishes. The other methods read rootView, container, buttonBar and closeView, which
 * only initViews assigns.
 */
package ad.popup.view;

import ad.manager.AdParam;
import ad.manager.AdHost2;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import ad.view.base.BaseAdView;
import app.config.remote.AppConfig;
import app.image.loader.ImageLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrezo.RatioFrameLayout;
import com.vileng.LoadingView;
import com.xd.xxshsj.vivo.R;

public class SplashAdView2 extends BaseAdView {
    /**
     * Layout inflated by initViews and added to this view; loadAppInfo finds its app-info views
     * inside it.
     */
    public ViewGroup rootView;
    /**
     * Stays null until initViews runs, which is why renderAd and dismiss check it first.
     */
    public CountDownTimer countdownTimer;
    public RatioFrameLayout container;
    /**
     * Created in initViews and registered under the privacy id. A view can have only one parent,
     * so only one of showBitmap and addChildView can attach it on a given instance.
     */
    public LinearLayout buttonBar;
    public TextView closeView;

    public SplashAdView2(Context context, NativeAdData adModel) {
        super(context, adModel);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // A null bitmap is reported and loaded is cleared, so nothing is added to the container.
        // Ads whose id is -1 are reported through AdParam with the splash slot key and placement
        // id instead of through ad.reportError.
        if(bitmap == null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 121), TextDecoding.decode(new byte[]{}, 124));

            if (ad.getId() != -1) {
                ad.reportError(StringDecoder.decode(new byte[]{}, 79), "");
            }else {
                AdParam.report(ad.getValue(StringDecoder.decode(new byte[]{}, 123)), AdParam.SplashAdSlotKeys.SPLASH,
                        ad.getPlacementId());
            }

            loaded = false;
            return;
        }

        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(bitmap);
        imgView.setId(R.id.ad_image);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Bitmaps under 150 px on either side keep their own pixel size, centred, instead of
        // filling the container. For example, a 120x300 bitmap is shown at 120x300.
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }

        // Only landscape bitmaps change the ratio, and 1.0f forces float division: 1280x720 gives
        // 1.777…. Square or portrait bitmaps keep the container's current ratio.
        if (width > height) {
            container.setRatio(1.0f*width/height);
        }

        container.addView(imgView, params);

        FrameLayout.LayoutParams btnPrams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added after the image, so in the FrameLayout the bar draws on top of it at the
        // bottom-right corner.
        btnPrams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonBar, btnPrams);
        addAdInfo(buttonBar);
    }

    public final void loadAppInfo() {
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getContext().getPackageName(), 0);
            // The app name is resolved from the label resource id in the manifest. If the package
            // lookup fails, the stack trace is printed and the layout's own texts and icon stay.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renderAd(AdHost2 adPlacementId, String adSubPlacementId) {
        super.renderAd(adPlacementId, adSubPlacementId);
        // The timer starts only after the base class has rendered, so the countdown measures time
        // from display.
        if (countdownTimer != null) {
            countdownTimer.start();
        }

    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 65);
    }

    @Override
    public void addChildView(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A fixed ratio of 640/480 = 1.333… is used because a content view has no bitmap size to
        // derive one from.
        container.setRatio(1.0f * 640 / 480);
        Logger.info(TextDecoding.decode(new byte[]{}, 63),
                StringDecoder.decode(new byte[]{}, 188) + 1.0f * 640 / 480);
        // With a null bitmap, this adds the first image URL's picture and its mask before
        // contentView, so contentView draws above them.
        buildBackground(container, null);
        container.addView(contentView, params);
        FrameLayout.LayoutParams btnPrams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnPrams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonBar, btnPrams);
        addAdInfo(buttonBar);
    }

    @Override
    public void dismiss() {
        // Cancelling first stops further ticks and keeps onFinish from calling dismiss again after
        // the view has gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.dismiss();
    }

    public final void setupClickListeners(LoadingView adButton) {
        // Consumes clicks on the ad body
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The label view, given the action_text id in initViews and registered as the CTA, is
        // passed to bindDownloadButton.
        bindDownloadButton(adButton.getLabelView());
    }

    @Override
    public void initViews() {
        int layoutStyle = AppConfig.getInstance().getLayoutStyle();
        // Style 0 selects splash_ad_view and container mode 0. Any other value selects
        // splash_ad_view_alt and mode 1.
        if (layoutStyle == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).
                    inflate(R.layout.splash_ad_view, null);
        }else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).
                    inflate(R.layout.splash_ad_view_alt, null);
        }

        TextView adTitle = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        container = rootView.findViewById(R.id.media_container);
        TextView adDescription = rootView.findViewById(R.id.desc_text);
        LoadingView adButton = rootView.findViewById(R.id.action_button);
        // Giving the label this id makes the builder's CTA id below point at the label rather than
        // at the whole button.
        adButton.getLabelView().setId(R.id.action_text);

        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setId(R.id.button_bar);

        NativeAdView.Builder builder = new NativeAdView.Builder(rootView);
        builder.setDescId(R.id.desc_text);
        builder.setTitleId(R.id.title_text);
        builder.setCtaId(R.id.action_text);
        builder.setMediaId(R.id.media_container);
        builder.setPrivacyId(R.id.button_bar);
        // The builder maps the layout's title, description, CTA, media and privacy views by id and
        // is kept in the base class's state field.
        state = builder;

        if (layoutStyle == 0) {
            container.setMode(0);
        }else {
            container.setMode(1);
        }

        // Runs for 4000 ms and ticks every 100 ms.
        countdownTimer = new CountDownTimer(4000L, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, shown plus one. At 3950 ms: 3950/1000 = 3, shown as 4. At
                // 950 ms: 0, shown as 1. Only a tick with the full 4000 ms left gives 4 and is
                // skipped.
                long countNum = millisUntilFinished / 1000;
                // The remaining seconds appear on the close button near the end
                if(closeView!=null
                        && countNum<4) {
                    closeView.setVisibility(View.VISIBLE);
                    closeView.setText(StringDecoder.decode(new byte[]{}, 49) + (countNum + 1)
                            + StringDecoder.decode(new byte[]{}, 142));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends without a close click, the view dismisses itself.
                dismiss();
            }
        };
        // The background is reset to white with no padding or margins, and it is registered in
        // childViews before the model check, so it is registered even without a model.
        View backgroundView = rootView.findViewById(R.id.ad_background);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        backgroundView.setLayoutParams(layoutParams);
        childViews.add(backgroundView);

        // With no model, the method stops here. The texts stay unset, container and button are not
        // registered, and rootView is never added to this view.
        if (adModel == null) {
            return;
        }

        if(adButton != null) {
            adButton.setDotThreeColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 45)));
            adButton.setDotColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 200)));
        }

        // An empty description stays empty, while an empty title or button text falls back to a
        // fixed string.
        String desc = "";
        if (!TextUtils.isEmpty(adModel.getDesc())) {
            desc = adModel.getDesc();
        }
        String title = StringDecoder.decode(new byte[]{}, 101);
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            title = adModel.getTitle();
        }
        String buttonText = StringDecoder.decode(new byte[]{}, 103);
        if (!TextUtils.isEmpty(adModel.getButtonText())) {
            buttonText = adModel.getButtonText();
        }

        if (adTitle != null) {
            if(!TextUtils.isEmpty(title)) {
                adTitle.setText(title);
            }
        }

        // The description view shows the description, or the title when the description is empty.
        // For example, desc "" with title "Play" shows "Play".
        if(!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String str = desc;
            if(TextUtils.isEmpty(desc)) {
                str = title;
            }
            adDescription.setVisibility(VISIBLE);
            adDescription.setText(str);
        }

        // The media container and action button are registered after the background.
        childViews.add(container);
        childViews.add(adButton);

        adButton.getLabelView().setText(buttonText);
        loadAppInfo();
        setupClickListeners(adButton);
        Logger.info(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 41));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootView fills this view.
        addView(rootView, params);
    }

    /**
     * With a bitmap, the method adds an image view and the ad_mask overlay stretched with FIT_XY.
     * Otherwise it adds an empty image view and the mask, then loads the first image URL
     * asynchronously; with no URL, it adds nothing.
     */
    public final void buildBackground(RatioFrameLayout layout, Bitmap bitmap) {
        if(bitmap!=null) {
            layout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView zhezhao = new ImageView(getContext());
            zhezhao.setScaleType(ImageView.ScaleType.FIT_XY);
            zhezhao.setImageResource(R.drawable.ad_mask);
            layout.addView(zhezhao, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }else {

            String imgUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                layout.addView(
                        imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView zhezhao = new ImageView(getContext());
                zhezhao.setScaleType(ImageView.ScaleType.FIT_XY);
                zhezhao.setImageResource(R.drawable.ad_mask);
                layout.addView(zhezhao, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imgUrl, new ImageLoader.LoadListener() {

                    @Override
                    public void onFailure2(String s, String message) {
                        Logger.info(TextDecoding.decode(new byte[]{}, 183),
                                TextDecoding.decode(new byte[]{}, 120) + message);
                    }

                    @Override
                    public void onSuccess(String imgUrl, Bitmap bitmap) {
                        // If the ad is gone when the load completes, the result is dropped.
                        if(ad == null) {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 180),
                                    TextDecoding.decode(new byte[]{}, 117));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 148),
                                    StringDecoder.decode(new byte[]{}, 39));
                            return;
                        }

                        Logger.info(TextDecoding.decode(new byte[]{}, 229),
                                TextDecoding.decode(new byte[]{}, 119));
                        // The bitmap goes into the image view added before the mask, so the mask
                        // stays on top.
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 222));

    }

    @Override
    public boolean applyLayout() {
        // The view fills its parent, centred, and true is returned to the caller.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }
}
