/*
 * Renders a native ad into a view and hands it to a host for display, using the inherited model,
 * ad, state, visible and childViews fields. When the ad is available, construction calls
 * playAnimation, which shows the model's media view, else a cached bitmap, else the first image
 * URL loaded asynchronously. A successful image load caches the bitmap, binds click state and
 * calls renderAd. renderAd marks the ad ready, reports or announces the show, then attaches the
 * view. loadAd repeats that binding and rendering only once visible is set; other helpers build
 * the source and logo row and keep a download button's label current.
 */
package ad.view.base;

import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;
import ads.nativead.view.AdInfo;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;
import app.ui.widget.LayoutUtils;
import app.image.loader.ImageLoader;
import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xd.xxshsj.vivo.R;

import java.util.List;

public abstract class BaseAdView extends AbstractAdView {
  public BaseAdView(@NonNull Context context, NativeAdData model) {
    this(context, null, model);
  }

  public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData data) {
    this(context, attrs, 0, data);
  }

  public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      NativeAdData model) {
    super(context, attrs, defStyleAttr, model);
    // This runs inside the superclass chain, so a subclass's own constructor body and field
    // initialisers run after any overridden showBitmap or addChildView calls made from here.
    if (isAdAvailable()) {
      playAnimation(null);
    }
  }

  @Override
  public void bindState(NativeAdView adView) {
    // Each registration has its own try, so an exception from the first, such as a failed cast to
    // FrameLayout.LayoutParams, is logged and the second is still attempted.
    try {
      adModel.registerView(adView, childViews, (FrameLayout.LayoutParams) adView.getAdView().getLayoutParams());
    } catch (Exception e0) {
      Logger.error(StringDecoder.decode(new byte[]{}, 236),
          StringDecoder.decode(new byte[]{}, 68),
          e0);
    }
    try {
      adModel.registerView((ViewGroup) adView.getAdView(), childViews, adView.getAdView().getLayoutParams());
    } catch (Exception e0) {
      Logger.error(TextDecoding.decode(new byte[]{}, 105),
          StringDecoder.decode(new byte[]{}, 192),
          e0);
    }
  }

  public ImageView createImageView(Context context, Bitmap bitmap) {
    ImageView imageView = new ImageView(context);
    // CENTER_CROP fills the view and trims the image rather than letterboxing it; a null bitmap
    // gets a flat background colour instead.
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setTag(StringDecoder.decode(new byte[]{}, 34));
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else {
      imageView.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 140)));
    }
    return imageView;
  }

  public String getFirstImageUrl() {
    if (adModel != null) {
      List<String> imageList = adModel.getImageList();
      // Empty or blank entries are skipped, so ["", "b.jpg"] yields "b.jpg"; a list with no usable
      // entry falls back to the icon URL.
      if (imageList != null && imageList.size() > 0) {
        for (String image : imageList) {
          if (!TextUtils.isEmpty(image)) return image;
        }
      }
      return adModel.getIconUrl();
    } else {
      return null;
    }
  }

  @Override
  public void renderAd(AdHost2 adHost, String adType) {
    if (ad != null) {
      ad.markLoaded();
      ad.markReady();
      // An id of -1 takes the event-report path instead of notifyShow; ads whose fields match the
      // four checked values get neither here.
      if (ad.getId() == -1) {
        AdParam.reportEvent(ad.getString(StringDecoder.decode(new byte[]{}, 217)), AdParam.EventType.RENDERED, ad.getExtra());
      } else if (TextDecoding.decode(new byte[]{}, 99).equalsIgnoreCase(ad.getString(TextDecoding.decode(new byte[]{}, 215)))
          || StringDecoder.decode(new byte[]{}, 97).equalsIgnoreCase(ad.getString(TextDecoding.decode(new byte[]{}, 125)))
          || TextDecoding.decode(new byte[]{}, 217).equalsIgnoreCase(ad.getString(TextDecoding.decode(new byte[]{}, 242)))
          || TextDecoding.decode(new byte[]{}, 195)
              .equalsIgnoreCase(ad.getString(StringDecoder.decode(new byte[]{}, 5)))) {
        // 匹配到这些位置时不在此处通知展示
      } else {
        ad.notifyShow();
      }
    }
    // Attachment runs even when ad is null; without a host the shared AdManager attaches the view,
    // and any exception is logged rather than thrown to the caller.
    try {
      if (adHost != null) {
        adHost.addADView(this, adType);
      } else AdManager.getInstance().attachViewTo(this, adType);
    } catch (Exception e0) {
      Logger.error(StringDecoder.decode(new byte[]{}, 114),
          StringDecoder.decode(new byte[]{}, 19),
          e0);
    }
  }

  public void loadImage(String image, ImageLoader.LoadListener loadListener) {
    ImageLoader.getShared().fetchBitmap(getContext(), image, loadListener);
  }

  public void addAdInfo(LinearLayout infoLayout) {
    if (adModel == null) {
      return;
    }
    if (!TextUtils.isEmpty(adModel.getAdSource())) {
      TextView ad = new TextView(getContext());
      ad.setId(R.id.tv_source);
      ad.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 208)));
      ad.setText(adModel.getAdSource());
      ad.setPadding(LayoutUtils.dp2px(getContext(), 5f), 0,
          LayoutUtils.dp2px(getContext(), 5f), 0);
      ad.setGravity(Gravity.CENTER);
      ad.setTextColor(Color.WHITE);
      ad.setTextSize(10f);
      ad.setText(adModel.getAdSource());
      infoLayout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    // The logo is 15 dp high, and its width keeps the bitmap's aspect ratio: a 60x20 bitmap with
    // 15 dp = 45 px gives 60 * 45 / 20 = 135 px. Multiplying before the integer division avoids
    // truncating the ratio.
    int dp15 = LayoutUtils.dp2px(getContext(), 15f);
    ImageView ivLogo = new ImageView(getContext());
    int ivLogoWidth;
    if (adModel.getAdLogo() != null) {
      ivLogoWidth = adModel.getAdLogo().getWidth() * dp15 / adModel.getAdLogo().getHeight();
      ivLogo.setImageBitmap(adModel.getAdLogo());
    } else {
      // Without a model logo, a bundled drawable is shown at a fixed 30 dp width.
      ivLogoWidth = LayoutUtils.dp2px(getContext(), 30f);
      ivLogo.setImageResource(R.drawable.p45);
    }

    ivLogo.setId(R.id.pll);
    LinearLayout.LayoutParams plllp = new LinearLayout.LayoutParams(ivLogoWidth, LayoutUtils.dp2px(getContext(), 15f));
    plllp.leftMargin = LayoutUtils.dp2px(getContext(), 10f);
    infoLayout.addView(ivLogo, plllp);
  }

  @Override
  public void playAnimation(AdHost2 host) {
    View mediaView = adModel.getMediaView();
    if (mediaView != null) {
      // A View may have only one parent, so the media view is detached from any previous container
      // before being added here.
      if (mediaView.getParent() != null) {
        ViewGroup mediaParent = (ViewGroup) mediaView.getParent();
        mediaParent.removeView(mediaView);
      }
      visible = true;
      addChildView(mediaView);
    } else {
      String imageUrl = getFirstImageUrl();
      // A bitmap cached by an earlier successful load is reused, so a repeat call does not fetch
      // the image again.
      if (adModel.getBigBitmap() != null) {
        visible = true;
        showBitmap(adModel.getBigBitmap());
      } else {
        // With nothing to display, the failure is reported and visible stays false, so a later
        // loadAd does not render this ad.
        if (TextUtils.isEmpty(imageUrl)) {
          if (ad.getId() != -1) {
            ad.notifyError(TextDecoding.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 165), "", "");
          } else {
            AdParam.reportEvent(ad.getString(TextDecoding.decode(new byte[]{}, 150)), AdParam.EventType.LOAD_FAILED, ad.getExtra());
          }
          return;
        }
        loadImage(imageUrl, new ImageLoader.LoadListener() {
          @Override
          public void onSuccess(String url, Bitmap bitmap) {
            // The callback may arrive after ad has been cleared, in which case the result is only
            // logged.
            if (ad == null) {
              Logger.debug(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 171));
              return;
            }
            if (bitmap == null) {
              ad.notifyError(TextDecoding.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 83), "", "");
              return;
            }
            if (bitmap.isRecycled()) {
              ad.notifyError(TextDecoding.decode(new byte[]{}, 71), TextDecoding.decode(new byte[]{}, 194), "", "");
              return;
            }
            // Caching the bitmap on the model lets a later playAnimation take the cached branch
            // above.
            adModel.setBigBitmap(bitmap);
            visible = true;
            showBitmap(bitmap);
            if (state != null) {
              bindState(state.build());
            }
            // The host captured by this call is used; from the constructor it is null, so renderAd
            // falls back to AdManager.
            renderAd(host, getAdType());
          }

          @Override
          public void onFailure2(String url, String error) {
            if (ad == null) {
              Logger.debug(TextDecoding.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 78));
              return;
            }
            // As in the other failure paths, id -1 reports a LOAD_FAILED event instead of calling
            // notifyError.
            if (ad.getId() != -1) {
              ad.notifyError(TextDecoding.decode(new byte[]{}, 95), error, "", "");
            } else {
              AdParam.reportEvent(ad.getString(StringDecoder.decode(new byte[]{}, 238)), AdParam.EventType.LOAD_FAILED, ad.getExtra());
            }
          }
        });
      }
    }
  }

  public int getCacheTimeout(AdParam param) {
    int cacheTimeout = param.getInt(StringDecoder.decode(new byte[]{}, 24));
    // Only negative values are replaced, so -1 becomes 1000 while 0 is returned unchanged.
    if (cacheTimeout < 0) {
      cacheTimeout = 1000;
    }
    return cacheTimeout;
  }

  @Override
  public void loadAd(AdHost2 adHost) {
    // Until media or a bitmap has been shown this does nothing; an image still loading renders
    // itself from the load callback instead.
    if (visible) {
      if (state != null) {
        bindState(state.build());
      }
      renderAd(adHost, getAdType());
    }
  }

  /**
   * 设置下载监听，并将结果更新至下载按钮上
   */
  public void bindDownloadButton(final TextView button) {
    // Each callback ignores a null button; the listener holds the button for as long as the model
    // keeps it.
    adModel.setDownloadListener(new AdInfo.DownloadListener() {
      @Override
      public void downloadFinished() {
        if (button != null) {
          button.setText(StringDecoder.decode(new byte[]{}, 55));
        }
      }

      @Override
      public void downloadFailed(int reason, String normalMessage) {
        // On failure the model's button text is restored, but only when it is non-empty, otherwise
        // the last progress text remains.
        if (button != null && !TextUtils.isEmpty(adModel.getButtonText())) {
          button.setText(adModel.getButtonText());
        }
      }

      @Override
      public void downloadActive(int percent) {
        if (button != null) {
          // The percent is shown between two fixed strings, so each progress event replaces the
          // label with the latest value.
          button.setText(TextDecoding.decode(new byte[]{}, 76) + percent + TextDecoding.decode(new byte[]{}, 43));
        }
      }

      @Override
      public void appInstalled() {
        if (button != null) {
          button.setText(StringDecoder.decode(new byte[]{}, 153));
        }
      }
    });
  }
}
