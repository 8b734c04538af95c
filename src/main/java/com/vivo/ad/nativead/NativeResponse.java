package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/** One loaded native ad: its texts and pictures, and the views that show it. */
public interface NativeResponse {
    /** App ads: 0 not installed, 1 installed. */
    int getAPPStatus();

    /** 4 video, 1 picture. */
    int getMaterialMode();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    String getAdMarkUrl();

    void registerView(VivoNativeAdContainer container, View clickView);

    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
