package ads.sdk.comm.plugin.impl.bridge;

import android.app.Activity;

import java.util.Map;

import ads.sdk.comm.plugin.listener.FeeInfo;
import ads.sdk.core.internal.command.CommandRunner;

/** What the plug-in's ad objects answer: load, show, state and listeners. */
public interface AdInterface {
    void loadAd();

    void showAd(Activity activity);

    boolean isLoading();

    boolean isValid();

    int getAdPriority();

    AdController getAdData();

    Map<String, Object> getExtraInfo();

    void onError(int code);

    void setMute(boolean mute);

    void setAdListener(CommandRunner listener);

    void setEventListener(FeeInfo listener);
}
