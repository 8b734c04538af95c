/*
 * Holds the content of one native ad in fields inherited from AdInfo. An ad source fills them
 * through the setters, and rendering code reads them back through the overridden getters. Besides
 * text, it carries an icon URL, a logo bitmap, a media view, image URLs, a render type, two
 * registration callbacks and an arbitrary payload object.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.manager.AdParam;

import java.util.List;

public class NativeAdData extends AdInfo {

    /**
     * All setup is delegated to the AdInfo constructor with the given context and parameters.
     */
    public NativeAdData(Context context, AdParam adParam) {
        super(context, adParam);

    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setRegisterListener(RegisterCallback registerListener) {
        mRegisterListener = registerListener;
    }

    /**
     * The payload is stored as a plain Object, so readers of getData must know and cast to the
     * concrete type the setter received.
     */
    public void setData(Object data) {
        this.data = data;
    }


    public void setLogoBitmap(Bitmap mLogoBitmap) {
        this.mLogoBitmap = mLogoBitmap;
    }

    public void setRegisterViewListener(RegisterBinderCallback listener) {
        mRegisterViewListener = listener;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public AdParam getAdParam() {
        return mADParam;
    }

    public void addImages(List<String> urls) {
        // Adds to what mImageList already holds instead of replacing it, so repeated calls
        // accumulate URLs.
        mImageList.addAll(urls);
    }

    public Object getData() {
        return data;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public MediaListener2 getMediaListener() {
        return mMediaListener;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
    }
}
