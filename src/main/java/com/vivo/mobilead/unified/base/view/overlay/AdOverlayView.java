/*
 * Builds a full-screen overlay of a white background, an ad web view, a tag label at the top left
 * and a close text button at the top right, then attaches it to or detaches it from a caller's
 * RelativeLayout. All four views are created once in the constructor and reused on every attach.
 * addToLayout adds each view only if it is missing, so repeated calls never duplicate children,
 * and removeFromLayout takes them all out again. Children are added background first, so the web
 * view, tag and close button draw over it. Pause, resume, destroy and the ad setters forward to
 * the web view.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TextTagView;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.BackUrlInfo;
import app.ui.widget.LayoutUtils;

public class AdOverlayView {

    /**
     * Plain white fill added first, sitting behind the web view.
     */
    private View backgroundView;
    private AdWebView2 webView;
    private TextView closeText;
    private TextTagView tagView;
    /**
     * Close button caption, read once when the object is constructed and applied in initViews.
     */
    private String label = StringDecoder.decode(new byte[]{}, 48);

    public AdOverlayView(Context context){
        initViews(context);
    }

    /**
     * Creates every child view with RelativeLayout params; their alignment rules take effect
     * because addToLayout only accepts a RelativeLayout parent.
     */
    private void initViews(Context context){
        //背景
        LayoutParams backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(backgroundParams);
        //webView
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView = new AdWebView2(context);
        webView.setLayoutParams(webParams);
        //关闭按钮
        closeText = new TextView(context);
        GradientDrawable closeBackground = new GradientDrawable();
        closeBackground.setShape(GradientDrawable.RECTANGLE);
        closeBackground.setColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 228)));
        closeBackground.setStroke(1, Color.parseColor(
                StringDecoder.decode(new byte[]{}, 51)));
        // A 12.67dp radius is about half the 25.33dp button height, so both short ends come out
        // fully rounded.
        closeBackground.setCornerRadius(LayoutUtils.dp2px(context, 12.67f));

        closeText.setText(label);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 183)));
        closeText.setBackground(closeBackground);
        // Width and height are given in dp and converted, so the button keeps the same physical
        // size across screen densities.
        int width = LayoutUtils.dp2px(context, 54.67f);
        int height = LayoutUtils.dp2px(context, 25.33f);
        LayoutParams closeParams = new LayoutParams(width, height);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The right margin is chosen from the orientation at construction time; nothing in this
        // class recomputes it when the screen rotates.
        if (LayoutUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏右边距20
            closeParams.rightMargin = LayoutUtils.dp2px(context, 20);
        } else {
            //横屏右边距24.66
            closeParams.rightMargin = LayoutUtils.dp2px(context, 24.66f);
        }
        closeParams.topMargin = LayoutUtils.dip2px(context, 19.33f);
        closeText.setLayoutParams(closeParams);

        //tag
        tagView = new TextTagView(context);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 240)));
        tagBackground.setStroke(1, Color.parseColor(
                StringDecoder.decode(new byte[]{}, 140)));
        tagBackground.setCornerRadius(LayoutUtils.dp2px(context, 3));
        tagView.setTagBackground(tagBackground);
        // Tag text is drawn at size 10 in white over the rounded tag background set just above.
        tagView.setTextStyle(10, Color.WHITE);
        LayoutParams tagLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLp.leftMargin = LayoutUtils.dip2px(context, 20);
        tagLp.topMargin = LayoutUtils.dip2px(context, 25);
        tagView.setLayoutParams(tagLp);
    }
    /**
     * 判断webView是否添加
     * @param parentView 父布局
     */
    public boolean isWebViewAttached(RelativeLayout parentView) {
        if (null == parentView) {
            return false;
        }
        // indexOfChild returns -1 for a view that is not a direct child of this parent.
        return webView != null && parentView.indexOfChild(webView) >= 0;
    }
    /**
     * web暂停
     */
    public void pause(){
        if(null != webView){
            webView.pauseInteract();
        }
    }

    /**
     * web恢复
     */
    public void resume(){
        if(null != webView){
            webView.resumeInteract();
        }
    }
    /**
     * 加载广告
     * @param adItem 广告item
     * @param backUrlInfo 跳转信息
     */
    public void loadAd(AdModel adItem, String posId, BackUrlInfo backUrlInfo , int materialIndex, int mode){
        // Smart H5 mode is switched on for every load, before the ad is bound.
        webView.setSmartH5(true);
        webView.bindAd(adItem, posId, backUrlInfo, materialIndex, mode);
    }

    /**
     * 传递广告来源形式
     */
    public void setSourceType(int mode){
       if(null != webView){
           webView.setFrom(mode);
       }
    }
    /**
     * 添加至父布局
     * @param parentView 父布局
     * @param isShowClose 是否展示关闭按钮
     */
    public void addToLayout(RelativeLayout parentView, boolean isShowClose){
        if(null == parentView){
            return;
        }
        if(parentView.indexOfChild(backgroundView) < 0){
            parentView.addView(backgroundView);
        }
        // The preload flag and the visible state are sent only when the web view is newly added,
        // so calling addToLayout again while it is attached does not resend them.
        if(parentView.indexOfChild(webView) < 0){
            parentView.addView(webView);
            webView.setPreloadFlag(0);
            webView.sendVisibilityState(true);
        }
        if(parentView.indexOfChild(tagView) < 0){
            parentView.addView(tagView);
        }
        // The close button is added or removed on each call, so a later call with false hides a
        // button that is already shown.
        if(isShowClose){
            if(parentView.indexOfChild(closeText) < 0){
                parentView.addView(closeText);
            }
        } else {
            if(parentView.indexOfChild(closeText) >= 0){
                parentView.removeView(closeText);
            }
        }
    }
    /**删除覆盖View
     * @param parentView 父布局
     */
    public void removeFromLayout(RelativeLayout parentView){
        if(null == parentView){
            return;
        }
        // removeView does nothing for a view that is not a child, so this works even if
        // addToLayout was never called or the close button was hidden.
        parentView.removeView(backgroundView);
        parentView.removeView(webView);
        parentView.removeView(tagView);
        parentView.removeView(closeText);
    }
    /**
     * 传递h5上报相关接口
     */
    public void setWebCallback(WebCallback imp){
        webView.setWebCallback(imp);
    }
    /**
     * 标签展示
     */
    public void setTagInfo(String text0, String text1, String text2){
        if(null != tagView){
            // text0 is a key for a cached bitmap, while text1 and text2 go to the tag unchanged.
            tagView.setTagContent( ResourceCache.getInstance().getBitmap(text0), text1, text2,false);
        }
    }

    /**
     * 设置关闭按钮点击监听
     */
    public void setCloseClickListener(View.OnClickListener listener){
        if(null != closeText){
            closeText.setOnClickListener(listener);
        }
    }
    /**
     * 釋放資源
     */
    public void destroy() {
        // Only the web view is released here; detaching the views from their parent is done
        // separately by removeFromLayout.
        if (null != webView) {
            webView.destroy();
        }
    }

}
