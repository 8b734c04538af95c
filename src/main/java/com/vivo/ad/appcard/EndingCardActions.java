package com.vivo.ad.appcard;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ClickCallback;

import java.io.File;

/** What an end card (EndingCardView2) is told by the reward view that shows it. */
public interface EndingCardActions {

    View getView();

    void stopAnimation();

    void startAnimation();

    void setBg(Bitmap bitmap);

    void setIcon(Bitmap bitmap);

    void setTitle(String title);

    void setScore(float score);

    void setScoreState(boolean isShow);

    void setDownloadCount(String countText);

    void setAppSize(long appSize);

    void setDesc(String desc);

    void setBtnText(AdModel adModel);

    void setBtnClick(ClickCallback callback);

    void setCloseClick(View.OnClickListener onClickListener);

    void startCard();

    void setImageData(byte[] bitmapData, File file);

    void setTagData(String url, String content, String hotContent);

    void bindAdData(AdModel adModel, boolean downloadImg, String appKey);

    void bindAdExtra(AdModel adModel, String appKey);

    void restoreViews();

    void setRewardText(String text);

    void setBgClick(ClickCallback callback);

    void showSlideGuide();

    void layoutInstallButton();
}
