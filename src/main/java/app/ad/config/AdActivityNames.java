package app.ad.config;

import android.text.TextUtils;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.DownloadService;

import app.ad.sdk.core.settings.provider.AdConfigProvider;

public class AdActivityNames {
    public static final String downloadServiceName = DownloadService.class.getName();
    public static final String adActivityName = ADActivity.class.getName();
    public static final String portraitActivityName = PortraitADActivity.class.getName();
    public static final String landscapeActivityName = LandscapeADActivity.class.getName();

    public static String getLandscapeActivityName() {
        String str = AdConfigProvider.getLandscapeActivityName();
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return landscapeActivityName;
    }

    public static String getAdActivityName() {
        String str = AdConfigProvider.getAdActivityName();
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return adActivityName;
    }

    public static String getBlankValue() {
        return "";
    }

    public static String getDownloadServiceName() {
        return downloadServiceName;
    }

    public static String getPortraitActivityName() {
        String str = AdConfigProvider.getPortraitActivityName();
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return portraitActivityName;
    }
}
