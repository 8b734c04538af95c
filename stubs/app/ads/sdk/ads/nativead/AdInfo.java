// Stand-in for an ad network SDK's express ad loader (app.ads.sdk, renamed in the tree): the network is not in
// the app, so a load answers onNoAD at once.
package app.ads.sdk.ads.nativead;

import android.content.Context;

import app.ads.sdk.ads.options.VideoOption;
import app.ads.sdk.util.error.AdError;

import java.util.List;

public class AdInfo {
    private final AdListener listener;
    private VideoOption videoOption;

    public AdInfo(Context context, AdSize size, String posId, AdListener listener) {
        this(context, size, posId, listener, null);
    }

    public AdInfo(Context context, AdSize size, String posId, AdListener listener, String bidToken) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void loadAds(int count) {
        listener.onNoAD(new AdError(-1, "ad network SDK not in the app"));
    }

    public interface AdListener {
        void onADLoaded(List<FeeInfoManager> ads);

        void onADExposure(FeeInfoManager ad);

        void onADClicked(FeeInfoManager ad);

        void onNoAD(AdError error);

        void onADClosed(FeeInfoManager ad);

        void onADLeftApplication(FeeInfoManager ad);

        void onRenderFail(FeeInfoManager ad);

        void onRenderSuccess(FeeInfoManager ad);
    }
}
