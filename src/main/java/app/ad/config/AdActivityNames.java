/*
 * Supplies the class names of the ad SDK's activities and its download service. Each activity
 * getter prefers a name from AdConfigProvider and falls back to the SDK's built-in class name.
 * TextUtils.isEmpty treats both null and a zero-length string as absent, so either one selects the
 * fallback. The download service name has no override.
 */
package app.ad.config;

import android.text.TextUtils;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.DownloadService;

import app.ad.sdk.core.settings.provider.AdConfigProvider;

public class AdActivityNames {
    /**
     * These are read from the SDK classes once, when this class is initialized, and cannot change
     * at runtime.
     */
    public static final String downloadServiceName = DownloadService.class.getName();
    public static final String adActivityName = ADActivity.class.getName();
    public static final String portraitActivityName = PortraitADActivity.class.getName();
    public static final String landscapeActivityName = LandscapeADActivity.class.getName();

    public static String getLandscapeActivityName() {
        String configuredName = AdConfigProvider.getLandscapeActivityName();
        if (!TextUtils.isEmpty(configuredName)) {
            return configuredName;
        }
        return landscapeActivityName;
    }

    public static String getAdActivityName() {
        String configuredName = AdConfigProvider.getAdActivityName();
        if (!TextUtils.isEmpty(configuredName)) {
            return configuredName;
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
        String configuredName = AdConfigProvider.getPortraitActivityName();
        if (!TextUtils.isEmpty(configuredName)) {
            return configuredName;
        }
        return portraitActivityName;
    }
}
