/*
 * Handles the SDK's load result for one AdParam and turns the first NativeResponse into
 * NativeAdData. It copies logo, icon, title, description and button text, chooses a render type
 * from the material mode and image count, attaches close and register callbacks, then reports the
 * outcome to the AdParam. A successful result is stored in the owning AdCloseListener's
 * mNativeBeans. Show and click events from the SDK are forwarded to the same AdParam.
 */
package ad.nativead.splash;

import ad.manager.AdManager;
import ad.manager.AdParam;
import ads.nativead.view.NativeAdData;
import app.image.loader.ImageLoader;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public class LoadListener implements NativeAdListener
{
    /**
     * The shared owner, so that CloseCallback and RegisterCallback can reach its per-id arrays and
     * registerView.
     */
    public final AdCloseListener adCloseListener;
    public final AdParam adParam;
    public LoadListener (AdCloseListener adCloseListener, AdParam adParam)
    {
        this.adCloseListener = adCloseListener;
        this.adParam = adParam;
    }
    @Override
    public void onADLoaded (List<NativeResponse> list)
    {
        // Called before the list is checked, so every reply from the SDK is acknowledged, even an
        // empty one.
        adParam.onResponse();
        if ((list != null)&&(list.size() > 0))
        {
            // Only the first response is used; any others in the list are ignored.
            final NativeResponse response = list.get(0);
            final NativeAdData nativeAdData = new NativeAdData(AdManager.getInstance().getApplication(), this.adParam);
            if (! TextUtils.isEmpty(response.getAdMarkUrl()))
            {
                // The logo loads asynchronously. onAdLoaded may fire before the bitmap arrives,
                // and a failed load is only logged.
                ImageLoader.getShared().loadImage(AdManager.getInstance().getApplication(), response.getAdMarkUrl(), new ImageLoader.LoadListener()
                {
                    @Override public void onFailure2 (String url, String msg)
                    {
                        Log.e(StringDecoder.decode (new byte[]{}, 131), TextDecoding.decode (new byte[]{}, 251));
                    }
                    @Override public void onSuccess (String url, Bitmap loadBitmap)
                    {
                        nativeAdData.setLogoBitmap(loadBitmap);
                    }
                });
            }
            String iconUrl = response.getIconUrl();

            if (iconUrl != null)
            {

                nativeAdData.setIconUrl(iconUrl);
            }

            //设置广告数据
            nativeAdData.setData(response);
            nativeAdData.setTitle(response.getTitle());
            nativeAdData.setDesc(response.getDesc());

            // Each of the three cases (status 0, status 1, any other value) sets its own button
            // label.
            switch (response.getAPPStatus())
            {
                case 0:
                    nativeAdData.setButtonText (TextDecoding.decode (new byte[]{}, 229));
                    break;
                case 1:
                    nativeAdData.setButtonText (StringDecoder.decode (new byte[]{}, 17));
                    break;
                default:
                    nativeAdData.setButtonText (StringDecoder.decode (new byte[]{}, 172));
                    break;
            }
            // Both callbacks are attached before onAdLoaded, so a host that renders or closes the
            // ad straight away finds them in place.
            adParam.setCloseListener(new CloseCallback(this));
            nativeAdData.setRegisterViewListener(new RegisterCallback(this, nativeAdData));
            switch (response.getMaterialMode())
            {
                // Example: three image URLs give the multi-image render type, and one URL gives
                // the single-image type. An empty or null list reports an ad error and returns, so
                // nothing is stored in mNativeBeans.
                case 1:
                    if ((response.getImgUrl() != null)&&(response.getImgUrl().size() > 0))
                    {
                        if (response.getImgUrl().size() > 1)
                        {
                            nativeAdData.setRenderType(StringDecoder.decode (new byte[]{}, 96));
                        }
                        else if (response.getImgUrl().size() == 1)
                        {
                            nativeAdData.setRenderType(StringDecoder.decode (new byte[]{}, 109));
                        }
                        nativeAdData.addImages(response.getImgUrl());
                    }
                    else
                    {
                        adParam.onAdError(TextDecoding.decode (new byte[]{}, 231), TextDecoding.decode (new byte[]{}, 131));
                        return;
                    }
                    Logger.info (StringDecoder.decode (new byte[]{}, 105), StringDecoder.decode (new byte[]{}, 67) + adParam.getAdId());
                    adParam.onAdLoaded(nativeAdData);
                    break;
                case 4:

                    if((response.getImgUrl() != null)&&(response.getImgUrl().size() > 0))
                    {


                        // Images are added only when the first URL is non-null. The render type is
                        // set to the video type whether or not any images were added.
                        if (response.getImgUrl().get(0) != null)
                        {
                            nativeAdData.addImages(response.getImgUrl());
                        }
                    }

                    nativeAdData.setRenderType(TextDecoding.decode (new byte[]{}, 17));
                    // Built with the application context. registerView later casts this back from
                    // the media view and records it as the tracked video.
                    NativeVideoView mVideoView = new NativeVideoView(app.di.AppContextHelper.getInstance().getApplication());
                    nativeAdData.setMediaView(mVideoView);
                    // Each SDK video event is forwarded to the media listener on the NativeAdData
                    // only if the host has set one. onVideoStart maps to two host events,
                    // onVideoLoad and onVideoAdStartPlay, while onVideoCached is only logged.
                    mVideoView.setMediaListener(new MediaListener()
                    {
                        @Override
                        public void onVideoStart ()
                        {
                            Logger.info (StringDecoder.decode (new byte[]{}, 151), StringDecoder.decode (new byte[]{}, 140));
                            if (nativeAdData.getMediaListener() != null)
                            {
                                nativeAdData.getMediaListener().onVideoLoad();
                                nativeAdData.getMediaListener().onVideoAdStartPlay();
                            }
                        }
                        @Override
                        public void onVideoPlay ()
                        {
                            Logger.info (TextDecoding.decode (new byte[]{}, 14), StringDecoder.decode (new byte[]{}, 40));
                            if (nativeAdData.getMediaListener() != null)
                            {
                                nativeAdData.getMediaListener().onVideoAdContinuePlay();
                            }
                        }
                        @Override
                        public void onVideoPause ()
                        {
                            Logger.info (TextDecoding.decode (new byte[]{}, 57), StringDecoder.decode (new byte[]{}, 30));
                            if (nativeAdData.getMediaListener() != null)
                            {
                                nativeAdData.getMediaListener().onVideoAdPaused();
                            }
                        }
                        @Override
                        public void onVideoCompletion ()
                        {
                            Logger.debug (TextDecoding.decode (new byte[]{}, 238), TextDecoding.decode (new byte[]{}, 214));
                            if (nativeAdData.getMediaListener() != null)
                            {
                                nativeAdData.getMediaListener().onVideoAdComplete();
                            }
                        }
                        @Override
                        public void onVideoError (VivoAdError error)
                        {
                            Logger.debug (TextDecoding.decode (new byte[]{}, 120), StringDecoder.decode (new byte[]{}, 134) + error.getCode() + TextDecoding.decode (new byte[]{}, 20) + error.getMsg());
                            if (nativeAdData.getMediaListener() != null)
                            {
                                nativeAdData.getMediaListener().onVideoError(error.getCode(), error.getMsg());
                            }
                        }
                        @Override
                        public void onVideoCached ()
                        {
                            Logger.debug (TextDecoding.decode (new byte[]{}, 29), TextDecoding.decode (new byte[]{}, 33));
                        }
                    });
                    Logger.info (StringDecoder.decode (new byte[]{}, 156), TextDecoding.decode (new byte[]{}, 232) + adParam.getAdId());
                    adParam.onAdLoaded(nativeAdData);
                    break;
                default:
                    // For one ad type, a render type is set first. It is overwritten below if
                    // images exist. Example: a matching type with one image ends with the
                    // single-image type.
                    if (TextUtils.equals(adParam.getAdType(), TextDecoding.decode (new byte[]{}, 51)))
                    {
                        nativeAdData.setRenderType(TextDecoding.decode (new byte[]{}, 199));
                    }
                    if((response.getImgUrl() != null)&&(response.getImgUrl().size() > 0)&&(response.getImgUrl().get(0) != null))
                    {
                        if (response.getImgUrl().size() > 1)
                        {
                            nativeAdData.setRenderType(StringDecoder.decode (new byte[]{}, 189));
                        }
                        else if (response.getImgUrl().size() == 1)
                        {
                            nativeAdData.setRenderType(TextDecoding.decode (new byte[]{}, 196));
                        }
                        nativeAdData.addImages(response.getImgUrl());
                    }
                    else if (! TextUtils.equals(adParam.getAdType(), StringDecoder.decode (new byte[]{}, 74)))
                    {
                        // 没有图片且不是允许无图的类型，按加载失败处理
                        Logger.info (TextDecoding.decode (new byte[]{}, 153), TextDecoding.decode (new byte[]{}, 47));
                        adParam.onLoadFailed(TextDecoding.decode (new byte[]{}, 147), StringDecoder.decode (new byte[]{}, 39), "", "");
                        return;
                    }
                    Logger.info (TextDecoding.decode (new byte[]{}, 88), StringDecoder.decode (new byte[]{}, 138) + adParam.getAdId());
                    adParam.onAdLoaded(nativeAdData);
                    break;
            }
            // Reached only after a case breaks, so the return paths never store data. It also runs
            // after onAdLoaded, so code running inside that call does not yet see this entry.
            adCloseListener.mNativeBeans.put(adParam.getAdId(),nativeAdData);
        }
        else
        {
            Logger.info (TextDecoding.decode (new byte[]{}, 81), TextDecoding.decode (new byte[]{}, 201));
            adParam.onLoadFailed(TextDecoding.decode (new byte[]{}, 170), StringDecoder.decode (new byte[]{}, 76), "", "");
        }
    }
    @Override
    public void onNoAD (AdError adError)
    {
        Logger.debugWithStack (StringDecoder.decode (new byte[]{}, 33), TextDecoding.decode (new byte[]{}, 12) + adError.getErrorCode() + StringDecoder.decode (new byte[]{}, 133) + adError.getErrorMsg());
        // The SDK's code and message go in the third and fourth arguments, with the code turned
        // into a string; the second argument is empty.
        adParam.onLoadFailed(TextDecoding.decode (new byte[]{}, 20), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }
    @Override
    public void onAdShow (NativeResponse response)
    {
        Logger.debugWithStack (TextDecoding.decode (new byte[]{}, 157), TextDecoding.decode (new byte[]{}, 14));
        adParam.notifyShow();
    }
    @Override
    public void onClick (NativeResponse response)
    {
        Logger.debugWithStack (TextDecoding.decode (new byte[]{}, 31), TextDecoding.decode (new byte[]{}, 86));
        adParam.onClick();
    }
    /**
     * Unlike CloseCallback, this only releases the video and leaves the per-id entries in place.
     */
    public void onAdClose ()
    {
        adCloseListener.closeMsg(adParam);
    }
}
