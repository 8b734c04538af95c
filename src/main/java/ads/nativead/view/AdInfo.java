package ads.nativead.view;

import ad.manager.AdParam;
import app.util.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one native (self-rendered) ad: texts, images, the media view and the ad's request, plus the
 * listeners through which the ad's SDK binds the views that a template builds from it.
 */
public class AdInfo {
    public interface RegisterBinderCallback {
        void registerAd(NativeAdView nativeAdView, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface RegisterCallback {
        void registerAd(ViewGroup view, List<View> clickViews, ViewGroup.LayoutParams layoutParams);
    }

    public interface MediaListener2 {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }

    public interface DownloadListener {
        void downloadActive(int percent);

        void downloadFinished();

        void downloadFailed(int reason, String message);

        void appInstalled();
    }

    /** The links a download ad shows beside its texts. */
    public static final class AdAction {
        public enum Type {
            PERMISSION, INTRODUCE, PRIVACY
        }
    }

    public final Context context;
    public AdParam mADParam;
    public String mTitle;
    public String mDesc;
    public String mButtonText;
    public String mIconUrl;
    public String mAdSource;
    public String mAdName;
    public String mAdCompany;
    public String mAdVersion;
    public String renderType;
    public View mediaView;
    public Bitmap mLogoBitmap;
    public Bitmap mBigBitmap;
    public Object data;
    public final List<String> mImageList = new ArrayList<>();
    public MediaListener2 mMediaListener;
    public RegisterCallback mRegisterListener;
    public RegisterBinderCallback mRegisterViewListener;
    public DownloadListener mDownloadListener;

    public AdInfo(Context context, AdParam adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public AdParam getADParam() {
        return mADParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getAdCompany() {
        return mAdCompany;
    }

    public String getAdVersion() {
        return mAdVersion;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        this.mBigBitmap = bitmap;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mDownloadListener = listener;
    }

    /** Hands the template's views to the SDK that binds clicks and exposure to them. */
    public void registerView(NativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(adView, clickViews, layoutParams);
        }
    }

    public void registerView(ViewGroup view, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(view, clickViews, layoutParams);
        }
    }

    public void onViewClick(AdAction.Type type, View view) {
        Logger.info("AdInfo", "link " + type + " of ad " + (mADParam != null ? mADParam.getId() : -1));
    }
}
